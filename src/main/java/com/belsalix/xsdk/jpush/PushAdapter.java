/*
 * Connects the plugin framework's push interface to the JPush library through the SDKWrapper
 * singleton. Construction stores the activity and a static instance. configDeveloperInfo then
 * reports any notification opened beforehand and starts SDK initialization through the main-thread
 * runner. Events reach the game through actionResult as codes passed to PushWrapper: 0 for init
 * success with the registration ID, 1 for failure, 2 when a message is ready for getPushMsg, and 4
 * when a notification was opened. MyReceiver's static flag and message carry an open event until
 * configDeveloperInfo or startActivity consumes it.
 */
package com.belsalix.xsdk.jpush;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfacePush;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.PushWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class PushAdapter implements InterfacePush
{
    private final static String LOG_TAG = "jpush.PushAdapter";
    private static final String PLUGIN_VERSION    = "4.7.0";
    private static final String PLUGIN_NAME     = "jpush";
    private static final String SDK_VERSION = "4.7.2";

    /**
     * Captured by the init callback and passed to PushWrapper, so that results are attributed to
     * this adapter.
     */
    private static PushAdapter mInstance = null;
    private Activity mActivity = null;

    public PushAdapter(Context context)
    {
        mActivity = (Activity) context;
        mInstance = this;

        Hashtable<String, String> devInfo = PluginWrapper.getDeveloperInfo();
        configDeveloperInfo(devInfo);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo)
    {
        logD("configDeveloperInfo invoked " + devInfo.toString());

        // A notification opened before this adapter existed is reported here as code 4. Clearing
        // the flag afterwards keeps startActivity from reporting the same event again.
        if (MyReceiver.isPushOpen)
        {
            logD("receive = true");
            actionResult(4, MyReceiver.strPushOpenMsg);
            MyReceiver.isPushOpen = false;
        }
        else
        {
            logD("receive = false");
        }

        final Hashtable<String, String> curDevInfo = devInfo;

        PluginWrapper.runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {
                // SDKWrapper keeps mActivity and mInstance for later message forwarding and local
                // notifications, so this call must come before those are used.
                boolean ret = SDKWrapper.getInstance().initSDK(mActivity, curDevInfo, mInstance, new ILoginCallback() {
                    @Override
                    public void onSuccessed(int code, String msg) {
                        logD("msg"+ msg);
                        actionResult(0, msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1, msg);
                    }
                });

                // A false return is reported as code 1, in addition to anything the callback
                // already sent.
                if (!ret)
                {
                    actionResult(1, "SDKWrapper.getInstance().initSDK return false");
                }

            }
        });
    }

    @Override
    public String getSDKVersion()
    {
        return SDK_VERSION;
    }

    @Override
    public String getPluginVersion()
    {
        return PLUGIN_VERSION;
    }

    @Override
    public String getPluginName()
    {
        return PLUGIN_NAME;
    }

    @Override
    public void deleteToken() {

    }

    @Override
    public String getPlatform() {
        return null;
    }

    @Override
    public String getToken() {
        // Returns the registration ID stored by SDKWrapper.initSDK, or null if initialization has
        // not run.
        return SDKWrapper.getInstance().getStrToken();
    }

    public void actionResult(int nRet, String msg)
    {
        logD("actionResult code=" + nRet + " msg="+ msg);
        PushWrapper.onActionResult(mInstance, nRet, msg);
    }


    /**
     * Holds the last push message received. It is empty until setPushMsg is called, and each new
     * message replaces the previous one.
     */
    String strPushMsg = "";
    /**
     * Called through SDKWrapper.receivePushMessage. The message is stored before code 2 is sent,
     * so a game that calls getPushMsg on that signal finds it.
     */
    @Override
    public void setPushMsg(String strMsg) {
        strPushMsg = strMsg;
        logD("setPushMsg" + strPushMsg);
        //通知游戏调用 getPushMsg
        actionResult(2, strPushMsg);
    }

    @Override
    public void setLocalPush(Hashtable cpInfo) {
        SDKWrapper.getInstance().setLocalPush(cpInfo);
    }

    @Override
    public void deleteLocalPush(Hashtable cpInfo) {
        SDKWrapper.getInstance().cancelLocalPush(cpInfo);
    }

    @Override
    public String getPushMsg() {
        logD("getPushMsg" + strPushMsg);
        return strPushMsg;
    }

    /**
     * Matches the name against all public methods, including inherited ones. For example,
     * "getToken" and "hashCode" return true, while the protected "logD" returns false. Overloads
     * are not distinguished.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean isSupportFunction(String methodName)
    {
        boolean result = false;
        Method[] methodList = PushAdapter.class.getMethods();
        for (Method method : methodList)
        {
            if (method.getName().equals(methodName))
            {
                return true;
            }
        }
        return result;
    }

    @Override
    public void setDebugMode(boolean bOn)
    {
    }

    /**
     * Handles a notification opened while the adapter exists. It reports code 4, lets SDKWrapper
     * report the open from the given activity's intent, then clears the flag so the event is
     * delivered once.
     */
    @Override
    public void startActivity(Activity act) {
        logD("startActivity");
        if (MyReceiver.isPushOpen)
        {
            actionResult(4, MyReceiver.strPushOpenMsg);
            SDKWrapper.getInstance().handleOpenClick(act);
            MyReceiver.isPushOpen = false;
        }
    }

    protected void logE(String msg, Exception e)
    {
        if (e == null)
        {
            PluginHelper.logE(LOG_TAG, msg);
        }
        else
        {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * Exceptions thrown by the logging helper are routed to logE instead of reaching the caller.
     */
    protected void logD(String msg)
    {
        try
        {
            PluginHelper.logD(LOG_TAG, msg);
        }
        catch (Exception e)
        {
            logE("logD error", e);
        }
    }
}
