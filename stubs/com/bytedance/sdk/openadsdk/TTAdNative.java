// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// every load runs synchronously on the caller's thread. An empty or null code id fails through
// the listener's error callback; any other code id brings exactly one placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    /** Error code of every failure in the stand-in. */
    static final int ERROR_CODE = -1;
    static final String EMPTY_CODE_ID = "code id is empty";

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

    private static boolean noCodeId(AdSlot slot) {
        return slot == null || slot.codeId == null || slot.codeId.isEmpty();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (noCodeId(slot)) {
            listener.onError(ERROR_CODE, EMPTY_CODE_ID);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
        listener.onNativeExpressAdLoad(ads);
    }

    /** Loaded, cached with the ad, then the bare "cached" signal. */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (noCodeId(slot)) {
            listener.onError(ERROR_CODE, EMPTY_CODE_ID);
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached(ad);
        listener.onFullScreenVideoCached();
    }

    /** Loaded, the bare "cached" signal, then cached with the ad. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (noCodeId(slot)) {
            listener.onError(ERROR_CODE, EMPTY_CODE_ID);
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    /** Load success then render success; nothing here waits, so the timeout never fires. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        if (noCodeId(slot)) {
            listener.onSplashLoadFail(new CSJAdError(ERROR_CODE, EMPTY_CODE_ID));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context);
        listener.onSplashLoadSuccess(ad);
        listener.onSplashRenderSuccess(ad);
    }
}
