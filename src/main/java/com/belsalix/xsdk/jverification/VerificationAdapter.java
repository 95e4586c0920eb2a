/*
 * Wraps the JVerification SDK to provide one-tap phone-number login and reports every outcome to
 * VerificationWrapper as a numeric code plus a message. The constructor reads the developer
 * config, which starts SDK init on the main thread. A successful init sets mInited and immediately
 * runs preLogin. verify() requires mInited, builds a dialog-style auth page from the screen
 * metrics and stores the token on success. All state is static, so the activity, the flags and the
 * token are shared by every instance, and the most recently constructed adapter is the one
 * reported in results.
 */
package com.belsalix.xsdk.jverification;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;

import com.belsalix.xsdk.InterfaceVerification;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.VerificationWrapper;
import com.belsalix.xsdk.plugin.jverification.R;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class VerificationAdapter implements InterfaceVerification {
	protected static String LOG_TAG = "jverification.VerificationAdapter";
	/**
	 * Static, so the Activity from the latest constructor call is the one used for every SDK call
	 * and for every view built in getDialogConfig.
	 */
	private static Activity mContext = null;
	private static VerificationAdapter mInstance = null;
	private static final String PLUGIN_VERSION = "4.7.0";
	private static final String PLUGIN_NAME = "jverification";
	private static final String SDK_VERSION = "3.2.5";

	/**
	 * Set before initSDK runs, so a failed init is not started again through configDeveloperInfo.
	 */
	private static boolean isConfigInit = false;
	private static boolean mInited = false;
	private static boolean mPreLogin = false;
	private static boolean isDebug = false;
	/**
	 * Starts empty and holds the token from the last successful loginAuth; a failed login leaves
	 * the previous value in place.
	 */
	private static String mToken = "";

	/**
	 * The cast throws ClassCastException unless the context is an Activity, and mInstance is
	 * overwritten so that actionResult reports this newest adapter.
	 */
	public VerificationAdapter(Context context) {
		mContext = (Activity) context;
		mInstance = this;

		// 解析配置参数，并初始化
		Hashtable<String, String> config = PluginWrapper.getDeveloperInfo();
		configDeveloperInfo(config);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
		if (!isConfigInit) { // 防止重复配置执行init
			isConfigInit = true;
			
			// Debug mode is turned on only when the value is exactly "true"; a missing key or any
			// other value leaves it off.
			if (devInfo.containsKey("Jiguang_DEBUG") && devInfo.get("Jiguang_DEBUG").equals("true")) {
				isDebug = true;
			}

			PluginWrapper.runOnMainThread(new Runnable() {
				public void run() {
					initSDK();
				}
			});
		}
	}

	@Override
	public void preLogin() {
		// Before init succeeds this returns silently, with no result code reported.
		if (!mInited) {
			return;
		}
		
		// Code 7000 marks the pre-login done and reports 9 with the SDK content; any other code
		// clears the flag and reports 10 with the code in brackets, e.g. "[7001]msg".
		JVerificationInterface.preLogin(false, mContext, 5000, (code, content, operatorReturn) -> {
			if (code == 7000) {
				mPreLogin = true;
				actionResult(9, content);
			} else {
				mPreLogin = false;
				actionResult(10, "[" + code + "]" + content);
			}
		});
	}

	@Override
	public boolean isPreLogin() {
		return mPreLogin;
	}

	private void initSDK() {
		if (mInited) {
			return;
		}
		
		// The cache is cleared and the debug mode is set before init, so the new session starts
		// with the configured logging and no stale pre-login.
		PluginWrapper.runOnMainThread(() -> {
			JVerificationInterface.clearPreLoginCache();
			JVerificationInterface.setDebugMode(isDebug);
			
			JVerificationInterface.init(mContext, 5000, (int code, String result) -> {
				if (code == 8000) {
					// Even after an 8000 init, mInited stays false when the network check fails,
					// so verify() and preLogin() keep refusing; result 1 is reported instead.
					if (!JVerificationInterface.checkVerifyEnable(mContext)) {
						logD("当前网络环境不支持认证");
						actionResult(1, "当前网络环境不支持认证");
						return;
					}

					mInited = true;
					actionResult(0, result);
					
					// Runs only after mInited is set, because preLogin returns early while it is
					// false.
					preLogin();
				}
				else actionResult(1, "[" + code + "]" + result);
			});
		});
	}

	/**
	 * 免密登陆
	 * */
	@Override
	public void verify()
	{
		// Reported with the same code 5 as a failed login, so the caller cannot tell the two apart
		// by code alone.
		if (!mInited) {
			actionResult(5, "please init sdk first");
			return;
		}
		
		PluginWrapper.runOnMainThread( () -> {
			LoginSettings settings = new LoginSettings();
			settings.setAutoFinish(true);
			settings.setTimeout(15 * 1000);
			settings.setAuthPageEventListener(new AuthPageEventListener() {
				@Override
				public void onEvent(int code, String param) {
				}
			});

			JVerifyUIConfig uiConfig = getDialogConfig();

			// Two separate builds give portrait and landscape their own config objects and custom
			// views, with identical settings.
			JVerifyUIConfig uiConfigLandscape = getDialogConfig();
			JVerificationInterface.setCustomUIWithConfig(uiConfig, uiConfigLandscape);

			// The token parameter carries the token only for code 6000; for other codes it is
			// logged and reported as the message. 6000 reports 2 with the operator, 6002 reports
			// 6, and everything else reports 5.
			JVerificationInterface.loginAuth(mContext, settings, (code, token, operator, operatorReturn) -> {
				//接口回调
				if (code == 6000) {
					logD("code=" + code + ", token=" + token + " ,operator=" + operator);
					mToken = token;
					actionResult(2, operator);
				} else if (code == 6002) {
					logD("code=" + code + ", message=" + token);
					actionResult(6, "[" + code + "]" + token);
				} else {
					logD("code=" + code + ", message=" + token);
					actionResult(5, "[" + code + "]" + token);
				}
			});
		});
	}

	/**
	 * Returns null below Android P, when the decor view has no insets yet (for example before it
	 * is attached), or when the screen has no cutout.
	 */
	private DisplayCutout getDisplayCutout() {
		WindowInsets windowInsets = mContext.getWindow().getDecorView().getRootWindowInsets();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (windowInsets == null) {
				return null;
			}
			DisplayCutout displayCutout = windowInsets.getDisplayCutout();
			if (displayCutout != null) {
				return displayCutout;
			}
		}
		return null;
	}

	private JVerifyUIConfig getDialogConfig() {
		int leftOffset = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (getDisplayCutout() != null) {
				leftOffset = getDisplayCutout().getSafeInsetLeft();
			}
		}

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		// Half the screen width is divided by xdpi/160; e.g. 1080 px at xdpi 320 gives 540, then
		// 540/2 = 270.
		int dialogWidth = Math.round(widthPixels/2);
		dialogWidth = Math.round(dialogWidth / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		int heightPixels = dm.heightPixels;
		// Integer division happens before the multiply; e.g. 2340/99 = 23, 23*72 = 1656, then
		// 1656/2 = 828 at xdpi 320.
		int dialogHeight = Math.round(heightPixels/99*72);
		dialogHeight = Math.round(dialogHeight / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		// With no left cutout this is 23, then 23/2 = 11.5, which rounds to 12 at xdpi 320; a left
		// inset of 100 gives -50+23 = -27.
		int dialogX = Math.round((-leftOffset/2)+23);
		dialogX = Math.round(dialogX / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		int dialogY = 0;
		boolean isBottom = false;

		JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
				.setDialogTheme(dialogWidth, dialogHeight, dialogX, dialogY, isBottom);

		builder.setLogoHidden(true);

//		要添加背景图，通知并创建一个drawable文件夹，将图片放到这个文件夹内，然后在这里获取资源文件即可
		builder.setAuthBGImgPath("jverification_bg");

		builder.setNumFieldOffsetY(dp2Pix(mContext, 20)).setNumberColor(0xFF000000);
//		设置手机号大小
		builder.setNumberSize(22);
		builder.setSloganOffsetY(100+dp2Pix(mContext, 5)).setSloganTextColor(0xFFD0D0D9);
		builder.setLogBtnOffsetY(140+dp2Pix(mContext, 5));
		builder.setPrivacyOffsetY(dp2Pix(mContext, 3));
		builder.setCheckedImgPath("cb_chosen").setUncheckedImgPath("cb_unchosen").setNumberColor(0xFF222328);
		builder.setPrivacyState(true);
//		设置登录框
		builder.setLogBtnText("");
		builder.setLogBtnImgPath("jverification_btn_onekey_login");//背景可自定义
		builder.setLogBtnHeight(55);
		builder.setLogBtnWidth(300);
		builder.setAppPrivacyColor(0xFFBBBCC5, 0xFFB9965A);//协议前后字体颜色
		// getAppName can return null for a null context, which would show as "null" inside this
		// text.
		builder.setPrivacyText("登录即同意《", "》并授权" + getAppName(mContext) + "获取本机号码");
		builder.setPrivacyCheckboxHidden(true);//是否隐藏勾选框
		builder.setPrivacyTextCenterGravity(true);//当隐藏勾选框之后，协议字体是左对齐或者居中 ，true居中对齐，false左对齐
		builder.setPrivacyTextSize(dp2Pix(mContext, 3));
		builder.setPrivacyMarginL(dp2Pix(mContext, 3));
		builder.setPrivacyMarginR(dp2Pix(mContext, 3));
		builder.setNeedStartAnim(false);
		builder.setNeedCloseAnim(false);

//		左上角图标
		LinearLayout ll = new LinearLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new
				RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dp2Pix(mContext, 20), dp2Pix(mContext, 5), 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		ll.setLayoutParams(layoutParams);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.jverification_login_logo);
		LinearLayout.LayoutParams logoFrameLayoutParam = new LinearLayout.LayoutParams(
				dp2Pix(mContext, 120), dp2Pix(mContext, 50));
		logoFrameLayoutParam.setMargins(0, 0, 0, 0);
		logoFrameLayoutParam.gravity = Gravity.START;
		ll.addView(imageView, logoFrameLayoutParam);

		// The logo row is added as a non-finishing custom view with no click handler.
		builder.addCustomView(ll, false, null);

		//添加登录页关闭按钮
		ImageView closeImageIv = new ImageView(mContext);

		RelativeLayout.LayoutParams closeImageViewLayoutParam = new RelativeLayout.LayoutParams(
				dp2Pix(mContext, 120), dp2Pix(mContext, 25));
		closeImageViewLayoutParam.setMargins(0, dp2Pix(mContext, 15), 30, 0);
		closeImageViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		closeImageViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		closeImageIv.setLayoutParams(closeImageViewLayoutParam);

		closeImageIv.setImageResource(R.drawable.jverification_btn_close_1);

		// The second argument true makes a tap on this image close the auth page; the callback
		// itself does nothing.
		builder.addCustomView(closeImageIv, true, (context, view) -> {
		});
		return builder.build();
	}

	public static String getAppName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
		} catch (Throwable e) {
			// Any failure while reading the label falls back to this fixed display name instead of
			// propagating.
			return "示例游戏中心";
		}
	}

	private int dp2Pix(Context context, float dpValue) {
		float scale = 0;
		try {
			scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			// If the density can't be read, the dp value is returned unscaled.
			return (int) dpValue;
		}
		// Adding 0.5 before truncation rounds to nearest; e.g. 20 dp at density 3.0 gives 60.5,
		// which becomes 60.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean isSupportVerify() {
		// Both the live network check and a finished init are required, so this is false before
		// init completes, even on a supported network.
		return (JVerificationInterface.checkVerifyEnable(mContext) && mInited);
	}

	@Override
	public String getVerificationToken() {
		return mToken;
	}
	
	@Override
	public boolean isSupportFunction(String functionName) {
		// getMethods lists public methods only, inherited ones included, so names such as
		// "toString" also return true, while private ones like "initSDK" return false.
		Method[] methods = VerificationAdapter.class.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(functionName)) return true;
		}

		return false;
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		JVerificationInterface.setDebugMode(bDebug);
	}

	protected static void logD(String msg) {
		PluginHelper.logD(LOG_TAG, msg);
	}

	protected static void logE(String msg, Exception e) {
		PluginHelper.logE(LOG_TAG, msg, e);
	}

	public void actionResult(int ret, String msg) {
		logD("actionResult code=" + ret + " msg=" + msg);
		// Results always go out under the most recently constructed adapter held in mInstance.
		VerificationWrapper.onActionResult(mInstance, ret, msg);
	}
	
	public String getSDKVersion() { return SDK_VERSION; }
	public String getPluginVersion() { return PLUGIN_VERSION; }
	public String getPluginName() {return PLUGIN_NAME; }
}
