package com.belsalix.xsdk.plugins.chuanshanjia.splash;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Process-wide state of the splash "click eye", where the splash shrinks into a small window in
 * a corner instead of closing: whether the SDK supports it for the current splash, and the ad and
 * views kept until clearSplashStaticData.
 */
public class SplashClickEyeManager {
    private static final int ANIMATION_TIME = 300;
    private static final float EYE_SCALE = 0.3f;
    private static SplashClickEyeManager mInstance = null;
    private boolean mSupportSplashClickEye = false;
    private TTSplashAd mSplashAd;
    private View mSplashView;
    private View mDecorView;

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    public static SplashClickEyeManager getInstance() {
        if (mInstance == null) {
            mInstance = new SplashClickEyeManager();
        }
        return mInstance;
    }

    public void setSupportSplashClickEye(boolean support) {
        mSupportSplashClickEye = support;
    }

    public boolean isSupportSplashClickEye() {
        return mSupportSplashClickEye;
    }

    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        mSplashAd = splashAd;
        mSplashView = splashView;
        mDecorView = decorView;
    }

    /**
     * Drops the ad and views so they do not outlive the splash screen.
     */
    public void clearSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }

    /**
     * Shrinks the splash view towards the bottom-right corner of its container; nothing happens
     * without a view or a container.
     */
    public void startSplashClickEyeAnimation(View splashView, ViewGroup splashContainer, final AnimationCallBack callBack) {
        if (splashView == null || splashContainer == null) {
            return;
        }
        splashView.setPivotX(splashContainer.getWidth());
        splashView.setPivotY(splashContainer.getHeight());
        callBack.animationStart(ANIMATION_TIME);
        splashView.animate().scaleX(EYE_SCALE).scaleY(EYE_SCALE).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                callBack.animationEnd();
            }
        }).start();
    }
}
