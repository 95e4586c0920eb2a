/*
 * Wraps the risk-control SDK behind one lazily created, process-wide object. initSDK builds an
 * options object from the developer info, starts the SDK once against the activity's application,
 * and registers a lifecycle listener that only writes debug logs. The SDK's callback stores its
 * latest result string, and getRiskControlResult hands that string back unchanged until the next
 * event replaces it. Plugin name and version come from constants, while the SDK version is read
 * from the SDK itself.
 */
package com.belsalix.xsdk.tdriskcloud;

import android.app.Activity;
import android.content.Intent;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;
import cn.zenbedex.mobrisk.TDRiskOption;

import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

/**
 * 同盾风控 SDK.<br>
 * 
 * 风控SDK包装器/适配器.<br>
 */
public class SDKWrapper {

    /**
     * SDK包装器适配器版本号,用于在游戏日志中获取接入SDK的版本信息,定位问题.<br>
     */
    private static final String PLUGIN_VERSION = "4.2.1";

    /**
     * SDK 版本号,用于在游戏日志中获取接入SDK的版本信息,定位问题.<br>
     */
    private static final String SDK_VERSION = "4.2.1";

    /**
     * SDK插件的名字.<br>
     */
    private static final String PLUGIN_NAME = "TDRiskControl";

    /**
     * 输出调试日志用的Tag.
     */
    private static final String LOG_TAG = "TDRiskControl.SDKWrapper";

    private static SDKWrapper mInstance = null;

    /**
     * The m activity.
     */
    private Activity mActivity = null;

    public String mEnvironment = null;

    /**
     * SDK是否已经初始化过了.
     */
    private boolean mInited = false;

    /**
     * Latest result delivered by the SDK callback; it starts empty, so a caller asking before any
     * event gets "" rather than null.
     */
    String strResult = "";
    /**
     * SDK包装器. 获取实例.
     * 
     * @return SDK包装器
     */
    public static SDKWrapper getInstance() {
        // The first call creates the instance, and later calls return it, so the adapter and any
        // other caller share the same init flag and result.
        if (null == mInstance) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    /**
     * 初始化环境.
     * 
     * @param activity
     * @param allDeveloperInfo 开发者配置信息
     * @param rcInterface
     */
    public boolean initSDK(Activity activity,
            Hashtable<String, String> allDeveloperInfo,
            Object rcInterface,
            final ILoginCallback loginCallback) {

        // A repeat call after a successful init skips all setup and reports success at once, so
        // the country chosen by the first call stays in force.
        if (mInited) {
            loginCallback.onSuccessed(0, "init success");
            return true;
        }
        
        mActivity = activity;
        mInited = false;

        TDRiskOption riskOptions = new TDRiskOption();
        riskOptions.setPartnerCode("K7");
        // The key is matched by exact, case-sensitive comparison. A missing key falls back to
        // China, but a present key with an unlisted value such as "COUNTRY_JP" sets no country and
        // leaves the option's own default.
        if(allDeveloperInfo.containsKey("TDRISK_COUNTRY"))
        {
            String country = allDeveloperInfo.get("TDRISK_COUNTRY");
            if(country.equals("COUNTRY_IDNA")) 
            {
                riskOptions.setCountry(TDRisk.COUNTRY_IDNA);
            }
            else if(country.equals("COUNTRY_US")) 
            {
                riskOptions.setCountry(TDRisk.COUNTRY_US);
            }
            else if(country.equals("COUNTRY_FRA")) 
            {
                riskOptions.setCountry(TDRisk.COUNTRY_FRA);
            }
            else if(country.equals("COUNTRY_SG")) 
            {
                riskOptions.setCountry(TDRisk.COUNTRY_SG);
            }
            else if(country.equals("COUNTRY_CN")) 
            {
                riskOptions.setCountry(TDRisk.COUNTRY_CN);
            }

        }
        else {
            riskOptions.setCountry(TDRisk.COUNTRY_CN);
        }
        // Each event overwrites the stored string, so only the most recent result is kept.
        riskOptions.setCallback(new TDRiskCallback() {
            
            @Override
            public void onEvent(final String result) {
                strResult = result;
            }
        });

        // The SDK is given the application rather than the activity.
        TDRisk.initWithOptions(mActivity.getApplication(), riskOptions);

        // The flag is set only after initWithOptions returns, so if that call throws, the flag
        // stays false and a later call runs the setup again.
        mInited = true;

        // 增加Plugin 消息监听.
        this.setPluginListener();

        // The success callback fires before this method returns, so the adapter reports success
        // before it sees the return value; this path always returns true.
        loginCallback.onSuccessed(0, "init success");

        return mInited;
    }

    /**
     * 获取风控SDK结果.
     * @return
     */
    public String getRiskControlResult() {
        return strResult;
    }

    /**
     * 获取接入SDK的版本号.
     * 
     * @return
     */
    public String getSDKVersion() {
        return TDRisk.getSDKVersion();
    }

    /**
     * 获取接入插件的版本号.
     * 
     * @return
     */
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    /**
     * 获取接入插件的名称.
     * 
     * @return the plugin name
     */
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    /**
     * 形参为Exception的日志输出函数.
     * 
     * @param msg 日志文本
     * @param e 异常
     */
    protected void logE(String msg, Exception e) {
        if (null == e) {
            PluginHelper.logE(LOG_TAG, msg);
        } else {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * 输出调试日志.
     * 
     * @param msg 调试日志
     */
    protected void logD(String msg) {
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            // Logging failures are caught and passed to logE, so a logging error never reaches the
            // caller.
            this.logE("logD error", e);
        }
    }

    /**
     * 输出信息日志.
     * 
     * @param msg 日志文本
     */
    protected void logI(String msg) {
        try {
            PluginHelper.logI(LOG_TAG, msg);
        } catch (Exception e) {
            this.logE("logD error", e);
        }
    }

    /**
     * 设置Plugin消息监听.
     */
    private void setPluginListener() {
        logD("setPluginListener");

        // Because repeat inits return early, this listener is added once per instance. Only stop,
        // resume, pause and destroy write a log line, and the other hooks do nothing.
        PluginWrapper.addListener(new PluginListener() {
            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onStop() {
                logD("onStop");
            }

            @Override
            public void onResume() {
                logD("onResume");
            }

            @Override
            public void onPause() {
                logD("onPause");
            }

            @Override
            public void onDestroy() {
                logD("onDestroy");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode,
                                                   String[] permissions,
                                                   int[] grantResults) {

            }
        });
    }

}
