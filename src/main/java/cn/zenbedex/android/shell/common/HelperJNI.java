package cn.zenbedex.android.shell.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Reports of the Java side to the native shell. The native library is not part of this build, so
 * reports are written to the log under their code.
 */
public class HelperJNI {

    private static final String TAG = "HelperJNI";

    public static Object exprot(int code, Object[] args) {
        Log.i(TAG, code + " " + Arrays.toString(args));
        return null;
    }
}
