package cn.zenbedex.android.util.lookup;

import java.lang.reflect.Method;

/**
 * Reads a system property; "" when it is unset or can't be read.
 */
public class ValueLookup {

    public static String lookup(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return "";
        }
    }
}
