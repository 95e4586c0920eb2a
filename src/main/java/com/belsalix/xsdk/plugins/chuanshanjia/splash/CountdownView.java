package com.belsalix.xsdk.plugins.chuanshanjia.splash;

import android.content.Context;
import android.widget.TextView;

/**
 * Skip button of the splash that counts down whole seconds: it shows the seconds left and tells
 * its listener when it starts, when it is taken off the screen before the end, and at the end.
 */
public class CountdownView extends TextView {
    private static final int COUNTDOWN_SECONDS = 5;
    private int mSecondsLeft = 0;
    private CountdownListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            setText(String.valueOf(mSecondsLeft));
            if (mSecondsLeft > 0) {
                postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.onEnd();
            }
        }
    };

    public interface CountdownListener {
        void onStart();

        void onPause();

        void onEnd();
    }

    public CountdownView(Context context) {
        super(context);
    }

    public void setCountdownListener(CountdownListener listener) {
        mListener = listener;
    }

    public void startCountDown() {
        removeCallbacks(mTick);
        mSecondsLeft = COUNTDOWN_SECONDS;
        setText(String.valueOf(mSecondsLeft));
        if (mListener != null) {
            mListener.onStart();
        }
        postDelayed(mTick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSecondsLeft > 0) {
            removeCallbacks(mTick);
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }
}
