package com.belsalix.xsdk;

/**
 * Hands one-tap login plug-in results to every ActionCallback (onVerificationResult).
 * <p>
 * Codes the plug-ins send: 0 init success, 1 init failure, 2 verified (the token is then on
 * getVerificationToken), 5 verify failure (also verify before init), 6 verify
 * cancelled, 9 pre-login success, 10 pre-login failure.
 */
public class VerificationWrapper {

    public static void onActionResult(InterfaceVerification plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onVerificationResult(plugin, code, msg);
        }
    }
}
