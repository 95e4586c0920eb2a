/*
 * Maps each record's level to an android.util.Log priority and prints the record's JSON form under
 * one tag.
 */
package com.rentatro.kms.component.logdog;

import android.util.Log;

/**
 * Writes component log records to the device log at their level.
 */
public class LogdogProxy {
    private static final String TAG = "Logdog";

    public static void log(ComponentAttribute attribute) {
        int priority;
        switch (attribute.getLevel()) {
            case LEVELDEBUG: priority = Log.DEBUG; break;
            case LEVELINFO: priority = Log.INFO; break;
            case LEVELWARNING: priority = Log.WARN; break;
            // Fault has no higher Log priority, so it shares ERROR with error.
            case LEVELERROR: case LEVELFAULT: priority = Log.ERROR; break;
            // Any other level logs as VERBOSE.
            default: priority = Log.VERBOSE; break;
        }
        Log.println(priority, TAG, attribute.toJSONObject().toString());
    }
}
