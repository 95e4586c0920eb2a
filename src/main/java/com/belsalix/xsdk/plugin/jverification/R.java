package com.belsalix.xsdk.plugin.jverification;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static int network_security_config       = 2132017158;
    }
    public static final class drawable {
        private drawable() {}

        public static int dialog_bg       = 2131230859;
        public static int jverification_bg              = 2131230978;
        public static int jverification_btn_close       = 2131230979;
        public static int jverification_btn_close_1     = 2131230980;
        public static int jverification_btn_onekey_login = 2131230981;
        public static int jverification_login_logo       = 2131230982;
    }
}
