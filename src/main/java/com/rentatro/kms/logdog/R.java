package com.rentatro.kms.logdog;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() { }

        public static int dialog_logcat = 2131492921;
        public static int item_log = 2131492951;
    }
    public static final class array {
        private array() { }

        public static int log_levels = 2130903041;
    }
    public static final class id {
        private id() { }

        public static int apply_filter_button = 2131296338;
        public static int auto_scroll_checkbox = 2131296341;
        public static int clear_button = 2131296404;
        public static int close_button = 2131296410;
        public static int content_filter_edit_text = 2131296419;
        public static int controls_scroll_view = 2131296421;
        public static int divider = 2131296449;
        public static int filter_edit_text = 2131296479;
        public static int level_spinner = 2131297151;
        public static int log_text = 2131297165;
        public static int logcat_recycler_view = 2131297166;
        public static int title_text = 2131297423;
    }
    public static final class style {
        private style() { }

        public static int DialogAnimation = 2131886326;
        public static int LogcatDialogStyle = 2131886346;
    }
}
