package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * One-tap phone number login plug-in. Results go through VerificationWrapper.
 */
public interface InterfaceVerification {

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void preLogin();

    boolean isPreLogin();

    void verify();

    boolean isSupportVerify();

    String getVerificationToken();

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);
}
