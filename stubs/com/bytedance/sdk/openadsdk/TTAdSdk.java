// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// init keeps the config, start reports success, and getAdManager hands out placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Succeeds at once, on the caller's thread, once init has been called. */
    public static void start(Callback callback) {
        if (sConfig == null) {
            callback.fail(TTAdNative.ERROR_CODE, "TTAdSdk.init was not called");
        } else {
            callback.success();
        }
    }

    /** Replaces the data string of the config in force. */
    public static void updateAdConfig(TTAdConfig config) {
        if (sConfig != null && config != null) {
            sConfig.data = config.data;
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
