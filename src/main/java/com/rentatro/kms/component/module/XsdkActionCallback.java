/*
 * Each plug-in result goes to JS at once through ComponentReactEventModule, with no queue, so a
 * result that arrives before a React context exists is logged and dropped. Each plug-in kind has
 * its own event name. User, pay, share, push and risk results name the plug-in by getPluginName,
 * while ads and verification results use the plug-in's class name.
 */
package com.rentatro.kms.component.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfacePush;
import com.belsalix.xsdk.InterfaceRiskControl;
import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.InterfaceVerification;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.IAPActionCallback;
import com.rentatro.kms.component.share.ShareService;

/**
 * Hands every plug-in result to JS as an event {PluginName, Code, Msg}. Share results also go to
 * the host's share callback (0 success, 2 cancelled and 1, 6, 7, 8 failed; 4 is the plug-in's
 * init, which makes it known to ShareService), pay results to the host's IAP callback (0 paid).
 */
public class XsdkActionCallback implements ActionCallback {

    /**
     * Builds the {PluginName, Code, Msg} map that every event carries.
     */
    private static WritableMap result(String pluginName, int code, String msg) {
        WritableMap params = Arguments.createMap();
        params.putString("PluginName", pluginName);
        params.putInt("Code", code);
        params.putString("Msg", msg);
        return params;
    }

    private static void toReact(String eventName, String pluginName, int code, String msg) {
        toReact(eventName, result(pluginName, code, msg));
    }

    private static void toReact(String eventName, WritableMap params) {
        ComponentReactEventModule.sendEvent(ComponentService.getInstance().getCurrentReactContext(), eventName, params);
    }

    /** A login success (2) also carries the plug-in's token, with which JS logs the player in. */
    @Override
    public void onUserResult(InterfaceUser plugin, int code, String msg) {
        WritableMap params = result(plugin.getPluginName(), code, msg);
        // Only code 2 adds AccessToken, and other user codes carry just the three fields.
        if (code == 2) {
            params.putString("AccessToken", plugin.getAccessToken());
        }
        toReact("AUTH_NATIVE_XSDK_USER_RESULT", params);
    }

    @Override
    public void onPayResult(InterfaceIAP plugin, int code, String msg) {
        toReact("IAP_NATIVE_XSDK_PAY_RESULT", plugin.getPluginName(), code, msg);
        IAPActionCallback callback = ComponentService.getInstance().getIapCallback();
        // Any code other than 0 counts as a failure, and with no IAP callback set only JS hears
        // the result.
        if (callback != null && code == 0) {
            callback.onPaySuccessed();
        } else if (callback != null) {
            callback.onPayFailed(code, msg);
        }
    }

    @Override
    public void onShareResult(InterfaceShare plugin, int code, String msg) {
        String platform = plugin.getPluginName();
        // Init is not a share outcome, so it registers the plug-in and returns, and neither JS nor
        // the host hears it.
        if (code == 4) {
            ShareService.instance().addPlugin(plugin);
            return;
        }
        toReact("SHARE_NATIVE_XSDK_SHARE_RESULT", platform, code, msg);
        // Every code but 0, cancel (2) included, goes to onShareFailed along with its code.
        if (code == 0) {
            ComponentService.getInstance().onShareSuccess(platform);
        } else {
            ComponentService.getInstance().onShareFailed(platform, code, msg);
        }
    }

    @Override
    public void onAdsResult(InterfaceAds plugin, int code, String msg) {
        toReact("ADS_NATIVE_XSDK_ADS_RESULT", plugin.getClass().getName(), code, msg);
    }

    @Override
    public void onPushResult(InterfacePush plugin, int code, String msg) {
        toReact("PUSH_NATIVE_XSDK_PUSH_RESULT", plugin.getPluginName(), code, msg);
    }

    @Override
    public void onRiskControlResult(InterfaceRiskControl plugin, int code, String msg) {
        toReact("RISK_NATIVE_XSDK_RISK_CONTROL_RESULT", plugin.getPluginName(), code, msg);
    }

    @Override
    public void onVerificationResult(InterfaceVerification plugin, int code, String msg) {
        toReact("AUTH_NATIVE_XSDK_VERIFICATION_RESULT", plugin.getClass().getName(), code, msg);
    }
}
