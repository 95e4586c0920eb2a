package cn.zenbedex.ecbc.app;

import android.content.Context;

/**
 * Holds the application context for TdEcbc; set by init.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
