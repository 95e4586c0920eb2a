/*
 * Defines one ad format for AdsAdapter. Implementations are found through ServiceLoader,
 * registered under getType(), given the activity and adapter through setObject, and then driven by
 * the preload, show, hide and destroy calls.
 */
package com.belsalix.xsdk.chuanshanjia;

import android.app.Activity;

import java.util.Hashtable;

public interface InterfaceAdsService {

    void setId(String id);

    String getId();

    void setDebugMode(boolean debug);

    void setObject(Activity mActivity, AdsAdapter adaptor);

    void preloadAds(Hashtable<String, String> adsInfo);

    void showAds(Hashtable<String, String> adsInfo);

    void showAds();

    void hideAds();

    void destroyAds();

    String getType();
}
