/*
 * Risk control contract; AgentManger keeps only the first such plug-in in config order for
 * getRiskControlPlugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * Risk control plug-in. Results go through RiskControlWrapper.
 */
public interface InterfaceRiskControl {

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    String getRiskControlResult(String tag);

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginName();
}
