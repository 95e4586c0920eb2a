package com.belsalix.xsdk;

/**
 * Hands push plug-in results to every ActionCallback (onPushResult).
 * <p>
 * Codes the plug-ins send: 0 init success, 1 init failure, 2 new message (the message text),
 * 4 notification opened.
 */
public class PushWrapper {

    public static void onActionResult(InterfacePush plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onPushResult(plugin, code, msg);
        }
    }
}
