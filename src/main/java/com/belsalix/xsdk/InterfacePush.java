/*
 * Push contract; AgentManger builds push plug-ins but keeps no reference, so they are reached only
 * through their own code and PushWrapper.
 */
package com.belsalix.xsdk;

import android.app.Activity;

import java.util.Hashtable;

/**
 * Push plug-in. Results go through PushWrapper.
 */
public interface InterfacePush {

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    String getToken();

    void deleteToken();

    void setPushMsg(String msg);

    String getPushMsg();

    void setLocalPush(Hashtable cpInfo);

    void deleteLocalPush(Hashtable cpInfo);

    void startActivity(Activity activity);

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    /**
     * AgentManger does not use this name as a lookup key.
     */
    String getPluginName();

    String getPlatform();
}
