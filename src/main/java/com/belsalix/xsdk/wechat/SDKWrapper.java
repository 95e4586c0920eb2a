/*
 * Wraps the WeChat open SDK for a plugin host as a lazily created singleton that holds shared
 * login state. initSDK stores the adapter and context, then on the main thread reads WXAppId,
 * creates and registers the IWXAPI, and reports success. userLogin uses that mApi, so initSDK must
 * run first; it checks the installed client and sends an auth request. loginResult must follow
 * userLogin, whose callback it uses to report the outcome after recording the token and login
 * flag.
 */
package com.belsalix.xsdk.wechat;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

/**
 * 微信SDK插件封装：初始化与登录。
 */
public class SDKWrapper
{
	private static final String LOG_TAG        = "wechat.SDKWrapper";
	private static final String PLUGIN_VERSION = "4.0.0";                 // 插件版本号
	private static final String PLUGIN_NAME    = "wechat";                // 插件名称
	private static final String SDK_VERSION    = "6.8.2.8";               // SDK版本号
	private static SDKWrapper   mInstance      = null;
	private static String       mAppId;                                   // 微信APPID
	private IWXAPI              mApi;
	private ILoginCallback      mLoginCallback;
	private InterfaceUser       mUserAdapter   = null;                    // 用户系统接口
	private boolean             mDebug         = false;
	private InterfaceIAP        mIAPAdapter    = null;                    // 支付系统接口
	private Context             mContext       = null;
	private boolean             mLoggedIn      = false;
	private boolean             mInited        = false;
	private String              mUid           = "";
	private String              mAccessToken   = "";

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SDKWrapper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new SDKWrapper();
		}
		return mInstance;
	}

	/**
	 * 初始化当前插件，SDK在主线程(PluginWrapper.runOnMainThread)中初始化
	 * 
	 * @param ctx
	 *            上下文
	 * @param devInfo
	 *            插件配置参数，以Key-Value形式存储，其中需要包含WXAppId
	 * @param adapter
	 *            用户系统适配（InterfaceUser）或支付系统适配（InterfaceIAP）对象
	 * @param callback
	 *            初始化回调
	 * @return 始终为true：异步等待回调
	 */
	public boolean initSDK(final Context ctx, final Hashtable<String, String> devInfo, final Object adapter,
			final ILoginCallback callback)
	{
		// The adapter type picks which field is filled and which success code the init callback
		// gets: 0 for a user adapter, 5 for an IAP adapter. An adapter of neither type fills
		// neither field and gets no init callback.
		if (adapter instanceof InterfaceUser)
		{
			mUserAdapter = (InterfaceUser)adapter;
		}
		else if (adapter instanceof InterfaceIAP)
		{
			mIAPAdapter = (InterfaceIAP)adapter;
		}
		mContext = ctx;
		// The body is queued through runOnMainThread, so mApi and mInited may not be set yet when
		// this returns true; wait for the callback.
		PluginWrapper.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 在当前的界面中以同步(PluginWrapper.runOnMainThread)的方式初始化SDK
				mAppId = devInfo.get("WXAppId");
				logD("appID=" + mAppId);
				mApi = WXAPIFactory.createWXAPI(mContext, mAppId, true);
				mApi.registerApp(mAppId);
				mInited = true;
				if (adapter instanceof InterfaceUser)
				{
					callback.onSuccessed(0, "init success");
				}
				else if (adapter instanceof InterfaceIAP)
				{
					callback.onSuccessed(5, "init success");
				}
			}
		});
		return true;
	}

	/**
	 * 用户登录，结果通过loginResult回调
	 * 
	 * @param activity
	 * @param callback
	 */
	public void userLogin(final Activity activity, final ILoginCallback callback)
	{
		logD("userLogin");
		PluginWrapper.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Kept here so that loginResult reports to the callback from the most recent
				// userLogin call.
				mLoginCallback = callback;
				// Both failure paths report code 5, the same code an IAP init success uses, so
				// onFailed and onSuccessed are what tell them apart.
				if (!mApi.isWXAppInstalled())
				{
					mLoginCallback.onFailed(5, "wx app is not installed");
					return;
				}

				// 微信客户端支持的最低API版本
				if (mApi.getWXAppSupportAPI() >= 553713665)
				{
					logD("Ready to start wechat");
					// sendReq only hands the request to the client; the answer comes back later
					// through loginResult.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo";
					mApi.sendReq(req);
				}
				else
				{
					callback.onFailed(5, "isWXAppSupportAPI=false");
				}
			}
		});
	}

	/**
	 * 返回登录结果
	 * 
	 * @param result
	 *            2：成功；6：取消；其他：失败
	 * @param msg
	 *            成功时为access token，否则为错误信息
	 */
	public void loginResult(int result, String msg)
	{
		// Success stores msg as the access token and turns mLoggedIn on.
		if (result == 2)
		{
			// For example, loginResult(2, "abc") sets mAccessToken to "abc" and mLoggedIn to true,
			// then calls onSuccessed(2, "login success"); the callback never gets the token, which
			// is read through getAccessToken.
			mAccessToken = msg;
			mLoggedIn = true;
			mLoginCallback.onSuccessed(result, "login success");
			logD("login success");
		}
		else if (result == 6)
		{
			// Cancel (6) and any other code both clear mLoggedIn but keep any earlier
			// mAccessToken; they differ only in log text.
			mLoggedIn = false;
			mLoginCallback.onFailed(result, msg);
			logD("login cancel:" + msg);
		}
		else
		{
			mLoggedIn = false;
			mLoginCallback.onFailed(result, msg);
			logD("login fail:" + msg);
		}
	}

	public boolean isInited()
	{
		return mInited;
	}

	public void setLoggedIn(boolean isLoggedIn)
	{
		mLoggedIn = isLoggedIn;
	}

	public boolean isLoggedIn()
	{
		return mLoggedIn;
	}

	public String getUserId()
	{
		return mUid;
	}

	public String getAccessToken()
	{
		return mAccessToken;
	}

	/**
	 * Changes only the stored id; an existing mApi stays bound to the id it was created with.
	 */
	public void setAppId(String appId)
	{
		mAppId = appId;
	}

	public String getAppId()
	{
		return mAppId;
	}

	public IWXAPI getApi()
	{
		return mApi;
	}

	/**
	 * userLogin dereferences this api, so it must be non-null before a login runs.
	 */
	public void setApi(IWXAPI mApi)
	{
		this.mApi = mApi;
	}

	/**
	 * 获取SDK的版本号
	 * 
	 * @return SDK版本号
	 */
	public String getSDKVersion()
	{
		return SDK_VERSION;
	}

	/**
	 * 获取插件的版本号
	 * 
	 * @return 插件版本号
	 */
	public String getPluginVersion()
	{
		return PLUGIN_VERSION;
	}

	/**
	 * 获取插件的名称
	 * 
	 * @return 插件名字
	 */
	public String getPluginName()
	{
		return PLUGIN_NAME;
	}

	/**
	 * Chooses the PluginHelper.logE overload with or without the exception, depending on whether e
	 * is null.
	 */
	protected void logE(String message, Exception e)
	{
		if (e == null)
		{
			PluginHelper.logE(LOG_TAG, message);
		}
		else
		{
			PluginHelper.logE(LOG_TAG, message, e);
		}
	}

	protected void logD(String message)
	{
		// A logging failure is routed to logE instead of propagating into the init and login
		// runnables.
		try
		{
			PluginHelper.logD(LOG_TAG, message);
		}
		catch (Exception e)
		{
			logE("logD error", e);
		}
	}
	
	protected void logI(String message)
	{
		try
		{
			PluginHelper.logI(LOG_TAG, message);
		}
		catch (Exception e)
		{
			logE("logD error", e);
		}
	}
}
