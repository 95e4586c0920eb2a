package com.belsalix.xsdk.alipay;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 0x7f060032;
        public static int colorPrimary = 0x7f060033;
        public static int colorPrimaryDark = 0x7f060034;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f0800eb;
        public static int ic_launcher_foreground = 0x7f0800ec;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f11001d;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f12000c;
        private style() {}
    }
}
