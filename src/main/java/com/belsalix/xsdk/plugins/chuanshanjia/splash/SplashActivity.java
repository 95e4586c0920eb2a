/*
 * Shows a full-screen splash ad from the ad SDK and closes this activity once the ad is done or
 * cannot be shown. onCreate finds the containers, reads the ad code id from the "splash_rit" extra
 * and starts an asynchronous request. The request's callbacks attach SplashAdInteractionListener
 * and add the rendered view to mSplashContainer. Each outcome (show, click, skip, countdown end,
 * load or render failure) is reported to AdsWrapper.onAdsResult through SplashUtil's adapter.
 * Leaving the screen paths all end in finish(), and the shared SplashCardManager and
 * SplashClickEyeManager singletons can hold that close back.
 */
package com.belsalix.xsdk.plugins.chuanshanjia.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.chuanshanjia.UIUtils;
import com.belsalix.xsdk.chuanshanjia.splash.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private FrameLayout mSplashContainer;

    /**
     * Passed as the last argument of loadSplashAd as the request timeout.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Default code id, kept when the intent has no non-empty "splash_rit" extra.
     */
    private String mCodeId = "801121648";
    private boolean mIsExpress = false;
    private CSJSplashAd mSplashAd;
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashSplashContainer;
    private LinearLayout mSplashHalfSizeLayout;
    /**
     * When true, both requested ad heights are four fifths of the screen height; starting false
     * selects the full-screen sizes.
     */
    private boolean mIsHalfSize = false;
    private SplashClickEyeManager mSplashClickEyeManager;
    private SplashClickEyeListener mSplashClickEyeListener;
    /**
     * Copied into the listeners; when true, closing waits on the click-eye state in
     * SplashClickEyeManager instead of finishing at once.
     */
    private boolean mIsSplashClickEye = false;
    /**
     * Set in onStop so that returning to this activity closes it rather than leaving the splash on
     * screen.
     */
    private boolean mForceGoMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mSplashHalfSizeLayout = findViewById(R.id.splash_half_size_layout);
        mSplashSplashContainer = findViewById(R.id.splash_container_half_size);
        // Must run before loadSplashAd, because the AdSlot is built from mCodeId, and the
        // callbacks need the containers found above.
        getExtraInfo();
        loadSplashAd();
    }

    /**
     * A missing intent, or a null or empty extra, keeps the default mCodeId.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            String codeId = intent.getStringExtra("splash_rit");
            if (!TextUtils.isEmpty(codeId)) {
                mCodeId = codeId;
            }
        }
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume, so an activity that was stopped once finishes as soon as
        // it comes back to the front.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * Builds the AdSlot from the screen size, then requests the ad; the result arrives only
     * through the callbacks below. The TTAdNative is created from SplashUtil's activity, not from
     * this one.
     */
    private void loadSplashAd() {
        //step2:创建TTAdNative对象，用于调用广告请求接口
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(SplashUtil.getInstance().getActivity());
        //step3:创建开屏广告请求参数AdSlot

        //设置是否支持开屏点眼
        SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);

        // Express sizes are in dp. For example, if px2dip returns 640 for the screen height, full
        // size asks for 640 dp and half size for 640 * 4 / 5 = 512 dp.
        float expressViewWidth = 0;
        float expressViewHeight = 0;
        {
            final DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            float screenWidth = UIUtils.getScreenWidthDp(this);
            int height = UIUtils.getScreenHeight(this);
            float realHeight = UIUtils.px2dip(this, height);
            if (mIsHalfSize) {
                expressViewWidth = screenWidth;
                expressViewHeight = realHeight * 4 / 5.f;
            } else {
                //期望模板广告view的size,单位dp
                expressViewWidth = screenWidth;
                expressViewHeight = realHeight;
            }
        }

        // Image sizes are in pixels, unlike the express sizes above; a 2400 px screen height in
        // half-size mode becomes (int) (2400 * 4 / 5f) = 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                //模板广告期望的大小,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                //非模板类型，单位px
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), mIsHalfSize ? (int) (UIUtils.getScreenHeight(this) * 4 / 5.f) : UIUtils.getScreenHeight(this))
                .build();

        // Created once per request; it copies the current mIsSplashClickEye value, so later
        // changes to the field do not reach it.
        final SplashAdInteractionListener interactionListener = new SplashAdInteractionListener(this, mIsSplashClickEye);
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                Log.d(TAG, "开屏广告请求成功");
                // Load success only attaches the listener; the view is added later, when rendering
                // succeeds.
                splashAd.setSplashInteractionListener(interactionListener);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d(TAG, String.valueOf(csjAdError.getMsg()));
                showToast(csjAdError.getMsg());
                // Every report in this file first sets the adapter's id from SplashUtil's instance
                // id. The message joins the error code in brackets with its text, so code 4 with
                // message "x" gives "[4]x".
                SplashUtil.getInstance().getAdsAdapter().setId(SplashUtil.getInstance().getInstanceId());
                AdsWrapper.onAdsResult(SplashUtil.getInstance().getAdsAdapter(), 53, "[" + csjAdError.getCode() + "]" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                // A null ad returns without closing, so the activity stays open.
                if (splashAd == null) {
                    return;
                }
                mSplashAd = splashAd;
                // 获取SplashView
                View view = mSplashAd.getSplashView();

                // Closes instead of showing when there is no view to add, no container, or the
                // activity is already finishing.
                if (view == null || mSplashContainer == null || isFinishing()) {
                    goToMainActivity();
                    return;
                }
                //把SplashView添加到ViewGroup中
                mSplashContainer.setVisibility(View.VISIBLE);
                if (mSplashHalfSizeLayout != null) {
                    mSplashHalfSizeLayout.setVisibility(View.GONE);
                }
                // Clearing first leaves the ad view as the only child of the container.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
                Log.d(TAG, String.valueOf(csjAdError.getMsg()));
                SplashUtil.getInstance().getAdsAdapter().setId(SplashUtil.getInstance().getInstanceId());
                AdsWrapper.onAdsResult(SplashUtil.getInstance().getAdsAdapter(), 53, "[" + csjAdError.getCode() + "]" + csjAdError.getMsg());
                // As on a load failure, the splash closes at once.
                goToMainActivity();
            }
        }, AD_TIME_OUT);


    }

    /**
     * With true, it stops the SDK's own countdown and puts a CountdownView in the top-end corner
     * with 20 px margins. Both a click on it and its end start the click-eye step and then close.
     * With false, it does nothing.
     */
    private void useCustomCountdownButton(boolean useCustomCountDownButton, final TTSplashAd ad) {
        if (useCustomCountDownButton) {
            //如果使用自定义倒计时按钮，需要设置不允许SDK帮助执行倒计时
            ad.setNotAllowSdkCountdown();
            CountdownView countdownView = new CountdownView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            layoutParams.topMargin = 20;
            layoutParams.rightMargin = 20;
            countdownView.setLayoutParams(layoutParams);
            countdownView.startCountDown();
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.startClickEye();
                    goToMainActivity();

                }
            });
            countdownView.setCountdownListener(new CountdownView.CountdownListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onEnd() {
                    ad.startClickEye();
                    goToMainActivity();
                }
            });
            // Added after the ad view, so the FrameLayout draws the countdown on top of it.
            if (mSplashContainer != null) {
                mSplashContainer.addView(countdownView);
            }
        }

    }


    /**
     * Closes the splash by finishing this activity; it starts no other activity. It returns early
     * while SplashCardManager reports that an inner card can show. With click-eye on and
     * supported, it also returns early, and the closing is left to
     * SplashClickEyeListener.onSplashClickEyeAnimationFinish.
     */
    private void goToMainActivity() {
        if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
            return;
        }
        boolean isSupportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();

        if (mIsSplashClickEye) {
            if (isSupportSplashClickEye) {
                return;
            } else {
                // Click-eye is on but not supported, so its static data is cleared before the
                // normal close.
                SplashClickEyeManager.getInstance().clearSplashStaticData();
            }
        }

        if (mSplashContainer != null) {
            // Detaches the ad view before finish.
            mSplashContainer.removeAllViews();
        }
        this.finish();

    }

    private void showToast(String msg) {
    }

    /**
     * 初始化开屏点眼所需的数据
     */
    private void initSplashClickEyeData(TTSplashAd splashAd, View splashView) {
        // Without both the ad and its view there is nothing to hand to the click-eye flow, so
        // nothing is set up.
        if (splashAd == null || splashView == null) {
            return;
        }
        mSplashClickEyeListener = new SplashClickEyeListener(this, splashAd, mSplashContainer, splashView, mIsSplashClickEye);
        splashAd.setSplashClickEyeListener(mSplashClickEyeListener);

        mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        // Gives the shared manager the ad, its view and this window's decor view, which the
        // click-eye animation later uses.
        mSplashClickEyeManager.setSplashInfo(splashAd, splashView, getWindow().getDecorView());
    }

    /**
     * 开屏点眼回调
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {

        /**
         * Holds the activity through a SoftReference, so each use checks get() for null first.
         */
        private SoftReference<Activity> mActivity;
        private TTSplashAd mSplashAd;
        private ViewGroup mSplashContainer;
        private View mSplashView;
        private boolean mIsFromSplashClickEye = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, ViewGroup splashContainer, View splashView, boolean isFromSplashClickEye) {
            mActivity = new SoftReference<>(activity);
            mSplashAd = splashAd;
            mSplashContainer = splashContainer;
            mSplashView = splashView;
            mIsFromSplashClickEye = isFromSplashClickEye;
        }

        /**
         * Stores the SDK's answer in the shared manager that goToMainActivity reads, and always
         * returns false.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            //设置是否支持splash的点眼动画
            SplashClickEyeManager.getInstance().setSupportSplashClickEye(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            //开应用点眼回调，仅仅当前activity的实例是从开屏点眼点击进去的时候，才开始开屏拆解动画
            if (mIsFromSplashClickEye) {
                startSplashAnimationStart();
            }
        }

        /**
         * Finishes only an activity opened from click-eye while click-eye is supported, but clears
         * the shared static data in every case.
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            //拆解结束回调，仅仅当前activity的实例是从开屏点眼点击进去的时候，才结束当前界面
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            boolean isSupportSplashClickEye = splashClickEyeManager.isSupportSplashClickEye();
            if (mIsFromSplashClickEye && isSupportSplashClickEye) {
                finishActivity();
            }
            splashClickEyeManager.clearSplashStaticData();
        }

        private void finishActivity() {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().finish();
        }

        /**
         * Runs only while the activity, the ad and the container all still exist. When the
         * animation ends, it tells the ad the click-eye step is done and clears the shared data.
         */
        private void startSplashAnimationStart() {
            if (mActivity.get() == null || mSplashAd == null || mSplashContainer == null) {
                return;
            }
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            splashClickEyeManager.startSplashClickEyeAnimation(mSplashView, mSplashContainer, new SplashClickEyeManager.AnimationCallBack() {

                @Override
                public void animationStart(int animationTime) {

                }

                @Override
                public void animationEnd() {
                    if (mSplashAd != null) {
                        //拆解结束
                        mSplashAd.splashClickEyeAnimationFinish();
                    }
                    SplashClickEyeManager.getInstance().clearSplashStaticData();
                }
            });
        }
    }

    /**
     * Logs download progress; the "active" message is written only on the first call, because
     * hasShow stays true afterwards.
     */
    public static class SplashDownloadListener implements TTAppDownloadListener {

        private boolean hasShow = false;

        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                Log.d(TAG, "下载中...");
                hasShow = true;
            }

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "安装完成...");
        }

    }

    /**
     * Reports show (50), click (51), skip (52) and countdown end (56) to AdsWrapper. Only skip and
     * countdown end close the activity.
     */
    public static class SplashAdInteractionListener implements TTSplashAd.AdInteractionListener {

        /**
         * A weak reference, so this listener does not keep the activity alive; a cleared reference
         * makes the close a no-op.
         */
        public WeakReference<Activity> mContextRef;
        private boolean mIsSplashClickEye;

        public SplashAdInteractionListener(Activity activity, boolean isSplashClickEye) {
            mContextRef = new WeakReference<>(activity);
            this.mIsSplashClickEye = isSplashClickEye;
        }

        @Override
        public void onAdClicked(View view, int type) {
            Log.d(TAG, "onAdClicked");
            showToast(mContextRef.get(), "开屏广告点击");
            SplashUtil.getInstance().getAdsAdapter().setId(SplashUtil.getInstance().getInstanceId());
            AdsWrapper.onAdsResult(SplashUtil.getInstance().getAdsAdapter(), 51, "");
        }

        @Override
        public void onAdShow(View view, int type) {
            Log.d(TAG, "onAdShow");
            showToast(mContextRef.get(), "开屏广告展示");
            SplashUtil.getInstance().getAdsAdapter().setId(SplashUtil.getInstance().getInstanceId());
            AdsWrapper.onAdsResult(SplashUtil.getInstance().getAdsAdapter(), 50, "");
        }

        @Override
        public void onAdSkip() {
            Log.d(TAG, "onAdSkip");
            showToast(mContextRef.get(), "开屏广告跳过");
            SplashUtil.getInstance().getAdsAdapter().setId(SplashUtil.getInstance().getInstanceId());
            AdsWrapper.onAdsResult(SplashUtil.getInstance().getAdsAdapter(), 52, "");
            goToMainActivity(mIsSplashClickEye);
        }

        @Override
        public void onAdTimeOver() {
            Log.d(TAG, "onAdTimeOver");
            showToast(mContextRef.get(), "开屏广告倒计时结束");
            SplashUtil.getInstance().getAdsAdapter().setId(SplashUtil.getInstance().getInstanceId());
            AdsWrapper.onAdsResult(SplashUtil.getInstance().getAdsAdapter(), 56, "");
            goToMainActivity(mIsSplashClickEye);
        }

        private void showToast(Context context, String str) {
            if (context != null) {
                TextUtils.isEmpty(str);
            }
        }

        /**
         * Follows the same early-return rules as the outer goToMainActivity, but finishes without
         * clearing the container. It does nothing once the activity has been collected.
         */
        private void goToMainActivity(boolean isSplashClickEye) {
            if (mContextRef.get() == null) {
                return;
            }
            if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
                return;
            }
            boolean isSupportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
            if (isSplashClickEye) {
                if (isSupportSplashClickEye) {
                    return;
                } else {
                    SplashClickEyeManager.getInstance().clearSplashStaticData();
                }
            }

            mContextRef.get().finish();
        }
    }

}
