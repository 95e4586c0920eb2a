/*
 * Passes the host app's key and collect URL to a class found by reflection, and reads a string
 * back from another class found the same way. Every class name, method name and map key is stored
 * encoded and turned into text at call time by one of the two private decoders. init builds a
 * two-entry map, looks up a static method taking a Context, a String and a Map, and invokes it.
 * getDeviceInfo invokes a static one-argument method and casts its result. Both catch any
 * Throwable, so a missing class or method only prints a stack trace.
 */
package cn.zenbedex.ecbc;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper of FP.
 */
public class SdkBridge {

    public static void init(Context context, String appKey, String collectUrl) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(decodeBase64("CikqXWLtETj9GFV="), appKey);
            map.put(decodeBase64("HiU5CBo+"), collectUrl);
            Class<?> clazz = Class.forName(decodeBase64("GSR6HRw+HS4hB10xFC4mBho0VDk8DB88VAwZKBQ1FD4="));
            Method method = clazz.getDeclaredMethod(decrypt("7a0e6e134d2d5031770e7313751268", 77), Context.class, String.class, Map.class);
            // A null receiver works only because the looked-up method is static; the application
            // context is passed rather than the caller's context.
            method.invoke(null, context.getApplicationContext(), decodeBase64("Cjg7DQYzDiM7Bw=="), map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    public static String getDeviceInfo(Context context) {
        try {
            Class<?> clazz = Class.forName(decrypt("701b234138403143205860176f1d79007f0d35502e5d275d65356e39483b4321", 82));
            Method method = clazz.getDeclaredMethod(decodeBase64("FSQRHxY+Dg=="), Context.class);
            return (String) method.invoke(null, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure, so callers get an empty string rather than an
        // exception.
        return "";
    }

    /**
     * Base64-decodes the input, then XORs each byte with the six-byte key cycled by j % 6, so byte
     * 6 reuses key byte 0. Any exception, such as malformed Base64, yields null.
     */
    private static String decodeBase64(String str) {
        try {
            byte[] arr = Base64.decode(str,
                    Base64.DEFAULT);
            int length = arr.length;
            String key = "zJTisP";
            byte[] bytes = key.getBytes();
            int j = 0;
            int lenKey = bytes.length;
            for (int i = 0; i < length; i++) {
                arr[i] = (byte) (arr[i] ^ bytes[j % lenKey]);
                j++;
            }
            return new String(arr, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads lowercase hex pairs, e.g. "3f" gives 3 << 4 | 15 = 0x3f, and an odd trailing digit is
     * dropped. Byte 0 is XORed with 0x13. Byte 1 is XORed with the decoded byte 0, and each later
     * byte with the previous raw byte, all also XORed with 0x44 ^ key; for key 77 that mask is
     * 0x44 ^ 0x4d = 0x09.
     */
    private static String decrypt(String data, int key) {
        try {
            // to byte[]
            byte[] bytes = new byte[data.length() / 2];
            // 将每个字符转换成以16进制代表的数，因为左移4位，所以前面的那个数会成为高4位
            //第二个字符则会成为低4位
            char[] chars = data.toCharArray();
            String hexString = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (hexString.indexOf(chars[pos]) << 4 | hexString.indexOf(chars[pos + 1]));
            }
            //decrypt
            byte priv = (byte) (0x44 ^ key);
            bytes[0] = (byte) (0x13 ^ bytes[0]);
            byte prevDecryptByte = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                byte temp = bytes[i];
                byte toXor = (byte) (prevDecryptByte ^ temp);  //xor运算：相同为0 不同为一
                bytes[i] = (byte) (toXor ^ priv);
                prevDecryptByte = temp;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
