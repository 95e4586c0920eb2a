package com.belsalix.xsdk.tdriskcloud;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceRiskControl;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.RiskControlWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * 风控系统适配器.<br>
 */
public class RiskControlAdapter implements InterfaceRiskControl {

    /**
     * 输出调试日志用的Tag.
     */
    private static final String LOG_TAG = "TDRiskControl.RiskControlAdapter";

    /**
     * The m activity.
     */
    private Activity mActivity = null;
    /**
     * Holds this same adapter. It is passed as the source to RiskControlWrapper and initSDK.
     */
    private RiskControlAdapter mInstance = null;

    /**
     * 构造函数.
     */
    public RiskControlAdapter(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
        mInstance = this;
        // Building the adapter starts SDK initialisation at once. Its outcome arrives later
        // through actionResult.
        Hashtable<String, String> curDevInfo = PluginWrapper.getDeveloperInfo();
        this.configDeveloperInfo(curDevInfo);
    }

    /**
     * 将处理结果转发给RiskControlWrapper.<br>
     * 
     * @param code 结果代码,0 成功,1 失败
     * @param msg
     */
    public void actionResult(final int code, final String msg) {
        logD("actionResult code=" + code + " msg=" + msg);
        // Only codes 0 (success) and 1 (failure) are sent from this class, with this adapter as
        // the source.
        RiskControlWrapper.onActionResult(mInstance, code, msg);
    }

    /**
     * 基于渠道要求配置开发者信息. <br>
     * 
     * 在构造函数里面调用,并在主线程中初始化SDK.<br>
     * 
     * @param devInfo 开发者信息引用
     */
    @Override
    public void configDeveloperInfo(final Hashtable<String, String> devInfo)
    {
        final Hashtable<String, String> curDevInfo = devInfo;
        logD("configDeveloperInfo invoked " + curDevInfo.toString());

        // initSDK is posted to the main thread, so its result is reported after
        // configDeveloperInfo has returned to its caller.
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                
                // The callback's own code is dropped. Success maps to 0 and failure to 1. A
                // false return is reported as failure on top of any callback already made.
                if (SDKWrapper.getInstance().initSDK(
                        mActivity, curDevInfo, mInstance, new ILoginCallback() {
                            
                            @Override
                            public void onSuccessed(int code, String msg) {
                                actionResult(0, msg);
                            }
                            
                            @Override
                            public void onFailed(int code, String msg) {
                                actionResult(1, msg);
                            }
                        }) == false) 
                {
                    actionResult(1, "SDKWrapper.getInstance().initSDK return false");
                }
            }
        });
    }

    /**
     * Sets the debug mode.<br>
     * 本插件未使用,仅输出日志.<br>
     * 
     * @param isDebug 是否输出Debug的日志到Logcat
     */
    @Override
    public void setDebugMode(final boolean isDebug) {
        logD("setDebugMode(" + isDebug + ") invoked! it is not used.");
    }

    /**
     * Gets the SDK version.
     * 
     * @return 风控SDK的版本号
     */
    @Override
    public String getSDKVersion() {
        return SDKWrapper.getInstance().getSDKVersion();
    }

    /**
     * Gets the plugin version.
     * 
     * @return SDK Wrapper自己的版本号
     */
    @Override
    public String getPluginVersion() {
        return SDKWrapper.getInstance().getPluginVersion();
    }

    /**
     * Gets the plugin name.
     * 
     * @return SDK Wrapper的名称
     */
    @Override
    public String getPluginName() {
        return SDKWrapper.getInstance().getPluginName();
    }

    /**
     * 是否支持该接口.
     * 
     * @param functionName
     * @return 当前SDK Wrapper是否支持 functionName 函数
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        // This matches on the method name only, so overloads are not told apart. Public methods
        // inherited from Object, such as "toString", also count as supported.
        Method[] allFunc = RiskControlAdapter.class.getMethods();
        for (Method onefunc : allFunc) {
            if (onefunc.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取风控结果,tag未使用.
     */
    @Override
    public String getRiskControlResult(String tag) {
        // tag is ignored. This returns the latest event string kept by SDKWrapper, which is empty
        // until the first event arrives.
        return SDKWrapper.getInstance().getRiskControlResult();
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
        // A failure inside logging is routed to logE, so logD never throws to its caller.
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            logE("logD error", e);
        }
    }
}
