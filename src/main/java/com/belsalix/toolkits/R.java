package com.belsalix.toolkits;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() { }

        public static int outline_apps_24 = 2131231414;
        public static int outline_apps_black_18 = 2131231415;
        public static int outline_apps_black_20 = 2131231416;
        public static int outline_apps_black_24 = 2131231417;
        public static int outline_apps_black_36 = 2131231418;
        public static int outline_apps_black_48 = 2131231419;
    }
    public static final class string {
        private string() { }

        public static int shortcuts_add_succeed = 2131820736;
        public static int shortcuts_has_new_scheme = 2131820737;
        public static int shortcuts_info_file_empty = 2131820738;
        public static int shortcuts_info_file_read_wrong = 2131820739;
        public static int shortcuts_init_failed = 2131820740;
        public static int shortcuts_init_succeed = 2131820741;
        public static int shortcuts_system_low_over = 2131820742;
    }
}
