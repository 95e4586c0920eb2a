// Stand-in for the kaiqitech notch library (com.kaiqitech.toolkits.android.notchlib), which cannot
// be fetched here: reads the window's DisplayCutout and answers on the caller's thread.
package com.kaiqitech.toolkits.android.notchlib;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public final class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * No window, no insets yet (the decor view is not attached) or no cutout all mean no notch.
     */
    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
            info.hasNotch = true;
            info.notchRects.addAll(cutout.getBoundingRects());
        }
        callback.onResult(info);
    }
}
