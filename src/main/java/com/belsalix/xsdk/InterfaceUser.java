/*
 * User contract; AgentManger stores every user plug-in by name and hands out the first one in
 * config order from getUserPlugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * User (login) plug-in. Results go through UserWrapper. AgentManger keys user plug-ins by
 * getPluginName.
 */
public interface InterfaceUser {

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void login();

    void logout();

    boolean isLoggedIn();

    String getUserId();

    String getAccessToken();

    String getParamFromReferrer(String paramName);

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    /**
     * Key in AgentManger's user table; a null name falls back to the class name, and an equal
     * later name replaces the table entry without changing the default plug-in.
     */
    String getPluginName();

    void feedback();

    boolean canKillAppProcess();

    void gotoStorePage();

    boolean isThirdLogin();

    boolean canSwitchAccount();

    void changeAdjunctAccount();

    boolean isLaunchWithStore();

    void gotoReview();

    void setRoleInfo(Hashtable<String, Object> roleInfo);

    void setUserInfomation(Hashtable<String, Object> userInfo);

    void setUserInfo(Hashtable<String, String> userInfo);

    void getUserInfo();

    void getUserInfoByCP(String data);

    void doChangeNickname();

    void doChangeAvatar();

    void realNameRegister();

    void realNameRegisterQuery();

    boolean getRealNameRegisterQueryResult();

    void checkRealIdentity();

    void exit();

    void doFindPwd();
}
