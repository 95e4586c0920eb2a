package com.belsalix.xsdk;

/**
 * Hands user plug-in results to every ActionCallback (onUserResult).
 * <p>
 * Codes the plug-ins send: 0 init success, 1 init failure, 2 login success, 5 login failure
 * (including login before init), 6 login cancelled or denied.
 */
public class UserWrapper {

    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onUserResult(plugin, code, msg);
        }
    }
}
