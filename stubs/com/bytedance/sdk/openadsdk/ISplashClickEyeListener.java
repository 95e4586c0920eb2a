// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// the host implements it for the splash "click eye" animation; nothing here calls it.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
