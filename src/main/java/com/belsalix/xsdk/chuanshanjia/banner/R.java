package com.belsalix.xsdk.chuanshanjia.banner;

public final class R {

    private R() {
    }
    public static final class id {
        public static int banner_view=2131296360;

        private id() {
        }
    }
    public static final class layout {
        public static int chuanshanjia_banner=2131492900;

        private layout() {
        }
    }
    
}
