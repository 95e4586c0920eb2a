package com.belsalix.xsdk.chuanshanjia;

public final class R {

    private R() {
    }
    public static final class style {
        public static int Theme_Dialog_Custom=2131886656;
        private style() {
        }
    }
    public static final class xml {
        public static int chuanshanjia_file_paths=2132017152;

        private xml() {
        }
    }
}
