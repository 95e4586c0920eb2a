package com.rentatro.kms.component;

import android.app.Activity;

/**
 * Net speed watcher; the watching itself is the app manager's later work.
 */
public class NetSpeed {
    private static final NetSpeed sInstance = new NetSpeed();
    private AppManagerCallback mCallback;

    public static NetSpeed getInstance() {
        return sInstance;
    }

    public void startWatchNetSpeed(Activity activity, AppManagerCallback callback) {
        mCallback = callback;
    }

    public void stopWatchNetSpeed() {
        mCallback = null;
    }
}
