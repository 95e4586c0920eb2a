/*
 * Writes messages to the Android log under one tag, decoded once at class load by decodeBase64Xor.
 * warn respects the mutable enabled switch, while debug writes regardless of it.
 */
package cn.zenbedex.mobrisk.logging;

import android.util.Base64;
import android.util.Log;

public class DebugLog {
    private static final String TAG = decodeBase64Xor("GSY0Ii8qKCIm");
    public static boolean enabled = true;

    public static void warn(String info) {
        if(enabled) {
            Log.w(TAG, info);
        }
    }

    public static void debug(String info) {
        Log.d(TAG, info);
    }

    // Decodes Base64, then XORs the bytes with a repeating key.
    public static String decodeBase64Xor(String str){
        try {
            byte[] binary = Base64.decode(str, Base64.DEFAULT);
            char[] key = "MbyMMxAQ".toCharArray();

            byte[] tmp = binary;
            int tmpLen = tmp.length;
            byte[] keys = new String(key).getBytes();
            int keyLen = keys.length;
            // The 8-byte key wraps, so index 9 uses key index 1. tmp is the decoded array itself,
            // changed in place, and bad Base64 makes the method return null.
            for (int i = 0; i < tmpLen; i++) {
                tmp[i] ^= keys[i % keyLen];
            }
            String res = new String(tmp, "utf-8");
            return res;
        } catch (Exception e) {
            return null;
        }
    }
}
