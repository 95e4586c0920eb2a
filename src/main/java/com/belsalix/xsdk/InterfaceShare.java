/*
 * Share contract; AgentManger builds share plug-ins but never looks them up, so they act through
 * their own code and ShareWrapper.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * Share plug-in. Results go through ShareWrapper.
 */
public interface InterfaceShare {

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void share(Hashtable<String, String> shareInfo);

    void doShare(Hashtable<String, Object> shareInfo);

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginName();
}
