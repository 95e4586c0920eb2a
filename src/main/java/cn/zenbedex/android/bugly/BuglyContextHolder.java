package cn.zenbedex.android.bugly;

import android.content.Context;

/**
 * Holds the application context for the crash reporter; set once when the SDK starts.
 */
public class BuglyContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        BuglyContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
