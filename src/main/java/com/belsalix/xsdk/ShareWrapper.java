package com.belsalix.xsdk;

/**
 * Hands share plug-in results to every ActionCallback (onShareResult).
 * <p>
 * Codes the plug-ins send: 0 success, 1 failure, 2 cancelled, 4 init success, 6 missing or bad
 * parameters, 7 app not installed, 8 unsupported media type.
 */
public class ShareWrapper {

    public static void onShareResult(InterfaceShare plugin, int code, String msg) {
        for (ActionCallback callback : PluginWrapper.getCallbacks()) {
            callback.onShareResult(plugin, code, msg);
        }
    }
}
