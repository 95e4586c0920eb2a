/*
 * Wraps JPush library calls behind a lazily created singleton used by PushAdapter. initSDK must
 * run first. It records the activity and adapter that later methods rely on, sets debug logging
 * and auto-wakeup, initializes JPush, and stores the registration ID as the token. After that,
 * incoming messages are forwarded to the adapter. Notification opens are parsed from an activity
 * intent and reported back to JPush. Local notifications are scheduled or cancelled by an alarm ID
 * taken from caller maps.
 */
package com.belsalix.xsdk.jpush;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.PluginHelper;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWrapper {

    private static SDKWrapper mInstance = null;
    private static final String LOG_TAG = "jpush.SDKWrapper";
    
    /**
     * Field names read from the JSON notification payload in handleOpenClick.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type"; // 标识哪个厂商的推送平台
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";

    //初始化标志
    boolean mInited = false;
    private Activity mActivity = null;
    PushAdapter mPush;
    /**
     * Persists across initSDK calls and changes only when devInfo contains DebugMode.
     */
    boolean debugMode = false;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SDKWrapper getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new SDKWrapper();
        }

        return mInstance;
    }

    /**
     * When it completes, it reports success through the callback with code 0 and the registration
     * ID, then returns true.
     */
    public boolean initSDK(Activity activity, Hashtable<String, String> devInfo, PushAdapter adapter, ILoginCallback callback) {
        //记录当前上下文
        mActivity = activity;
        mPush = adapter;
        if(devInfo.get("DebugMode")!=null){
            // Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
            // turn debug logging off.
            debugMode = Boolean.parseBoolean(devInfo.get("DebugMode"));
        }
        JPushInterface.setDebugMode(debugMode); // 设置开启日志，发布时请关闭日志
        boolean isWakeEnable = false; // 是否允许被拉活
        // Auto-wakeup is switched off here, and this is done before JPushInterface.init runs.
        JCollectionAuth.enableAutoWakeup(mActivity.getApplicationContext(), isWakeEnable);
        JPushInterface.init(mActivity.getApplicationContext()); // 初始化 JPush
        String registerID = JPushInterface.getRegistrationID(mActivity);
        // getInstance() is this same singleton, so this stores the token that PushAdapter.getToken
        // returns.
        getInstance().setToken(registerID);
        mInited = true;
        callback.onSuccessed(0, registerID);

        return true;
    }

    private String strToken;
    public void setToken(String token) {
        strToken = token;
    }

    public String getStrToken() {
        return strToken;
    }


    /**
     * Forwards to the adapter recorded by initSDK. Before initSDK, mPush is still null.
     */
    public void receivePushMessage(String strPushMsg){
        //转发接口到PushAdapter
        mPush.setPushMsg(strPushMsg);
    }

    /**
     * Takes the payload from the intent's data URI when present, otherwise from the JMessageExtra
     * extra. Only its message ID and source platform number are passed on to JPush's open report.
     */
    public void handleOpenClick(Activity activity) {
        logD("用户点击打开了通知");

        String url = null;
        if(activity.getIntent().getData() != null){
            //跳转到某个页面
            url = activity.getIntent().getData().toString(); //获取scheme,action,category中的内容
        }
        if(TextUtils.isEmpty(url)) {
            if(activity.getIntent().getExtras() != null) {
                url = activity.getIntent().getExtras().getString("JMessageExtra"); //获取自定义参数中的内容
            }
        }
        // Neither source supplied a payload, so nothing is reported.
        if (url == null) {
            return;
        }
        Log.w(LOG_TAG, "msg content is " + url);
        if (!TextUtils.isEmpty(url)){
            try{
                JSONObject jsonObject = new JSONObject(url); //url 为 Bundle 中自定义的参数 JMessageExtra

                String msgId = jsonObject.optString(KEY_MSGID);
                // optInt returns 0 when the key is missing, and the byte cast keeps only the low
                // eight bits.
                byte whichPushSDK = (byte)jsonObject.optInt(KEY_WHICH_PUSH_SDK);
                String title = jsonObject.optString(KEY_TITLE);
                String content = jsonObject.optString(KEY_CONTENT);
                String extras = jsonObject.optString(KEY_EXTRAS);

                JPushInterface.reportNotificationOpened(activity, msgId, whichPushSDK);

            } catch (JSONException e) {
                // A payload that is not valid JSON is only logged, and the open is not reported.
                Log.w(LOG_TAG, "parse notification error");
            }
        }
    }

    //创建本地通知
    public void setLocalPush(Hashtable cpInfo){

        //|	    alarmId	   Long	    是	    通知时间ID，用于取消通知时用
        //|	    type	   Bool	    否	    推送类型推送，本地推送（占时没什么用）
        //|	    time_year	Int	    是	    通知时间(年)
        //|	    time_month	Int	    是	    通知时间(月)
        //|	    time_date	Int	    是	    通知时间(日)
        //|	    time_hour	Int	    是	    通知时间(时)
        //|	    time_minute	Int	    是	    通知时间(分)
        //|	    time_second	Int	    是	    通知时间(秒)
        //|	    title	String	    是	    通知标题
        //|	    text	String	    是	    通知内容

        //获得相关参数
        Long alarmId = Long.valueOf(cpInfo.get("alarmId").toString());

        // alarmId, the six date parts, title and text are all read with get().toString(), so
        // values may be strings or numbers. A missing key throws NullPointerException, and a
        // non-numeric number field throws NumberFormatException. alarmId becomes the notification
        // ID that cancelLocalPush later uses.
        Integer time_year = Integer.parseInt(cpInfo.get("time_year").toString());
        Integer time_month = Integer.parseInt(cpInfo.get("time_month").toString());
        Integer time_date = Integer.parseInt(cpInfo.get("time_date").toString());
        Integer time_hour = Integer.parseInt(cpInfo.get("time_hour").toString());
        Integer time_minute = Integer.parseInt(cpInfo.get("time_minute").toString());
        Integer time_second = Integer.parseInt(cpInfo.get("time_second").toString());

        String title = cpInfo.get("title").toString();
        String content = cpInfo.get("text").toString();


        // 本地通知
        JPushLocalNotification ln =new JPushLocalNotification();
        ln.setBuilderId(0);
        // 通知id
        ln.setNotificationId(alarmId);
        // 提醒时间
        ln.setBroadcastTime(time_year, time_month, time_date, time_hour, time_minute, time_second);
        // 通知标题
        ln.setTitle(title);
        // 通知内容
        ln.setContent(content);

        //执行添加
        JPushInterface.addLocalNotification(mActivity.getApplicationContext(), ln);
    }

    /**
     * Cancels one notification when alarmId holds any value other than the empty string; for
     * example, alarmId=42 removes notification 42. A missing or empty alarmId clears every local
     * notification. Like setLocalPush, it needs mActivity from initSDK.
     */
    public void cancelLocalPush(Hashtable cpInfo){
        // 取消某个id的通知
        Long alarmId=null;
        if (cpInfo.get("alarmId") != null && !cpInfo.get("alarmId").equals("")){
            alarmId = Long.parseLong(cpInfo.get("alarmId").toString());
            JPushInterface.removeLocalNotification(mActivity.getApplicationContext(), alarmId);
        } else {
            // 取消全部id的通知
            JPushInterface.clearLocalNotifications(mActivity.getApplicationContext());
        }
    }

    private String getPushSDKName(byte whichSdk) {
        switch (whichSdk) {
            case 0:
                return "jpush";
            case 1:
                return "xiaomi";
            case 2:
                return "huawei";
            case 3:
                return "meizu";
            case 4:
                return "oppo";
            case 5:
                return "vivo";
            case 6:
                return "asus";
            case 8:
                return "fcm";
            default:
                return "jpush";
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
     * Exceptions thrown by the logging helper are passed to logE instead of reaching the caller.
     */
    protected void logD(String msg) {
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            logE("logD error", e);
        }
    }

}
