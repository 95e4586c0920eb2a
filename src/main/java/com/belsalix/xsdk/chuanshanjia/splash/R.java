package com.belsalix.xsdk.chuanshanjia.splash;

public final class R {

    private R() {
    }
    public static final class color {
        public static int colorAccent=2131099698;
        public static int colorPrimary=2131099699;
        public static int colorPrimaryDark=2131099700;
        public static int common_half_alpha=2131099701;
        public static int common_white=2131099702;
        public static int default_window_bg=2131099707;
        public static int demo_draw_btn_back=2131099708;
        public static int demo_white=2131099709;
        public static int title=2131099936;
        public static int tt_trans_half_black=2131099947;
        public static int white=2131099949;
        private color() {
        }
    }
    public static final class drawable {
        public static int splash_banner=2131231456;
        public static int splash_bg=2131231457;
        private drawable() {
        }
    }
    public static final class id {
        public static int splash_container=2131297350;
        public static int splash_container_half_size=2131297351;
        public static int splash_half_size_image=2131297354;
        public static int splash_half_size_layout=2131297355;
        private id() {
        }
    }
    public static final class layout {
        public static int activity_splash=2131492898;

        private layout() {
        }
    }
    public static final class style {
        public static int Theme_Light = 2131886555;
        public static int Theme_Splash = 2131886607;
        private style() {
        }
    }
    
}
