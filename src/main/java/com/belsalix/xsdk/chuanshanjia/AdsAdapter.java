/*
 * Connects the host plugin framework to the Chuanshanjia ad SDK. Construction reads developer info
 * and then, on the main thread, initializes and starts TTAdSdk. The outcome goes to
 * AdsWrapper.onAdsResult with code 0 for success and 1 for failure. During init, per-format ad
 * services are found through ServiceLoader and stored by their getType() key. Show, preload and
 * hide requests map numeric place ids to those keys and forward the call. The personalized-ads
 * setting is kept in the "KMS_SHARED_PROPERTIES" preferences: it is read at construction, passed
 * to the SDK during init and rewritten by updateAdConfig.
 */
package com.belsalix.xsdk.chuanshanjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ServiceLoader;

import org.json.JSONObject;

public class AdsAdapter implements InterfaceAds {
    private static final String LOG_TAG = "Chuanshanjia.AdsAdapter";
    /**
     * Static reference to the most recently constructed adapter. It is handed to every service and
     * to AdsWrapper as the source of results.
     */
    private static AdsAdapter mInstance = null;
    private Activity mActivity = null;
    private String instanceId = "";
    private String mAppId;
    /**
     * Set only by the SDK start callback. Once it is true, initSDK reports success straight away
     * without initializing again.
     */
    private boolean mInited;
    /**
     * Keyed by each service's getType(). A later service with the same type replaces the earlier
     * one, and a null type would make put throw, because Hashtable rejects null keys.
     */
    private Hashtable<String, InterfaceAdsService> adServices = new Hashtable<>();
    String personalAdsType = "1"; //个性化广告默认值

    /**
     * The context must be an Activity, or the cast throws ClassCastException. mInstance is
     * assigned before init starts so that init results are reported against this adapter.
     */
    public AdsAdapter(Context context) {
        mActivity = (Activity) context;
        mInstance = this;
        Hashtable<String, String> devInfo = PluginWrapper.getDeveloperInfo();
        configDeveloperInfo(devInfo);
    }

    public void configDeveloperInfo(final Hashtable<String, String> curDevInfo) {
        logD("configDeveloperInfo invoked " + curDevInfo.toString());
        SharedPreferences sp = mActivity.getSharedPreferences("KMS_SHARED_PROPERTIES", Context.MODE_PRIVATE);
        // Read before init is posted, so initSDK sends the stored choice to the SDK. The value is
        // "1" when nothing has been saved yet.
        personalAdsType = sp.getString("personal_ads_type", "1");
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The callback turns the SDK outcome into adsResult codes: onSuccessed gives 0 and
                // onFailed gives 1.
                if (!initSDK(mActivity, curDevInfo, mInstance, new ILoginCallback() {

                    @Override
                    public void onSuccessed(int ret, String msg) {
                        adsResult(0, msg);
                    }

                    @Override
                    public void onFailed(int ret, String msg) {
                        adsResult(1,
                                "initSDK failed! " + msg);
                    }

                })) {
                    adsResult(1,
                            "initSDK return false");
                }
            }
        });
    }

    @Override
    public void setId(String id) {
        instanceId = id;
    }

    @Override
    public String getId() {
        return instanceId;
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public boolean isSupportFunction(String function) {
        // getMethods returns every public method, including inherited ones, and matching is by
        // name only. For example, "showAds" matches any of its overloads, and "toString" also
        // returns true.
        Method[] methods = AdsAdapter.class.getMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            if (methodName.equals(function)) {
                return true;
            }
        }
        return false;
    }

    // 广告类型: 1 开屏, 2 banner, 3 插屏, 7 激励视频
    @Override
    public void showAds(int placeId, Hashtable<String, String> adsInfo) {
        // Each case forwards only when a service of that type is registered; any other id does
        // nothing. For example, placeId 3 looks up "interstitial" and calls its showAds with
        // adsInfo.
        switch (placeId) {
            case 2:
                //banner
                if (adServices.containsKey("banner")) {
                    adServices.get("banner").showAds(adsInfo);
                }
                break;
            case 1:
                //开屏广告
                if (adServices.containsKey("splash")) {
                    adServices.get("splash").showAds(adsInfo);
                }
                break;
            case 7:
                //激励视频
                if (adServices.containsKey("rewardvideo")) {
                    adServices.get("rewardvideo").showAds(adsInfo);
                }
                break;
            case 3:
                //插屏
                if (adServices.containsKey("interstitial")) {
                    adServices.get("interstitial").showAds(adsInfo);
                }
                break;
        }
    }

    @Override
    public void hideAds(String instanceId) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void hideAds() {
        // Only the banner service is hidden, and the work is posted to the main thread.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //关闭banner
                if (adServices.containsKey("banner")) {
                    adServices.get("banner").hideAds();
                }
            }

        });
    }

    @Override
    public void showAds(int placeId) {
    }

    public void showRewardVideoAd() {

    }

    /**
     * Takes the activity as the new mActivity and reads the app id from the "AdsAppId"
     * developer-info key. It then configures and starts the SDK, registers the lifecycle listener
     * and loads the ad services. Success or failure arrives later through callback; the boolean
     * return only says that setup ran.
     */
    public boolean initSDK(Activity act,
                           final Hashtable<String, String> curDevInfo, Object ads,
                           final ILoginCallback callback) {
        logD("start init SDK ");
        if (mInited) {
            callback.onSuccessed(0, "init success");
            return true;
        }
        mActivity = act;
        mAppId = curDevInfo.get("AdsAppId");
        //获取apk label
        PackageManager pm = mActivity.getPackageManager();
        String name;
        JSONObject data = new JSONObject();
        // If the label lookup or JSON building throws, the app name falls back to "Xsdk Ad", and
        // data keeps whatever was already put into it.
        try {
            name = String.valueOf(pm.getApplicationLabel(mActivity.getApplicationInfo()));
            data.put("name", "personal_ads_type");
            data.put("value", personalAdsType);
        } catch (Throwable e) {
            name = "Xsdk Ad";
        }
        //穿山甲广告初始化
        TTAdSdk.init(mActivity,
                new TTAdConfig.Builder()
                        .appId(mAppId)
                        .appName(name)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .useMediation(true) //开启聚合功能
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false) //测试阶段打开，可以通过日志排查问题
                        .data(data.toString())//个性化广告投放开关
                        .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                        .supportMultiProcess(true) //支持多进程
                        .customController(new TTCustomController() {
                            // The boolean overrides deny the SDK each kind of device data they
                            // name. The getter overrides pass straight through to the superclass
                            // defaults.
                            @Override
                            public boolean isCanUseWifiState() {
                                return false; //禁止sdk使用wifi列表信息
                            }

                            @Override
                            public String getMacAddress() {
                                return super.getMacAddress();
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                return false; // 禁止sdk使用外部存储权限下的内容
                            }

                            @Override
                            public String getDevOaid() {
                                return super.getDevOaid();
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false; //禁止sdk使用手机信息
                            }

                            @Override
                            public String getDevImei() {
                                return super.getDevImei();
                            }

                            @Override
                            public boolean alist() {
                                return false; //禁止sdk使用应用列表信息
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false; //禁止sdk使用定位信息
                            }

                            @Override
                            public LocationProvider getTTLocation() {
                                return super.getTTLocation();
                            }

                            // Denies the SDK use of audio recording.
                            @Override
                            public boolean isCanUsePermissionRecordAudio() {
                                return false;
                            }

                            // Denies the SDK use of the Android ID.
                            @Override
                            public boolean isCanUseAndroidId() {
                                return false;
                            }

                            @Override
                            public String getAndroidId() {
                                return super.getAndroidId();
                            }
                        })
                        .build());
        //NOTE: 请确保在主线程中调用初始化
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                mInited = true;
                callback.onSuccessed(0, "init success");
            }

            @Override
            public void fail(int code, String msg) {
                mInited = false;
                callback.onFailed(1, msg);
            }
        });

        // This runs on every call that is not short-circuited, whatever the start callback
        // reports.
        setPluginListener();
        ServiceLoader<InterfaceAdsService> ps = ServiceLoader.load(InterfaceAdsService.class);
        if (ps != null) {
            Iterator<InterfaceAdsService> ip = ps.iterator();
            while (ip.hasNext()) {
                InterfaceAdsService service = ip.next();
                // Each service is registered under its own type and receives the activity and this
                // adapter through setObject before any show or preload call can reach it.
                adServices.put(service.getType(), service);
                service.setObject(mActivity, mInstance);
            }
        }
        return true;
    }

    /**
     * Of all the lifecycle hooks, only onDestroy does any work: it tears down every registered
     * service.
     */
    private void setPluginListener() {
        logD("setPluginListener");
        PluginWrapper.addListener(new PluginListener() {

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onDestroy() {
                destroyAds();
            }

            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

        });
    }

    public String getSDKVersion() {
        return "5.8.0.7";
    }

    public String getPluginVersion() {
        return "0.3.0";
    }

    public String getPluginName() {
        return "chuanshanjia";
    }

    /**
     * Calls destroyAds on every registered service. The entries stay in adServices, so later show
     * or preload calls still reach the same service objects.
     */
    public void destroyAds() {
        if (adServices.size() > 0) {
            Enumeration<String> enume = adServices.keys();
            while (enume.hasMoreElements()) {
                String key = enume.nextElement();
                InterfaceAdsService svc = adServices.get(key);
                svc.destroyAds();
            }
        }
    }

    protected static void logE(String msg, Exception e) {
        PluginHelper.logE(LOG_TAG, msg, e);
    }

    protected static void logD(String msg) {
        PluginHelper.logD(LOG_TAG, msg);
    }

    /**
     * In the calls shown, code 0 means success and 1 means failure. The result is logged and then
     * forwarded to AdsWrapper with this adapter as its source.
     */
    private void adsResult(int code, String msg) {
        logD("adsResult: " + code + " msg : " + msg);
        AdsWrapper.onAdsResult(mInstance, code, msg);
    }

    @Override
    public void doPreloadAds(int placeId, Hashtable<String, Object> pInfo) {
        // Each value is cast to String, so a non-String value in pInfo throws ClassCastException.
        Hashtable<String, String> lInfo = new Hashtable<String, String>();
        Enumeration<String> enume = pInfo.keys();
        while (enume.hasMoreElements()) {
            String key = enume.nextElement();
            lInfo.put(key, (String) pInfo.get(key));
        }
        preloadAds(placeId, lInfo);
    }

    /**
     * 预加载
     *
     * @param adsInfo
     */
    public void preloadAds(int placeId, Hashtable<String, String> adsInfo) {
        // Only place ids 7 ("rewardvideo") and 3 ("interstitial") are preloaded; any other id is
        // ignored.
        switch (placeId) {
            case 7:
                //激励视频
                if (adServices.containsKey("rewardvideo")) {
                    adServices.get("rewardvideo").preloadAds(adsInfo);
                }
                break;
            case 3:
                //插屏
                if (adServices.containsKey("interstitial")) {
                    adServices.get("interstitial").preloadAds(adsInfo);
                }
                break;
        }
    }

    @Override
    public void doShowAds(int placeId, Hashtable<String, Object> pInfo) {
        // The same String conversion as doPreloadAds, followed by the placement-keyed showAds.
        Hashtable<String, String> lInfo = new Hashtable<String, String>();
        Enumeration<String> enume = pInfo.keys();
        while (enume.hasMoreElements()) {
            String key = enume.nextElement();
            lInfo.put(key, (String) pInfo.get(key));
        }
        showAds(placeId, lInfo);
    }

    @Override
    public void doHideAds(int placeId, Hashtable<String, Object> pInfo) {
        // placeId and pInfo are ignored, so this always hides only the banner.
        hideAds();
    }

    @Override
    public void doDestroyAds(int placeId, Hashtable<String, Object> pInfo) {
        // placeId is ignored, and every registered service is destroyed.
        destroyAds();
    }

    /**
     * 更新广告配置
     *
     * @param pInfo
     */
    public void updateAdConfig(Hashtable<String, Object> pInfo) {
        // Returns early if "personal_ads_type" is absent. Otherwise the value is pushed to the SDK
        // first and then saved with commit, which writes synchronously, so the next construction
        // reads the new value. For example, a value of 0 becomes the data
        // {"name":"personal_ads_type","value":"0"}. Any exception from the JSON, SDK or
        // preferences steps is rethrown wrapped in RuntimeException.
        try {
            if (!pInfo.containsKey("personal_ads_type")) {
                return;
            }
            String adsType = String.valueOf(pInfo.get("personal_ads_type"));
            JSONObject data = new JSONObject();
            data.put("name", "personal_ads_type");
            data.put("value", adsType);
            TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(data.toString()).build());
            SharedPreferences sp = mActivity.getSharedPreferences("KMS_SHARED_PROPERTIES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("personal_ads_type", adsType);
            editor.commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
