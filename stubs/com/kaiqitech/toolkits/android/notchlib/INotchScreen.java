// Stand-in for the kaiqitech notch library (com.kaiqitech.toolkits.android.notchlib), which cannot
// be fetched here: the callback and result types of NotchScreenManager.getNotchInfo.
package com.kaiqitech.toolkits.android.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        /** The cutout areas in window pixels; empty when there is no notch. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
