// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// a splash whose view is a dark placeholder filling its container.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class CSJSplashAd {
    private final TextView view;

    CSJSplashAd(Context context) {
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public View getSplashView() {
        return view;
    }
}
