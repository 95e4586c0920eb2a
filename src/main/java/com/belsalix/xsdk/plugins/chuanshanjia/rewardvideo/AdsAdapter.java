/*
 * Loads and shows a rewarded video ad through TTAdSdk, with showing gated by a loaded flag.
 * setObject must run before preloadAds, which builds a slot from params and hands the result to
 * mRewardLoadListener. That listener stores the ad and reports it once the video is cached.
 * showAds sends an error report until the flag is set, and otherwise attaches mRewardShowListener
 * and plays the ad. Closing the ad, a load error and destroyAds each clear the flag, so the next
 * show needs a new preload.
 */
package com.belsalix.xsdk.plugins.chuanshanjia.rewardvideo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.chuanshanjia.InterfaceAdsService;

import java.util.Hashtable;

public class AdsAdapter implements InterfaceAdsService
{
	String TAG = "chuanshanjia.AdsAdapter";
	/**
	 * Set to true by either cached callback and cleared by onAdClose, onError and destroyAds.
	 */
	boolean mIsLoaded = false;
	Activity mActivity;
	com.belsalix.xsdk.chuanshanjia.AdsAdapter mInstance;
	/**
	 * Only the "instanceId" param in preloadAds changes this default, because setId in this class
	 * ignores its argument.
	 */
	String instanceId = "rewardvideo";
	TTRewardVideoAd mRewardVideo;

	public void setObject(Activity activity, com.belsalix.xsdk.chuanshanjia.AdsAdapter instance) {
		mActivity = activity;
		mInstance = instance;
	}

	public void showAds(Hashtable<String, String> params) {
		// Instead of showing anything, this reports code 33 with a hint so the caller knows a
		// preload is needed.
		if (!mIsLoaded) {
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 33, "Please preload rewardVideo first");
			return;
		}
		// The cached callback without an ad sets mIsLoaded but stores nothing, so the flag can be
		// true while mRewardVideo is null. In that case nothing is shown and nothing is reported.
		if (mRewardVideo != null) {//在获取到广告后展示
			// The interaction listener is attached here, at show time, so playback events are
			// reported only for ads shown through this method.
			mRewardVideo.setRewardAdInteractionListener(mRewardShowListener);
			mRewardVideo.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
		}
	}

	public void hideAds() {
	}
	
	public void showAds() {
	}
	
	public void setId(String id) {
	}
	
	public String getType() {
		return "rewardvideo";
	}
	
	public String getId() {
		return instanceId;
	}
	
	public void preloadAds(Hashtable<String, String> params) {
		String codeId = "";
		if(params.containsKey("rewardVideoId")) {
			codeId = params.get("rewardVideoId");
		}
		int orientation = TTAdConstant.VERTICAL;
		// Only the exact string "1" switches the slot to horizontal. Any other value, such as "0",
		// keeps it vertical.
		if(params.containsKey("orientation")) {
			if(params.get("orientation").equals("1"))
				orientation = TTAdConstant.HORIZONTAL;
		}
		if(params.containsKey("instanceId")) {
			instanceId = params.get("instanceId");
		}
		
		AdSlot adSlot = new AdSlot.Builder()
		.setCodeId(codeId)
		//模板广告需要设置期望个性化模板广告的大小,单位dp
		.setExpressViewAcceptedSize(500,500)
		.setOrientation(orientation)
		.setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载
		.build();

		//请求广告，调用激励视频广告异步请求接口
		TTAdManager mTTAdManager = TTAdSdk.getAdManager();
		TTAdNative mTTAdNative = mTTAdManager.createAdNative(mActivity);
		// The result arrives asynchronously on mRewardLoadListener, which sets mIsLoaded and
		// mRewardVideo.
		mTTAdNative.loadRewardVideoAd(adSlot, mRewardLoadListener);
	}
	
	public void setDebugMode(boolean debug) {
	}
	
	public void destroyAds() {
		if (mRewardVideo != null)
			mRewardVideo = null;
		// Resetting the flag makes showAds report code 33 until the next cached callback runs.
		mIsLoaded = false;
	}

	TTRewardVideoAd.RewardAdInteractionListener mRewardShowListener = new TTRewardVideoAd.RewardAdInteractionListener() {

		@Override
		public void onAdShow() {
			Log.i(TAG, "Callback --> onAdShow");
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 30, "rewardvideo show");
		}

		@Override
		public void onAdVideoBarClick() {
			Log.i(TAG, "Callback --> onAdVideoBarClick");
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 31, "rewardvideo clicked");
		}

		@Override
		public void onAdClose() {
			Log.i(TAG, "Callback --> onAdClose");
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 32, "rewardvideo closed");
			// The flag is cleared after the report, so the same ad cannot be shown again without a
			// new preload.
			mIsLoaded = false;
		}

		//视频播放完成回调
		@Override
		public void onVideoComplete() {
			Log.i(TAG, "Callback --> onVideoComplete");
		}

		//视频播放失败回调
		@Override
		public void onVideoError() {
			Log.i(TAG, "Callback --> onVideoError");
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 33, "rewardvideo error");
		}

		//视频播放完成后，奖励一个奖励的回调
		@Override
		public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
			Log.i(TAG, "Callback --> onRewardVerify");
			// The id is stamped here but nothing is reported. The reward is reported by
			// onRewardArrived.
			mInstance.setId(instanceId);
		}

		@Override
		public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
			Log.i(TAG, "Callback --> onRewardArrived");
			// This does not set the id itself, so it reports whatever id the last callback set. It
			// is sent only when the SDK marks the reward valid.
			if (isRewardValid) {
				AdsWrapper.onAdsResult(mInstance, 35, "rewardvideo complete");
			}
		}

		@Override
		public void onSkippedVideo() {
			Log.i(TAG, "Callback --> onSkippedVideo");
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 34, "rewardvideo skip");
		}
	};

	TTAdNative.RewardVideoAdListener mRewardLoadListener = new TTAdNative.RewardVideoAdListener() {
		@Override
		public void onError(int code, String message) {
			Log.i(TAG, "Callback --> onError: " + code + ", " + message);
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 33, "["+code+"]"+message);
			mIsLoaded = false;
		}

		@Override
		public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
			// The ad passed here is not kept, so showAds waits for the cached callback that
			// carries an ad.
			Log.i(TAG, "Callback --> onRewardVideoAdLoad");
		}

		@Override
		public void onRewardVideoCached() {
		    Log.i(TAG, "Callback --> onRewardVideoCached");
		    mIsLoaded = true;
		}

		@Override
		public void onRewardVideoCached(TTRewardVideoAd ad) {
			Log.i(TAG, "Callback --> onRewardVideoCached");
			mIsLoaded = true;
			// The ad is stored only here, once its video is cached, and code 36 tells the wrapper
			// it is ready.
			mRewardVideo = ad;
			mInstance.setId(instanceId);
			AdsWrapper.onAdsResult(mInstance, 36, "rewardvideo cached");
		}
	};
}
