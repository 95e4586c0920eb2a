// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// a splash whose view is a dark placeholder filling its container, with a skip mark in its
// corner. Once the view is on screen it reports show and counts down; a tap reports a click,
// the skip mark a skip, and the end of the countdown time over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CSJSplashAd {
    static final long COUNTDOWN_MILLIS = 5000;

    private final FrameLayout view;
    private TTSplashAd.AdInteractionListener listener;
    private boolean ended;

    CSJSplashAd(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.DKGRAY);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        view.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.BLACK);
        skip.setBackgroundColor(Color.LTGRAY);
        skip.setOnClickListener(v -> end(false));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, 0);
                }
                v.postDelayed(() -> end(true), COUNTDOWN_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Skip and time over end the splash once; whichever comes first is reported. */
    private void end(boolean timeOver) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        if (timeOver) {
            listener.onAdTimeOver();
        } else {
            listener.onAdSkip();
        }
    }

    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
