package com.belsalix.xsdk.fuiou;

public final class R {
    private R() {
    }

    public static final class id {
        public static int main = 2131297167;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_pay = 2131492896;

        private layout() {
        }
    }
}
