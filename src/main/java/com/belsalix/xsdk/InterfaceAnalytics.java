package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * Analytics plug-in. AgentManger keys analytics plug-ins by getPluginName.
 */
public interface InterfaceAnalytics {

    String getPluginName();

    boolean isSupportFunction(String functionName);

    void login(String userId);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> paramMap);
}
