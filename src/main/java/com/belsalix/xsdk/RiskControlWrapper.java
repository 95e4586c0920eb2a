package com.belsalix.xsdk;

/**
 * Hands risk control plug-in results to every ActionCallback (onRiskControlResult).
 * <p>
 * Codes the plug-ins send: 0 init success, 1 init failure.
 */
public class RiskControlWrapper {

    public static void onActionResult(InterfaceRiskControl plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onRiskControlResult(plugin, code, msg);
        }
    }
}
