package com.belsalix.xsdk;

/**
 * Receives every result the plug-ins report through the result wrappers (UserWrapper, IAPWrapper,
 * ShareWrapper, ...). Register one with PluginWrapper.addCallback. Each method gets the reporting
 * plug-in, its result code and its message; the codes are listed on each wrapper class. Methods
 * run on the thread the plug-in reports from, which is not always the main thread.
 */
public interface ActionCallback {

    void onUserResult(InterfaceUser plugin, int code, String msg);

    void onPayResult(InterfaceIAP plugin, int code, String msg);

    void onShareResult(InterfaceShare plugin, int code, String msg);

    void onAdsResult(InterfaceAds plugin, int code, String msg);

    void onPushResult(InterfacePush plugin, int code, String msg);

    void onRiskControlResult(InterfaceRiskControl plugin, int code, String msg);

    void onVerificationResult(InterfaceVerification plugin, int code, String msg);
}
