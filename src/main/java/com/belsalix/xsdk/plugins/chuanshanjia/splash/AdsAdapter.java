/*
 * Bridges the splash-ad service interface to a separate activity. setObject passes the host
 * activity and callback adapter to the shared SplashUtil singleton, and showAds stores the
 * instance id there and starts SplashActivity with the ad slot id. setObject must run before
 * showAds, which launches from mActivity.
 */
package com.belsalix.xsdk.plugins.chuanshanjia.splash;

import android.app.Activity;
import android.content.Intent;

import com.belsalix.xsdk.chuanshanjia.InterfaceAdsService;

import java.util.Hashtable;

public class AdsAdapter implements InterfaceAdsService {
    Activity mActivity;
    com.belsalix.xsdk.chuanshanjia.AdsAdapter mInstance;
    /**
     * Defaults to "splash". showAds replaces it when params carry "instanceId", and the new value
     * then stays for later getId calls.
     */
    String instanceId = "splash";

    public void setObject(Activity obj, com.belsalix.xsdk.chuanshanjia.AdsAdapter instance) {
        mActivity = obj;
        mInstance = instance;
        SplashUtil.getInstance().setActivity(mActivity);
        SplashUtil.getInstance().setAdsAdapter(mInstance);
    }

    public void setId(String id) {

    }

    public String getType() {
        return "splash";
    }

    public String getId() {
        return instanceId;
    }

    public void setDebugMode(boolean enabled) {

    }

    public void preloadAds(final Hashtable<String, String> params) {
    }

    public void showAds(Hashtable<String, String> params) {
        // Stays empty when params lack "splashId", so the extra is still sent, just blank.
        String splashRit = "";
        if (params.containsKey("splashId")) {
            splashRit = params.get("splashId");
        }
        if (params.containsKey("instanceId")) {
            instanceId = params.get("instanceId");
        }
        // Stored in the shared singleton before launching, next to the activity and adapter stored
        // by setObject.
        SplashUtil.getInstance().setInstanceId(instanceId);
        Intent intent = new Intent(mActivity, SplashActivity.class);
        intent.putExtra("splash_rit", splashRit);
        mActivity.startActivity(intent);
    }

    public void showAds() {
    }

    public void hideAds() {

    }

    public void destroyAds() {
    }
}
