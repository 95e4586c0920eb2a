/*
 * Records each plug-in callback as one "kind code msg" string in arrival order and lets tests look
 * entries up by kind and code. start() builds an activity and registers this recorder. It then
 * initializes PluginWrapper and AgentManger and drains the main looper, so results reported during
 * init are present when it returns.
 */
package com.belsalix.xsdk;

import java.util.ArrayList;
import java.util.List;

/** Collects every plug-in result as "kind code msg", as a game's callback sees them. */
public class Results implements ActionCallback {

    /**
     * Public so that tests can count or filter entries directly, as PayPushTest does for "pay ".
     */
    public final List<String> all = new ArrayList<>();

    public boolean has(String kind, int code) {
        for (String result : all) {
            // The trailing space in the prefix keeps a lookup for code 1 from matching an entry
            // such as "push 12 ...".
            if (result.startsWith(kind + " " + code + " ")) {
                return true;
            }
        }
        return false;
    }

    public String message(String kind, int code) {
        for (String result : all) {
            if (result.startsWith(kind + " " + code + " ")) {
                // Returns the text after the prefix of the first match, or null when none matches.
                // A null msg was stored by concatenation, so it comes back as the string "null".
                return result.substring((kind + " " + code + " ").length());
            }
        }
        return null;
    }

    private void add(String kind, int code, String msg) {
        all.add(kind + " " + code + " " + msg);
    }

    @Override public void onUserResult(InterfaceUser p, int code, String msg) { add("user", code, msg); }
    @Override public void onPayResult(InterfaceIAP p, int code, String msg) { add("pay", code, msg); }
    @Override public void onShareResult(InterfaceShare p, int code, String msg) { add("share", code, msg); }
    @Override public void onAdsResult(InterfaceAds p, int code, String msg) { add("ads", code, msg); }
    @Override public void onPushResult(InterfacePush p, int code, String msg) { add("push", code, msg); }
    @Override public void onRiskControlResult(InterfaceRiskControl p, int code, String msg) { add("risk", code, msg); }
    @Override public void onVerificationResult(InterfaceVerification p, int code, String msg) { add("verify", code, msg); }

    /** Starts the framework over a new activity as a game does, with this as its callback. */
    public android.app.Activity start() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The callback is registered before either init, so the results the plug-ins report while
        // loading are caught.
        PluginWrapper.addCallback(this);
        PluginWrapper.initAllPlugins(activity);
        AgentManger.getInstance().initAllPlugins();
        // Idling delivers results that the plug-ins post to the main looper during init.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }
}
