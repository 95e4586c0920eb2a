package com.belsalix.xsdk.plugins.chuanshanjia.splash;

/**
 * Splash card: a small card of the splash ad that stays in the app's own activity after the
 * splash screen. Only the older TTSplashAd offers one, and no splash load hands one over, so no
 * card is ever pending and the splash screen may always close.
 */
public class SplashCardManager {
    private static SplashCardManager mInstance = null;

    public static SplashCardManager getInstance() {
        if (mInstance == null) {
            mInstance = new SplashCardManager();
        }
        return mInstance;
    }

    public boolean canShowInnerActivityCard() {
        return false;
    }
}
