package com.belsalix.xsdk.plugins.chuanshanjia.splash;

import android.app.Activity;

/**
 * Process-wide holder, created lazily on the first getInstance call. Later calls return the same
 * object, so the activity, ads adapter and id set here are shared by every caller.
 */
public class SplashUtil {
    static SplashUtil mInstance = null;
    private com.belsalix.xsdk.chuanshanjia.AdsAdapter mAdsAdapter;
    private Activity mActivity;
    /**
     * Stays "splash" until setInstanceId replaces it.
     */
    private String instanceId = "splash";
    
    public static SplashUtil getInstance() {
        if (null == mInstance) {
            mInstance = new SplashUtil();
        }
        return mInstance;
    }
    
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
    
    public void setAdsAdapter(com.belsalix.xsdk.chuanshanjia.AdsAdapter adsAdapter) {
        mAdsAdapter = adsAdapter;
    }
    
    public com.belsalix.xsdk.chuanshanjia.AdsAdapter getAdsAdapter() {
        return mAdsAdapter;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
    
    public String getInstanceId() {
        return instanceId;
    }
}
