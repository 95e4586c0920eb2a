package com.belsalix.xsdk;

/**
 * Hands payment plug-in results to every ActionCallback (onPayResult).
 * <p>
 * Codes the plug-ins send: 0 paid, 1 not paid.
 */
public class IAPWrapper {

    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onPayResult(plugin, code, msg);
        }
    }
}
