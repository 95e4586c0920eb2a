/*
 * Loads and shows a full-screen video ad through TTAdSdk. setObject must run first, because
 * preloadAds builds its loader from the stored activity and every callback reports through the
 * shared wrapper instance. preloadAds reads the slot id and an optional instance id from params
 * and requests a preloaded ad. The load callbacks store the ad and flag it loaded, and showAds
 * plays it once and then drops the reference. Each SDK event goes to AdsWrapper.onAdsResult with a
 * numeric code, after the wrapper is stamped with this adapter's instance id.
 */
package com.belsalix.xsdk.plugins.chuanshanjia.interstitial;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.chuanshanjia.InterfaceAdsService;

import java.util.Hashtable;

public class AdsAdapter implements InterfaceAdsService
{
	/**
	 * Either load callback sets this to true and nothing in this class sets it back, so showAds
	 * also checks that mttFullVideoAd is non-null.
	 */
	boolean mIsLoaded = false;
	Activity mActivity;
	com.belsalix.xsdk.chuanshanjia.AdsAdapter mInstance;
	TTFullScreenVideoAd mttFullVideoAd;
	/**
	 * Id stamped onto the shared wrapper before every report. It defaults to the type name and is
	 * replaced by setId or by the "instanceId" param.
	 */
	String instanceId = "interstitial";

	public void setObject(Activity activity, com.belsalix.xsdk.chuanshanjia.AdsAdapter instance) {
		mActivity = activity;
		mInstance = instance;
	}

	public void showAds(Hashtable<String, String> params) {
		if (mttFullVideoAd != null && mIsLoaded) {
			//展示广告，并传入广告展示的场景
			mttFullVideoAd.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
			// Clearing the reference makes a second showAds do nothing until a load callback
			// stores a new ad.
			mttFullVideoAd = null;
		}
	}
	
	public void showAds() {
	}
	
	public void hideAds() {
	}
	
	public String getType() {
		return "interstitial";
	}
	
	public void setId(String id) {
		instanceId = id;
	}
	
	public String getId() {
		return instanceId;
	}

	public void preloadAds(Hashtable<String, String> params) {
		// Without an "interstitialId" entry, the request is sent with an empty code id.
		String codeId = "";
		if(params.containsKey("interstitialId")) {
			codeId = params.get("interstitialId");
		}
		if(params.containsKey("instanceId")) {
			instanceId = params.get("instanceId");
		}
		AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(codeId)
			.setSupportDeepLink(true)
			.setAdLoadType(TTAdLoadType.PRELOAD)
			.build();
		TTAdManager mTTAdManager = TTAdSdk.getAdManager();
		TTAdNative mTTAdNative = mTTAdManager.createAdNative(mActivity);
		//请求广告
		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				// The wrapper instance is shared, so its id is set right before each report to
				// mark which adapter the event belongs to.
				mInstance.setId(instanceId);
				AdsWrapper.onAdsResult(mInstance, 24, "["+code+"]" + message);
			}

			@Override
			public void onFullScreenVideoCached() {
				mInstance.setId(instanceId);
				AdsWrapper.onAdsResult(mInstance, 25, "interstitial loaded");
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
			    // This callback and the cached one below both store an ad and attach identical
			    // listeners. Whichever runs last decides which ad object showAds plays.
			    mIsLoaded = true;
			    Log.d("chuanshanjia", "loaded");
				mttFullVideoAd = ad;
				mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 20, "interstitial show");
					}

					@Override
					public void onAdVideoBarClick() {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 21, "interstitial clicked");
					}

					@Override
					public void onAdClose() {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 23, "interstitial closed");
					}

					// Completion and skip are not passed on to the wrapper.
					@Override
					public void onVideoComplete() {
					}

					@Override
					public void onSkippedVideo() {
					}
				});
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
			    mIsLoaded = true;
				mttFullVideoAd = ad;
				mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 20, "interstitial show");
					}

					@Override
					public void onAdVideoBarClick() {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 21, "interstitial clicked");
					}

					@Override
					public void onAdClose() {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 23, "interstitial closed");
					}

					@Override
					public void onVideoComplete() {
					}

					@Override
					public void onSkippedVideo() {
					}
				});
			}
		});
	}
	
	public void setDebugMode(boolean debug) {
	}
	
	public void destroyAds() {
		// This only drops the reference and leaves mIsLoaded true. showAds still does nothing
		// until a new ad arrives, because it also checks the reference.
		if (mttFullVideoAd != null)
			mttFullVideoAd = null;
	}
}
