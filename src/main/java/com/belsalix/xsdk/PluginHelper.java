/*
 * Static pass-throughs to android.util.Log, so framework and plug-in logging share these calls.
 */
package com.belsalix.xsdk;

import android.util.Log;

/**
 * Logging helpers shared by the framework and the plug-ins.
 */
public class PluginHelper {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Also logs the throwable's stack trace; AgentManger passes a failed constructor's cause here.
     */
    public static void logE(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
