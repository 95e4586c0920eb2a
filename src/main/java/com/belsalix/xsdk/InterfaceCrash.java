package com.belsalix.xsdk;

/**
 * Crash reporting plug-in.
 */
public interface InterfaceCrash {

    void setUserIdentifier(String userId);
}
