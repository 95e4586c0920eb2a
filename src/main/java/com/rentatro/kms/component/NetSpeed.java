/*
 * Reports received bytes per second by sampling TrafficStats on the main looper every INTERVAL_MS,
 * with one chain of ticks for the whole process.
 */
package com.rentatro.kms.component;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

/**
 * Net speed watcher: once a second, tells the callback the bytes received over the last second
 * (all apps, as TrafficStats counts them) until stopped.
 */
public class NetSpeed {
    private static final NetSpeed sInstance = new NetSpeed();
    private static final long INTERVAL_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AppManagerCallback mCallback;
    private long mLastRxBytes;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Math.max turns TrafficStats.UNSUPPORTED (-1) into 0.
            long rxBytes = Math.max(0, TrafficStats.getTotalRxBytes());
            // For example, 10,000 then 15,000 bytes gives 5,000 * 1000 / 1000 = 5,000 per second,
            // and a counter that drops reports 0 rather than a negative speed.
            long speed = Math.max(0, rxBytes - mLastRxBytes) * 1000 / INTERVAL_MS;
            mLastRxBytes = rxBytes;
            if (mCallback != null) {
                mCallback.onNetSpeed(speed);
                // Rescheduling only while a callback is set lets stopWatchNetSpeed end the chain.
                mHandler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public static NetSpeed getInstance() {
        return sInstance;
    }

    public void startWatchNetSpeed(Activity activity, AppManagerCallback callback) {
        // Stopping first leaves a single chain of ticks running.
        stopWatchNetSpeed();
        mCallback = callback;
        mLastRxBytes = Math.max(0, TrafficStats.getTotalRxBytes());
        mHandler.postDelayed(mTick, INTERVAL_MS);
    }

    public void stopWatchNetSpeed() {
        mHandler.removeCallbacks(mTick);
        mCallback = null;
    }
}
