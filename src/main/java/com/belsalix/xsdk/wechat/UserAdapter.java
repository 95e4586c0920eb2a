/*
 * Connects the framework's user interface to WeChat login through SDKWrapper. The constructor
 * keeps the context as an Activity and calls configDeveloperInfo, which posts initSDK to the main
 * thread. isInited turns true only in initSDK's success callback, and login checks it on the main
 * thread before calling userLogin. Every outcome goes through actionResult to
 * UserWrapper.onActionResult. The codes used are 0 for init success, 1 for init failure, 2 for
 * login success and 5 for login before init; a login failure passes the SDK's own code through.
 * Most remaining interface methods are empty or return fixed values.
 */
package com.belsalix.xsdk.wechat;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.UserWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserAdapter implements InterfaceUser {

    private Activity mActivity;
    /**
     * Always this object; it is handed to SDKWrapper.initSDK and used when reporting to
     * UserWrapper.
     */
    private UserAdapter mInstance;
    private static final String LOG_TAG = "wechat.UserAdapter";

    /**
     * Written only in the initSDK success callback; read to skip repeat initialisation and to gate
     * login.
     */
    boolean isInited = false;

    /**
     * 构造函数。需要显示的提供Context参数，供InterfaceUser使用
     *
     * @param context 框架为您提供的Context。
     */
    public UserAdapter(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
        mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    // ===========================================================
    // 必须实现的接口
    // ===========================================================


    /**
     * 配置开发商。
     *
     * @param devInfo 开发商信息
     */
    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        final Hashtable<String, String> curDevInfo = devInfo;
        // A null devInfo throws NullPointerException here, before the isInited check is reached.
        logD("configDeveloperInfo invoked " + curDevInfo.toString());

        // Only a completed successful init stops a repeat; calls made before the success callback
        // arrives still post another initSDK.
        if (isInited) {
            return;
        }

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SDKWrapper sdkWrapper = SDKWrapper.getInstance();
                // Three outcomes are possible: the success callback reports 0, the failure
                // callback reports 1, and a false return from initSDK reports 1 with a fixed
                // message.
                if (!sdkWrapper.initSDK(mActivity, curDevInfo, mInstance, new ILoginCallback() {
                    @Override
                    public void onSuccessed(final int ret, final String msg) {
                        isInited = true;
                        actionResult(0, msg);
                    }

                    @Override
                    public void onFailed(final int ret, final String msg) {
                        actionResult(1, msg);
                    }
                })) {
                    actionResult(1,
                            "SDKWrapper.getInstance().initSDK return false");
                }

            }
        });
    }

    /**
     * 打开登陆界面，供用户登陆。
     */
    @Override
    public void login() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInited) {
                    SDKWrapper.getInstance().userLogin(mActivity,
                            new ILoginCallback() {
                                @Override
                                public void onSuccessed(int ret, String msg) {
                                    // Any successful login is reported as code 2, whatever ret the
                                    // SDK gave.
                                    actionResult(2,
                                            msg);
                                }

                                @Override
                                public void onFailed(int ret, String msg) {
                                    // Unlike success, a failure passes the SDK's own ret code
                                    // straight through.
                                    actionResult(ret, msg);
                                }
                            });
                } else {
                    // Reached when login runs before init has succeeded, for example while initSDK
                    // is still pending.
                    actionResult(5, "initSDK fail!");
                }
            }
        });
    }

    // ===========================================================
    // 必须实现的接口返回回调
    // ===========================================================

    /**
     * 执行结果返回。
     *
     * @param code 操作返回码
     * @param msg  错误或成功提示信息
     */
    public void actionResult(int code, String msg) {
        logD("actionResult code=" + code + " msg=" + msg);

        // Every result is logged and then forwarded with this adapter as the source.
        UserWrapper.onActionResult(mInstance, code, msg);
    }

    // ===========================================================
    // 可选接口
    // ===========================================================

    /**
     * 获取登陆状态。
     *
     * @return true代表已经登陆，false未登陆。
     */
    @Override
    public boolean isLoggedIn() {
        return SDKWrapper.getInstance().isLoggedIn();
    }

    /**
     * 获取用户Id，用户唯一标示。
     *
     * @return 用户唯一标识。
     */
    @Override
    public String getUserId() {
        return SDKWrapper.getInstance().getUserId();
    }

    /**
     * 获取登录用户ID的token
     *
     * @return 登录用户ID的token
     */
    @Override
    public String getAccessToken() {
        return SDKWrapper.getInstance().getAccessToken();
    }

    /**
     * 未实现
     *
     * @param paramName paramName
     * @return 空字符串
     */
    @Override
    public String getParamFromReferrer(String paramName) {
        // Returns an empty string for any paramName.
        return "";
    }

    /**
     * 设置调试模式，未使用
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        // Only logs the call; the flag is not stored.
        logD("setDebugMode(" + debugMode + ") invoked! it is not used.");
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    @Override
    public String getSDKVersion() {
        return SDKWrapper.getInstance().getSDKVersion();
    }

    /**
     * 调用登出接口，未实现。
     */
    @Override
    public void logout() {
    }

    /**
     * 获取插件版本号
     *
     * @return 插件版本号, 提供查询插件接口，内部接口，开发时无需必须实现。
     */
    @Override
    public String getPluginVersion() {
        return SDKWrapper.getInstance().getPluginVersion();
    }

    /**
     * 获取插件类型名称
     *
     * @return 插件类型名称，内部接口，开发时无需必须实现。
     */
    @Override
    public String getPluginName() {
        return SDKWrapper.getInstance().getPluginName();
    }

    /**
     * 输出错误信息，插件开发时使用
     *
     * @param msg 自定义内容
     * @param e   异常，可以为空。
     */
    protected void logE(String msg, Exception e) {
        if (e == null) {
            // Chooses the two-argument log call when no exception is given.
            PluginHelper.logE(LOG_TAG, msg);
        } else {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * 开发时在log中打印调试信息
     *
     * @param msg 要输出的内容
     */
    protected void logD(String msg) {
        try {
            // Logging failures are caught and sent to logE, so logD never throws to its callers.
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            logE("logD error", e);
        }
    }

    /**
     * 检查本类是否实现了某个方法，开发时无需关注这个方法。
     *
     * @return true/false
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        Class<?> adapterClass = UserAdapter.class;
        Method[] allMethods = adapterClass.getMethods();
        // Matches by name only across all public methods, including those inherited from Object.
        for (Method method : allMethods) {
            if (method.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void feedback() {
        // 打开意见反馈界面，未实现。
    }

    @Override
    public boolean canKillAppProcess() {
        // 是否可以直接关闭CP主进程
        return false;
    }

    @Override
    public void gotoStorePage() {
        // "直接进入商店详情"入口
    }

    /**
     * Always true, marking this WeChat login as a third-party login.
     */
    @Override
    public boolean isThirdLogin() {
        // 返回当前是否为第三方登陆方式。
        return true;
    }

    /**
     * Always reports that switching accounts is supported.
     */
    @Override
    public boolean canSwitchAccount() {
        // 支持切换账号
        return true;
    }

    @Override
    public void changeAdjunctAccount() {
        // 切换游戏账号，未实现。
    }

    @Override
    public boolean isLaunchWithStore() {
        // 是否可以从应用商店启动 这个接口未被实现。
        return false;
    }

    @Override
    public void gotoReview() {
        // 给游戏评级，这个接口未被实现。
    }

    @Override
    public void setRoleInfo(Hashtable<String, Object> roleMap) {

    }

    @Override
    public void setUserInfomation(Hashtable<String, Object> roleMap) {

    }

    /**
     * 获取角色信息
     */
    @Override
    public void getUserInfo() {

    }

    /**
     * 开启修改昵称
     */
    @Override
    public void doChangeNickname() {

    }

    /**
     * 开启修改头像
     */
    @Override
    public void doChangeAvatar() {

    }

    /**
     * 开启实名注册
     */
    @Override
    public void realNameRegister() {

    }

    /**
     * 获取简要信息
     *
     * @param data 参数信息
     */
    @Override
    public void getUserInfoByCP(String data) {

    }

    /**
     * 查询实名注册
     */
    @Override
    public void realNameRegisterQuery() {

    }

    /**
     * 设置简要信息注册
     *
     * @param roleMap 参数信息
     */
    @Override
    public void setUserInfo(Hashtable<String, String> roleMap) {

    }

    /**
     * 实名注册查询结果
     */
    @Override
    public boolean getRealNameRegisterQueryResult() {
        // Always false; no query is made.
        return false;
    }

    /**
     * 判断是否成年
     */
    @Override
    public void checkRealIdentity() {

    }

    /**
     * 退出应用
     */
    @Override
    public void exit() {

    }

    /**
     * 开启找回密码界面
     */
    @Override
    public void doFindPwd() {

    }
}
