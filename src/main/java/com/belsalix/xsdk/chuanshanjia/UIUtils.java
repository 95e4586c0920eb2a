package com.belsalix.xsdk.chuanshanjia;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the ad requests, from the context's display metrics: px as the display
 * reports them, dp divided by its density.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
