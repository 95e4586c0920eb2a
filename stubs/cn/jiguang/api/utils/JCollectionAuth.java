// Stand-in for the JPush SDK (the real SDK can't be had here): keeps the auto-wakeup choice.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void enableAutoWakeup(Context context, boolean enable) {
        context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_wakeup", enable).apply();
    }
}
