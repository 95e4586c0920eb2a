package com.belsalix.xsdk;

/**
 * Hands ads plug-in results to every ActionCallback (onAdsResult). The ad instance a result is
 * about is plugin.getId().
 * <p>
 * Codes the plug-ins send: 0 init success, 1 init failure; banner 10 show, 11 click, 12 error,
 * 13 rendered, 14 closed; interstitial 20 show, 21 click, 23 closed, 24 load error, 25 cached;
 * reward video 30 show, 31 click, 32 closed, 33 error or not preloaded, 34 skipped, 35 reward,
 * 36 cached; splash 50 show, 51 click, 52 skipped, 53 load error, 56 time over.
 */
public class AdsWrapper {

    public static void onAdsResult(InterfaceAds plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onAdsResult(plugin, code, msg);
        }
    }
}
