/*
 * Writes debug-level messages under one tag; logDetail joins message and detail with a single
 * space.
 */
package cn.zenbedex.ecbc;

import android.util.Log;

public class EventLogger {

    private static final String TAG = "TdEcbc";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDetail(String msg, String detail) {
        Log.d(TAG, msg + " " + detail);
    }
}
