/*
 * Closes a Closeable, skipping null and swallowing IOException, so cleanup code never throws.
 */
package cn.zenbedex.android.bugly.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void closeQuietly(Closeable resource) {
        try {
            if(resource != null) {
                resource.close();
            }
        } catch (IOException e) {

        }
    }
}
