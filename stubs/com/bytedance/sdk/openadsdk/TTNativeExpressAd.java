// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// a banner whose view is a grey placeholder of the requested size with a close mark in its
// corner. render() reports render success then show (or a render failure, see TTAdNative);
// clicking the view reports a click, and clicking the close mark opens the dislike menu.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final FrameLayout view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumWidth(Math.round(width * density));
        view.setMinimumHeight(Math.round(height * density));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(v -> {
            if (dislike != null) {
                dislike.showDislikeDialog();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** A single placeholder has nothing to rotate. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(callback);
    }

    public void render() {
        if (listener != null && TTAdNative.renderFailure != null) {
            listener.onRenderFail(view, TTAdNative.renderFailure, TTAdNative.ERROR_CODE);
        } else if (listener != null) {
            listener.onRenderSuccess(view, width, height);
            listener.onAdShow(view, 0);
        }
    }

    /** Drops the listeners and takes the view off the screen. */
    public void destroy() {
        listener = null;
        dislike = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
