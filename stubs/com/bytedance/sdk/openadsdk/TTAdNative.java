// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// every load runs synchronously on the caller's thread. An empty or null code id, or a device
// with no connected network, fails through the listener's error callback; otherwise exactly one
// placeholder ad arrives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    /** Error code of every failure in the stand-in. */
    static final int ERROR_CODE = -1;
    static final String EMPTY_CODE_ID = "code id is empty";
    static final String NO_NETWORK = "network not connected";
    /** Test hook: package-private, so no main code can set it. While set, every render fails with it. */
    static String renderFailure;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Why the load cannot bring an ad, or null when it can. */
    private String failure(AdSlot slot) {
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
            return EMPTY_CODE_ID;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : NO_NETWORK;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        String failure = failure(slot);
        if (failure != null) {
            listener.onError(ERROR_CODE, failure);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
        listener.onNativeExpressAdLoad(ads);
    }

    /** Loaded, cached with the ad, then the bare "cached" signal. */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String failure = failure(slot);
        if (failure != null) {
            listener.onError(ERROR_CODE, failure);
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached(ad);
        listener.onFullScreenVideoCached();
    }

    /** Loaded, the bare "cached" signal, then cached with the ad. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String failure = failure(slot);
        if (failure != null) {
            listener.onError(ERROR_CODE, failure);
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    /** Load success then render success (or failure); nothing here waits, so the timeout never fires. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        String failure = failure(slot);
        if (failure != null) {
            listener.onSplashLoadFail(new CSJAdError(ERROR_CODE, failure));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context);
        listener.onSplashLoadSuccess(ad);
        if (renderFailure != null) {
            listener.onSplashRenderFail(ad, new CSJAdError(ERROR_CODE, renderFailure));
        } else {
            listener.onSplashRenderSuccess(ad);
        }
    }
}
