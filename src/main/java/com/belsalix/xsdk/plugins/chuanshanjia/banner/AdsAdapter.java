/*
 * Shows a single express banner ad from the Pangle (TTAdSdk) SDK in a container added to the
 * activity's content view. setObject must run first: it stores the activity and the wrapper
 * adapter and starts an async notch lookup, whose height is used for top placement. showAds
 * inflates a new container, loads one ad, renders it, and on render success places the view at the
 * top or bottom. Every callback sets the id on the wrapper before reporting 10 to 14 through
 * AdsWrapper, and the isShow/isShowing flags stop a second showAds from running while one is
 * loading or visible.
 */
package com.belsalix.xsdk.plugins.chuanshanjia.banner;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.chuanshanjia.InterfaceAdsService;
import com.belsalix.xsdk.chuanshanjia.UIUtils;
import com.belsalix.xsdk.chuanshanjia.banner.R;
import com.kaiqitech.toolkits.android.notchlib.INotchScreen;
import com.kaiqitech.toolkits.android.notchlib.NotchScreenManager;

import java.util.Hashtable;
import java.util.List;

public class AdsAdapter implements InterfaceAdsService {
	Activity mActivity = null;
	RelativeLayout adContainerView = null;
	com.belsalix.xsdk.chuanshanjia.AdsAdapter mInstance;
	String instanceId = "banner";
	boolean isShow = false;
	boolean isShowing = false;
	/**
	 * Stays 0 until the notch callback arrives or when there is no notch; it is only applied when
	 * the banner is placed at the top.
	 */
	int notchHeight = 0;
	TTNativeExpressAd mTAd;

	@Override
	public void setObject(Activity context, com.belsalix.xsdk.chuanshanjia.AdsAdapter instance) {
		mActivity = context;
		mInstance = instance;
		requestNotchHeight();
	}

	private void requestNotchHeight() {
		NotchScreenManager.getInstance().getNotchInfo(mActivity, new INotchScreen.NotchScreenCallback() {
			@Override
			public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
				if (notchScreenInfo.hasNotch) {
					// When there are several cutouts, the height of the last rectangle wins.
					for (Rect rect : notchScreenInfo.notchRects) {
						notchHeight = rect.height();
					}
				}
			}
		});
	}

	@Override
	public void showAds(Hashtable<String, String> data) {
		// isShowing covers the load-and-render phase and isShow the visible phase; only an error,
		// a render failure (isShowing only), hideAds or a dislike choice clears them.
		if (isShow || isShowing) {
			return;
		}

		isShowing = true;
		ViewGroup.LayoutParams pl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The previous container is taken off the activity before a new one is added.
		if (adContainerView != null && adContainerView.getParent() != null) ((ViewGroup) adContainerView.getParent()).removeView(adContainerView);
		// Inflated with no root, so the layout's top view is the parent of banner_view until its
		// children are removed below.
		View contentView = View.inflate(mActivity, R.layout.chuanshanjia_banner, null);
        adContainerView = contentView.findViewById(R.id.banner_view);

		int bannerPosition = 0;
		// Position 1 is top-centre with the notch margin; any other value, or no key, is
		// bottom-centre. A non-numeric value makes parseInt throw.
		if (data.containsKey("bannerPosition")) bannerPosition = Integer.parseInt(data.get("bannerPosition"));
		if (data.containsKey("instanceId")) { instanceId = data.get("instanceId"); }

		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (bannerPosition == 1) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.topMargin = notchHeight;
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}

		((ViewGroup) adContainerView.getParent()).removeAllViews();
		// banner_view has just been detached from its inflated parent, because Android refuses to
		// add a view that still has a parent.
		mActivity.addContentView(adContainerView, pl);

		float width = UIUtils.getScreenWidthDp(mActivity);
		String codeID = "";

		if (data.containsKey("bannerId")) codeID = data.get("bannerId");
		// Given sizes are halved with integer division; e.g. "640" becomes 320 and "641" also 320.
		// Without a key, the width is the screen width in dp and the height is 45.
		if (data.containsKey("bannerWidth")) width = Integer.parseInt(data.get("bannerWidth")) / 2;
		float height = 45;
		if (data.containsKey("bannerHeight")) height = Integer.parseInt(data.get("bannerHeight")) / 2;

		//step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
		TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);

		final AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeID)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(width, height)
				.setAdLoadType(TTAdLoadType.LOAD)//标注此次的广告请求为实时加载
				.build();

		//step5:请求广告，对请求回调的广告作渲染处理
		mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

			@Override
			public void onError(int code, String message) {
				mInstance.setId(instanceId);
				AdsWrapper.onAdsResult(mInstance, 12, "[" + code + "]" + message);
				// Only the container's children are removed; the container itself stays in the
				// content view.
				if (adContainerView != null) adContainerView.removeAllViews();
				isShow = false;
				isShowing = false;
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// Only the first ad is used, matching setAdCount(1). The previous ad is destroyed first.
				if (mTAd != null) mTAd.destroy();
				mTAd = ads.get(0);
				// Carousel interval in milliseconds, 30 s.
				mTAd.setSlideIntervalTime(30 * 1000);

				mTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 11, "banner click");
					}

					@Override
					public void onAdShow(View view, int type) {
						isShow = true;
						isShowing = false;
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 10, "banner show");
					}

					@Override
					public void onRenderFail(View view, String msg, int code) {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 12, "[" + code + "]" + msg);
						// As after a load error, the next showAds request may load again.
						isShowing = false;
					}

					@Override
					public void onRenderSuccess(View view, float width, float height) {
						mInstance.setId(instanceId);
						AdsWrapper.onAdsResult(mInstance, 13, "banner render success");
						if (adContainerView != null) {
							adContainerView.removeAllViews();
							// layoutParams, captured from showAds, gives the top or bottom
							// placement chosen there.
							adContainerView.addView(view, layoutParams);
						}
					}
				});

				bindDislike(mTAd);
				mTAd.render();
			}
		});
	}

	private void bindDislike(TTNativeExpressAd ad) {
		ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onShow() {

			}

			@Override
			public void onSelected(int position, String value, boolean enforce) {
				mInstance.setId(instanceId);
				// Unlike hideAds, the container keeps its visibility and is only emptied.
				isShow = false;
				isShowing = false;
				if (adContainerView != null) adContainerView.removeAllViews();
				AdsWrapper.onAdsResult(mInstance, 14, "banner closed");
			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	public void showAds() {
	}

	@Override
	public void hideAds() {
		isShow = false;
		isShowing = false;
		if (adContainerView != null) {
			adContainerView.removeAllViews();
			// Left in the view tree but invisible; the next showAds adds a fresh container, so
			// this one is not made visible again.
			adContainerView.setVisibility(View.INVISIBLE);
		}

		mInstance.setId(instanceId);
		// Reported even when no banner was showing.
		AdsWrapper.onAdsResult(mInstance, 14, "banner closed");
	}

	@Override
	public String getType() {
		return "banner";
	}

	@Override
	public String getId() {
		return instanceId;
	}

	@Override
	public void setId(String id) { instanceId = id; }

	@Override
	public void preloadAds(Hashtable<String, String> data) {}

	@Override
	public void destroyAds() {
		if (mTAd != null) {
			// The destroyed ad stays referenced, so a later load calls destroy on it again before
			// replacing it.
			mTAd.destroy();
		}
	}

	@Override
	public void setDebugMode(boolean bDebug) {

	}
}
