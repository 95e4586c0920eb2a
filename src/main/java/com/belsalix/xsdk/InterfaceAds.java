package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * Ads plug-in. Results go through AdsWrapper; the id of the ad instance a result is about is on
 * getId.
 */
public interface InterfaceAds {

    void setId(String id);

    String getId();

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    void showAds(int placeId);

    void showAds(int placeId, Hashtable<String, String> adsInfo);

    void hideAds();

    void hideAds(String instanceId);

    void doPreloadAds(int placeId, Hashtable<String, Object> adsInfo);

    void doShowAds(int placeId, Hashtable<String, Object> adsInfo);

    void doHideAds(int placeId, Hashtable<String, Object> adsInfo);

    void doDestroyAds(int placeId, Hashtable<String, Object> adsInfo);
}
