/*
 * Connects the host game activity, the SDK plugin layer reached through PluginWrapper and
 * AgentManger, and a React-rendered ComponentView, and keeps one shared instance for the whole
 * process. initComponentService must run first. It stores the activity, measures the screen,
 * creates the view, starts the plugins and registers the layout, rotation and lifecycle listeners.
 * Game requests such as login, pay, share, update checks or opening a web page become named events
 * sent to the React context. Answers come back through the onXxx methods, which update shared
 * flags and maps and then call whichever game callback was stored last. Events raised before
 * initFinished can be held in a map and sent once React reports it is ready.
 */
package com.rentatro.kms.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.rentatro.kms.component.analytic.AnalyticsService;
import com.rentatro.kms.component.appmanager.AppManagerController;
import com.rentatro.kms.component.appmanager.notice.NoticeService;
import com.rentatro.kms.component.appmanager.remote.config.ABTestCallBack;
import com.rentatro.kms.component.logdog.ComponentAttribute;
import com.rentatro.kms.component.logdog.LogdogProxy;
import com.rentatro.kms.component.logdog.StatisticsEventProxy;
import com.rentatro.kms.component.module.ComponentReactEventModule;
import com.rentatro.kms.component.module.XsdkActionCallback;
import com.rentatro.kms.component.share.ShareService;
import com.rentatro.kms.component.view.ComponentView;
import com.rentatro.kms.component.web.WebViewLandscape;
import com.rentatro.kms.component.web.WebViewPortrait;
import com.rentatro.kms.core.ActivityListener;
import com.rentatro.kms.core.CoreWrapper;
import com.rentatro.kms.logdog.LogdogLevel;
import com.rentatro.kms.logdog.StatisticsEventBuilder;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InitCallback;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceCrash;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many methods use mActivity or mComponentView without a null check, so they rely on
 * initComponentService having already run on the shared instance.
 */
public class ComponentService {
  public static final String VERSION = "1.2.34";
  public static final String MODULE_NAME = "Component";

  private static final String TAG = "ComponentService";
  /**
   * Key under which the failure text is attached to the statistics events sent by
   * onRefreshTokenFailed, onShareFailed and onLoginFailed.
   */
  private static final String EVENT_INFO_KEY_ERROR_MESSAGE = "error.message";
  /**
   * Returned for every inset side when no display cutout can be read: before API 28, or while the
   * decor view has no window insets yet.
   */
  private static final int DEFAULT_SAFE_OFFSET = 0;
  private static final int ROTATION_ANGLE_0 = 0;
  private static final int ROTATION_ANGLE_90 = 90;
  private static final int ROTATION_ANGLE_180 = 180;
  private static final int ROTATION_ANGLE_270 = 270;
  private static final String CHANNEL_DEFAULT = "release";
  private static final String CHANNEL_TXYSDK = "txysdk";
  private static final String CHANNEL_YINGYONGBAO = "YingYongBao";
  private static final String CHANNEL_VIVO_NET = "vivoNet";
  private static final String CHANNEL_VIVO = "Vivo";
  /**
   * These two codes are what getOrientation reports and what openNativeWebView accepts;
   * openNativeWebView ignores any other value.
   */
  private static final int ORIENTATION_LANDSCAPE = 0;
  private static final int ORIENTATION_PORTRAIT = 1;

  /**
   * Events held back until React is ready, keyed by event name. A second event with the same name
   * replaces the first before anything is sent. initFinished sends the map and only clearEvents
   * empties it.
   */
  private final HashMap<String, WritableMap> events = new HashMap<>();
  ComponentView mComponentView;
  XsdkActionCallback mCallback;
  AuthActionCallback mAuthCallback;
  UserActionCallback mUserCallback;
  IAPActionCallback mIapCallback;
  ShareActionCallback mShareCallback;
  AppManagerCallback mAppManagerCallback;
  String mDeviceId = "";
  String mSpm = "";
  String mUserId = "";
  String mBackgroundColor = "";
  /**
   * True from refreshOAuthToken until onRefreshTokenSuccess, onRefreshTokenFailed, doLogin,
   * bridgeDoLogin or the end of onLoginSuccess. While it is true, a login success closes the view
   * and skips the real-name step.
   */
  boolean mRefreshingToken = false;
  boolean mAutoLogin = false;
  boolean isLoggingIn = false;
  public boolean isLogin;
  /**
   * Filled lazily by getInstance and then shared by every caller.
   */
  static ComponentService mComponentService;

  private Activity mActivity;
  private boolean isReactNativeInit;
  /**
   * Both sizes are stored in dp, rounded up by pxToDp, and are refreshed by the layout listener
   * and by onConfigurationChanged.
   */
  private int screenWidth;
  private int screenHeight;
  /**
   * Holds ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. A configuration that reports neither
   * leaves the previous value in place.
   */
  private int orientation = ORIENTATION_LANDSCAPE;
  /**
   * Last display rotation in degrees. The orientation listener and getRotationAngle write it, and
   * updateSafeInset reads it.
   */
  private int angle;
  private OrientationEventListener orientationListener;
  private PackageManager packageManager;
  /**
   * Payment map from the last payInKms call. isNewBie and the no-argument replaceOrder read it
   * later.
   */
  private HashMap<String, Object> mPayInfo = new HashMap<>();
  private String strRegisterEventId = "";

  private boolean mIsShowUser;

  private ScheduledExecutorService scheduler;

  private long startThirdLoginTime;
  /**
   * Map from the last real-name result. setUserInfo reads its id_card_no entry.
   */
  private HashMap<String, String> realNameInfo = new HashMap<>();

  /**
   * Set when the play-time timer fires while the app is in the background. It stays true until
   * setNeedAntiAddiction(false) is called.
   */
  private boolean mNeedAntiAddiction;

  private String oaid = "";
  private boolean mIsForeground = true; // 默认是在前台的

  /**
   * Only the decor-view layout listener changes this; getFoldingState reports its ordinal.
   */
  private FoldingState foldingState = FoldingState.CLOSED;

  public static ComponentService getInstance() {
    // The null check has no locking. The first call creates the instance, and every later call
    // returns that same object.
    if (mComponentService == null) {
      mComponentService = new ComponentService();
    }
    return mComponentService;
  }

  private PackageManager getPackageManager() {
    // The manager is cached after the first lookup made with an activity. Before
    // initComponentService this returns null, and the lookup is tried again on the next call.
    if (packageManager == null) {
      if (mActivity != null) {
        packageManager = mActivity.getPackageManager();
      }
    }
    return packageManager;
  }

  public void setUserId(String userId) {
    mUserId = userId;
  }

  public String getUserId() {
    return mUserId;
  }

  /**
   * 获取应用包名
   * @return 应用包名，如果Activity为null则返回空字符串
   */
  private String getPackageName() {
    // An empty package name makes the package lookups below throw NameNotFoundException, which
    // they turn into null.
    return mActivity != null ? mActivity.getPackageName() : "";
  }

  /**
   * 获取应用信息
   * @return 应用信息，获取失败时返回null
   */
  private ApplicationInfo getApplicationInfo() {
    try {
      PackageManager pm = getPackageManager();
      // GET_META_DATA is what fills ApplicationInfo.metaData, which getSpm and getChannelPlatform
      // read; without the flag, metaData would stay null.
      return pm != null ? pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA) : null;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "获取ApplicationInfo失败", e);
      return null;
    }
  }

  /**
   * 获取包信息
   * @return 包信息，获取失败时返回null
   */
  private PackageInfo getPackageInfo() {
    try {
      PackageManager pm = getPackageManager();
      return pm != null ? pm.getPackageInfo(getPackageName(), 0) : null;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "获取PackageInfo失败", e);
      return null;
    }
  }

  /**
   * 获取窗口管理器
   * @return 窗口管理器，如果Activity为null则返回null
   */
  private WindowManager getWindowManager() {
    // Returns null before an activity is set, which lets getRotationAngle fall back to its cached
    // angle.
    return mActivity != null ? (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE) : null;
  }

  /**
   * 获取SharedPreferences
   * @param name SharedPreferences名称
   * @param mode 访问模式
   * @return SharedPreferences，如果Activity为null则返回null
   */
  private SharedPreferences getSharedPreferences(String name, int mode) {
    // Returns null without an activity, so callers keep their defaults: "1" in
    // getPersonalRecommendationType and "" in getOAID.
    return mActivity != null ? mActivity.getSharedPreferences(name, mode) : null;
  }

  public void setStartThirdLoginTime() {
    // Wall-clock milliseconds, so the stored start time moves if the device clock is changed.
    startThirdLoginTime = System.currentTimeMillis();
  }

  public long getStartThirdLoginTime() {
    return startThirdLoginTime;
  }

  /**
   * 初始化屏幕方向
   */
  private void initOrientation() {
    Configuration configuration = mActivity.getResources().getConfiguration();
    // Only the landscape and portrait constants change the field; any other configuration value
    // keeps the previous orientation.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      orientation = ORIENTATION_LANDSCAPE;
    } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      orientation = ORIENTATION_PORTRAIT;
    }
  }

  /**
   * 像素转换为DP
   * @param px 像素值
   * @return DP值
   */
  private int pxToDp(int px) {
    // The division is done in float before rounding up. For example, 1080 px at density 2.75 gives
    // 392.73, which is returned as 393.
    return (int) Math.ceil(px / mActivity.getResources().getDisplayMetrics().density);
  }

  /**
   * 初始化屏幕尺寸
   */
  private void initScreenSize() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // getRealMetrics includes the system bar areas, so these sizes cover the whole physical
    // display rather than the app window alone.
    mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
    screenWidth = pxToDp(displayMetrics.widthPixels);
    screenHeight = pxToDp(displayMetrics.heightPixels);
  }

  public void onRefreshTokenSuccess(HashMap<String, Object> result) {
    if (mAuthCallback != null) {
      mAuthCallback.onRefreshTokenSuccess(result);
    }
    // The flag is cleared only after the callback returns, so code inside the callback still sees
    // the refresh as in progress.
    mRefreshingToken = false;
  }

  public void onRefreshTokenFailed(int code, String msg) {
    // The error code is the numeric code with a K in front; for example, code 401 is sent as K401.
    StatisticsEventProxy.getInstance().sendEvent(
        new StatisticsEventBuilder()
            .setErrorCode("K" + code)
            .setEventName("RefreshTokenFailed")
            .addEventInfo(EVENT_INFO_KEY_ERROR_MESSAGE, msg)
            .build()
    );

    // The failure is recorded in statistics even when no auth callback is stored to receive it.
    if (mAuthCallback != null) {
      mAuthCallback.onRefreshTokenFailed(code, msg);
    }
    mRefreshingToken = false;
  }

  public void initComponentService(Activity activity) {
    // mActivity has to be set first, because the orientation, size and view setup that follow all
    // read it.
    mActivity = activity;
    initOrientation();
    initScreenSize();
    DataUtility.initUtility(mActivity);

    // A new view is created on every call, and it replaces any earlier one held in mComponentView.
    mComponentView = new ComponentView(activity);
    mComponentView.initComponentView(activity);

    // Analytics and the app manager are set up before the plugins start, and the plugins can send
    // events into both.
    AnalyticsService.getInstance().initAnalyticService();
    AppManagerController.instance().initAppManager(mActivity);

    // 先注册初始化回调和事件回调，再初始化所有插件
    PluginWrapper.setInitCallback(new InitCallback() {
      @Override
      public void onFinish() {
      }
    });
    initXsdkActionCallback();
    // The callback registered just above is already in place, so events from plugin start-up are
    // not missed.
    PluginWrapper.initAllPlugins(mActivity);
    AgentManger.getInstance().initAllPlugins();

    // Runs on every layout pass of the decor view. It re-sends the safe insets and, once a React
    // context exists, the new dp size together with a folding state.
    mActivity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
          int oldBottom) {
        // These are decor-view pixels; they are converted to dp before they are stored and sent.
        int width = right - left;
        int height = bottom - top;
        updateSafeInset();
        if (getCurrentReactContext() != null) {
          WritableMap params = Arguments.createMap();
          screenHeight = pxToDp(height);
          screenWidth = pxToDp(width);
          params.putInt("width", screenWidth);
          params.putInt("height", screenHeight);
          // An aspect ratio of 1.5 or less counts as FLAT: 2208x1768 gives 1.25 (FLAT) and
          // 2400x1080 gives 2.22 (CLOSED). A height of 0 gives Infinity or NaN, both fail the
          // test, and the result is CLOSED.
          if ((double) width / height <= 1.5) {
            foldingState = FoldingState.FLAT;
            params.putInt("foldingState", foldingState.ordinal());
          } else {
            foldingState = FoldingState.CLOSED;
            params.putInt("foldingState", foldingState.ordinal());
          }
          // Unlike onConfigurationChanged, this event also carries foldingState.
          ComponentReactEventModule.sendEvent(
              getCurrentReactContext(), "UPDATE_SCREEN_INFO", params);
        }
      }
    });

    // 当屏幕旋转角度变化时，更新刘海屏区域偏移量
    if (orientationListener != null) orientationListener.disable();
    // Any previous listener was disabled just above, so calling initComponentService again leaves
    // only this one running.
    orientationListener = new OrientationEventListener(mActivity) {
      @Override
      public void onOrientationChanged(int rotation) {
        // 获取当前屏幕方向
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // The sensor angle in rotation is ignored and the display rotation decides, so angle is
        // always 0, 90, 180 or 270. The listener is disabled when the activity is destroyed.
        int currentOrientation = wm.getDefaultDisplay().getRotation();
        switch (currentOrientation) {
          case Surface.ROTATION_0:
            angle = ROTATION_ANGLE_0;
            break;
          case Surface.ROTATION_90:
            angle = ROTATION_ANGLE_90;
            break;
          case Surface.ROTATION_180:
            angle = ROTATION_ANGLE_180;
            break;
          case Surface.ROTATION_270:
            angle = ROTATION_ANGLE_270;
            break;
        }

        updateSafeInset();
      }
    };
    orientationListener.enable();

    // 回到前台时，若下载处于界面中且组件界面未显示，则检查更新
    CoreWrapper.addListener(new ActivityListener() {
      @Override
      public void onStop() {

      }

      @Override
      public void onRestart() {

      }

      @Override
      public void onPause() {

      }

      @Override
      public void onNewIntent(Intent intent) {

      }


      @Override
      public void onResume() {
        // Passing true sends the check-and-open variant right away if React is ready, or holds it
        // in the events map if it is not.
        if (AppManagerController.instance().isDownloadInView() && mComponentView.isShow() == false) {
          ComponentService.this.checkUpdate(true);
        }
      }

      @Override
      public void onDestroy() {
        // Stops the sensor callbacks so they no longer post work to the destroyed activity.
        orientationListener.disable();
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {

      }

      @Override
      public void onConfigurationChanged(Configuration config) {

      }
    });
  }

  // 设置刘海屏区域偏移量
  private void updateSafeInset() {
    // The work is posted to the UI thread, so the insets and angle are read when the post runs,
    // not when this method is called. Nothing is sent until a React context exists.
    mActivity.runOnUiThread(() -> {
      if (getCurrentReactContext() != null) {
        WritableMap params = Arguments.createMap();
        params.putInt("rotationAngle", angle);
        params.putInt("safeInsetLeft", getSafeInsetLeft());
        params.putInt("safeInsetRight", getSafeInsetRight());
        params.putInt("safeInsetTop", getSafeInsetTop());
        params.putInt("safeInsetBottom", getSafeInsetBottom());
        ComponentReactEventModule.sendEvent(getCurrentReactContext(),
            "UPDATE_SAFE_INSET", params);
      }
    });
  }

  public void onConfigurationChanged(Configuration newConfig) {
    // Sends only the width and height, without foldingState, and does not re-send the safe insets.
    mActivity.runOnUiThread(() -> {
      initScreenSize();
      initOrientation();
      if (getCurrentReactContext() != null) {
        WritableMap params = Arguments.createMap();
        params.putInt("width", screenWidth);
        params.putInt("height", screenHeight);
        ComponentReactEventModule.sendEvent(getCurrentReactContext(),
            "UPDATE_SCREEN_INFO", params);
      }
    });
  }

  private DisplayCutout getDisplayCutout() {
    WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
    // getRootWindowInsets returns null while the view is detached, and getDisplayCutout needs API
    // 28. In either case this returns null, and each inset getter falls back to
    // DEFAULT_SAFE_OFFSET.
    if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return insets.getDisplayCutout();
    }
    return null;
  }

  /**
   * Cutout insets come in pixels. This getter and the three below convert them to dp by rounding
   * up; for example, 96 px at density 3 gives 32.
   */
  public int getSafeInsetLeft() {
    DisplayCutout cutout = getDisplayCutout();
    if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return pxToDp(cutout.getSafeInsetLeft());
    }
    return DEFAULT_SAFE_OFFSET;
  }

  public int getSafeInsetRight() {
    DisplayCutout cutout = getDisplayCutout();
    if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return pxToDp(cutout.getSafeInsetRight());
    }
    return DEFAULT_SAFE_OFFSET;
  }

  public int getSafeInsetTop() {
    DisplayCutout cutout = getDisplayCutout();
    if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return pxToDp(cutout.getSafeInsetTop());
    }
    return DEFAULT_SAFE_OFFSET;
  }

  public int getSafeInsetBottom() {
    DisplayCutout cutout = getDisplayCutout();
    if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return pxToDp(cutout.getSafeInsetBottom());
    }
    return DEFAULT_SAFE_OFFSET;
  }

  public int getRotationAngle() {
    // 获取当前屏幕方向
    WindowManager wm = getWindowManager();
    // Without an activity this returns the last cached angle instead of a fresh reading.
    if (wm == null) {
      return angle;
    }
    // A fresh reading also overwrites the shared angle field, which the next UPDATE_SAFE_INSET
    // event sends.
    int currentOrientation = wm.getDefaultDisplay().getRotation();
    switch (currentOrientation) {
      case Surface.ROTATION_0:
        angle = ROTATION_ANGLE_0;
        break;
      case Surface.ROTATION_90:
        angle = ROTATION_ANGLE_90;
        break;
      case Surface.ROTATION_180:
        angle = ROTATION_ANGLE_180;
        break;
      case Surface.ROTATION_270:
        angle = ROTATION_ANGLE_270;
        break;
    }
    return angle;
  }

  public int getFoldingState() {
    return foldingState.ordinal();
  }

  public void initXsdkActionCallback() {
    // Each call creates and registers a new callback object; the field keeps only the latest one.
    mCallback = new XsdkActionCallback();
    PluginWrapper.addCallback(mCallback);
  }

  public void initFinished() {
    // Once this flag is set, checkUpdate(true) sends at once instead of adding to the events map.
    isReactNativeInit = true;
    // The buffered map is sent but not emptied here; only clearEvents empties it.
    ComponentReactEventModule.sendEvents(getCurrentReactContext(), events);
    AppManagerController.sendKeptEvents();
    // 尝试自动弹出公告
    NoticeService.instance().autoShowNoticeView();
  }

  public boolean isReactNativeInit() {
    return isReactNativeInit;
  }

  public boolean isAllowShare() {
    return ShareService.instance().isAllowShare();
  }

  public Activity getActivity() {
    return mActivity;
  }

  public void resetRouter() {
    WritableMap params = Arguments.createMap();
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "COMPONENT_NATIVE_CLOSE_VIEW",
        params);
  }

  public void tryCloseView() {
    // Posted to the UI thread, and mComponentView must already exist by the time the post runs.
    mActivity.runOnUiThread(() -> mComponentView.tryCloseView());
  }

  public void tryShowComponentView() {
    // Does nothing before initComponentService, while either field is still null.
    if (mComponentView != null && mActivity != null) {
      mActivity.runOnUiThread(() -> mComponentView.showComponentView(mActivity));
    }
  }

  public void setBackgroundColor(int color) {
    // ARGB 补足 8 位后转换为 #RRGGBBAA
    String strColor = String.format("%08x", color);
    // Worked example: 0x80FF0000 formats as 80ff0000. Its last six digits give ff0000, and the
    // first two are appended, producing #ff000080. Negative ints format as their unsigned
    // eight-digit value, so the output always has eight hex digits after the #.
    mBackgroundColor = "#" + strColor.substring(2).substring(0, 6) + strColor.substring(0, 2);
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public void setSpm(String spm) {
    mSpm = spm;
  }

  public String getSpm() {
    // The metadata is read only while mSpm is empty, so a value set through setSpm, or found once,
    // is kept. A missing APP_SPM entry stores "", which means the lookup runs again on the next
    // call.
    if (mSpm.isEmpty()) {
      ApplicationInfo appInfo = getApplicationInfo();
      if (appInfo != null && appInfo.metaData != null) {
        mSpm = appInfo.metaData.getString("APP_SPM");
        if (mSpm == null) {
          mSpm = "";
        }
      } else {
        mSpm = "";
      }
    }

    return mSpm;
  }

  public String getDeviceId() {
    return mDeviceId;
  }

  public ReactContext getCurrentReactContext() {
    // Needs mComponentView, which initComponentService creates. The context returned may itself
    // still be null, which is why several senders check it.
    return mComponentView.getCurrentReactContext();
  }

  public IAPActionCallback getIapCallback() {
    return mIapCallback;
  }

  public void onShareSuccess(String platform) {
    // Analytics always records a success with code 0, before the game's share callback runs.
    AnalyticsService.getInstance().completeShare(platform, true, 0, "share success");
    if (mShareCallback != null) {
      mShareCallback.onSuccess();
    }
  }

  public void onShareFailed(String platform, int code, String msg) {
    // Here the error code is a fixed string rather than being built from code; code reaches only
    // completeShare below.
    StatisticsEventProxy.getInstance().sendEvent(
        new StatisticsEventBuilder()
            .setErrorCode("K10807001")
            .setLevel("warning")
            .setEventName("ShareFailed")
            .addEventInfo(EVENT_INFO_KEY_ERROR_MESSAGE, msg)
            .addEventInfo("sharePlatform", platform)
            .build()
    );
    AnalyticsService.getInstance().completeShare(platform, false, code, msg);
    if (mShareCallback != null) {
      mShareCallback.onFailed(code, msg);
    }
  }

  public void share(String channel, Hashtable<String, Object> shareParams, ShareActionCallback callback) {
    // The callback is stored before sharing starts so onShareSuccess or onShareFailed can reach
    // it. A later share call replaces it.
    mShareCallback = callback;
    ShareService.instance().share(channel, shareParams);
  }

  private void autoLogin(boolean autologin) {
    WritableMap params = Arguments.createMap();
    // The flag goes to React under the key AutoLogin; doLogin and bridgeDoLogin send it on every
    // channel.
    params.putBoolean("AutoLogin", autologin);
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "AUTH_NATIVE_AUTO_LOGIN", params);
  }

  public String getChannelPlatform() {
    ApplicationInfo appInfo = getApplicationInfo();
    String channel;
    if (appInfo != null && appInfo.metaData != null) {
      channel = appInfo.metaData.getString("APP_CHANNEL");
    } else {
      channel = CHANNEL_DEFAULT;
    }
    // Mapping: metadata equal to CHANNEL_TXYSDK is reported as CHANNEL_YINGYONGBAO, and
    // CHANNEL_VIVO_NET is reported as CHANNEL_VIVO. Missing metadata or a missing key gives
    // CHANNEL_DEFAULT, so the result is never null.
    if (channel != null && CHANNEL_TXYSDK.equals(channel)) {
      channel = CHANNEL_YINGYONGBAO;
    }
    if (channel != null && CHANNEL_VIVO_NET.equals(channel)) {
      channel = CHANNEL_VIVO;
    }
    return channel != null ? channel : CHANNEL_DEFAULT;
  }

  public void setEvent(String eventName, WritableMap params) {
    // Only buffers the event; nothing is sent until initFinished. Using the same name again
    // overwrites the earlier parameters.
    events.put(eventName, params);
  }

  public void setDeviceId(String deviceId) {
    mDeviceId = deviceId;
  }

  public String getBackgroundColor() {
    return mBackgroundColor;
  }

  public void clearEvents() {
    events.clear();
  }

  public WritableMap getParams(String moduleName) {
    // Values are read with getString, which turns numbers and booleans into text, so every entry
    // reaches React as a string. A key that fails is logged and skipped, and the remaining keys
    // are still copied.
    WritableMap writableMap = Arguments.createMap();
    JSONObject moduleObject = CoreWrapper.getModuleParams(moduleName);
    if (moduleObject != null) {
      Iterator<String> keys = moduleObject.keys();
      while (keys.hasNext()) {
        try {
          String key = keys.next();
          String value = moduleObject.getString(key);
          writableMap.putString(key, value);
        } catch (JSONException e) {
          Log.e(TAG, "解析模块参数失败: " + moduleName, e);
        }
      }
    }
    return writableMap;
  }

  public WritableMap getKmsConfig() {
    WritableMap writableMap = Arguments.createMap();
    // Each value is concatenated with "", so a null value arrives in React as the text "null".
    HashMap<String, String> configHashMap = CoreWrapper.getKmsConfig();
    for (String key : configHashMap.keySet()) {
      writableMap.putString(key, "" + configHashMap.get(key));
    }
    return writableMap;
  }

  public String getKmsConfigParams(String name) {
    HashMap<String, String> kmsConfig = CoreWrapper.getKmsConfig();
    // An unknown name gives ""; a known name returns whatever the config map holds for it.
    if (kmsConfig.containsKey(name)) {
      return kmsConfig.get(name);
    }
    return "";
  }

  public void tryExitApp() {
    // finish only asks for the activity to close; System.exit(0) then ends the whole process
    // straight away.
    mActivity.finish();
    System.exit(0);
  }

  public void showAlertDialog(HashMap params, final Callback cb) {
    // The dialog is built and shown on the UI thread, so this method can be called from any
    // thread.
    mActivity.runOnUiThread(() -> {
      AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
      configureDialogContent(builder, params);
      configureDialogButtons(builder, params, cb);
      showConfiguredDialog(builder);
    });
  }

  private void configureDialogContent(AlertDialog.Builder builder, HashMap params) {
    // Each value is cast to String. A missing or empty title or message leaves that part out of
    // the dialog.
    String title = (String) params.get("title");
    if (title != null && !title.isEmpty()) {
      builder.setTitle(title);
    }
    String message = (String) params.get("msg");
    if (message != null && !message.isEmpty()) {
      builder.setMessage(message);
    }
  }

  private void configureDialogButtons(AlertDialog.Builder builder, HashMap params, Callback cb) {
    // 提取公共的 OnClickListener
    DialogInterface.OnClickListener listener = (dialog, which) -> cb.invoke("buttonClicked", which);

    // All three buttons share one listener, which invokes cb with "buttonClicked" and the
    // DialogInterface constant: -1 for positive, -2 for negative and -3 for neutral.
    setDialogButton(builder, params, "buttonPositive", listener, DialogInterface.BUTTON_POSITIVE);
    setDialogButton(builder, params, "buttonNegative", listener, DialogInterface.BUTTON_NEGATIVE);
    setDialogButton(builder, params, "buttonNeutral", listener, DialogInterface.BUTTON_NEUTRAL);
  }

  private void setDialogButton(AlertDialog.Builder builder, HashMap params, 
                               String buttonKey, DialogInterface.OnClickListener listener, int buttonType) {
    String buttonText = (String) params.get(buttonKey);
    // A button whose text is missing or empty is not added, so a dialog can end up with no buttons
    // at all.
    if (buttonText != null && !buttonText.isEmpty()) {
      switch (buttonType) {
        case DialogInterface.BUTTON_POSITIVE:
          builder.setPositiveButton(buttonText, listener);
          break;
        case DialogInterface.BUTTON_NEGATIVE:
          builder.setNegativeButton(buttonText, listener);
          break;
        case DialogInterface.BUTTON_NEUTRAL:
          builder.setNeutralButton(buttonText, listener);
          break;
        default:
          Log.w(TAG, "不支持的对话框按钮类型: " + buttonType);
          break;
      }
    }
  }

  private void showConfiguredDialog(AlertDialog.Builder builder) {
    AlertDialog alertDialog = builder.create();
    // Touching outside the dialog does not dismiss it; the back key is handled by the listener
    // below instead.
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
      // Back finishes the host activity and closes the dialog without calling cb. Returning false
      // lets the key event continue to the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        mActivity.finish();
        dialog.dismiss();
      }
      return false;
    });
    alertDialog.show();
  }

  private void loginAnalytics(String uid) {
    // Passes the user id to every registered analytics plugin, and also sets it as the crash
    // plugin's user identifier when a crash plugin exists.
    Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
    for (String key : analyticsPlugins.keySet()) {
      InterfaceAnalytics plugin = analyticsPlugins.get(key);
      plugin.login(uid);
    }
    InterfaceCrash plugin = AgentManger.getInstance().getCrashPlugin();
    if (plugin != null) {
      plugin.setUserIdentifier(uid);
    }
  }

  @SuppressWarnings("unchecked")
  private void setUserProperties(String propertyName, java.util.Hashtable<String, Object> value) {
    Hashtable<String, InterfaceAnalytics> analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
    if (analyticsPlugins.size() > 0) {
      for (Object key : analyticsPlugins.keySet()) {
        InterfaceAnalytics plugin = analyticsPlugins.get(key);
        // getDeclaredMethod searches only the plugin's own class, not inherited methods, and needs
        // the exact parameter types String and Hashtable. A failure for one plugin is logged, and
        // the loop moves on to the next.
        if (plugin.isSupportFunction("setUserProperties")) {
          try {
            java.lang.reflect.Method method = plugin.getClass().getDeclaredMethod("setUserProperties", String.class,
                Hashtable.class);
            method.invoke(plugin, propertyName, value);
          } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "设置用户属性失败: " + propertyName, e);
          }
        }
      }
    }
  }

  public String getAppVersion() {
    String version = "";
    if (mActivity != null) {
      // Gives "" when there is no activity or the package lookup fails.
      PackageInfo packageInfo = getPackageInfo();
      if (packageInfo != null) {
        version = packageInfo.versionName;
      }
    }

    return version;
  }

  public String getPlatformType() {
    String platform = "";
    InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
    // The method is found by reflection, and only when the plugin reports support for getPlatform.
    // Any reflection failure leaves "".
    if (plugin != null && plugin.isSupportFunction("getPlatform")) {
      try {
        java.lang.reflect.Method method = plugin.getClass().getDeclaredMethod("getPlatform");
        platform = (String) method.invoke(plugin);
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        Log.e(TAG, "获取平台类型失败", e);
        platform = "";
      }
    }
    return platform;
  }

  public void payInKmsSuccessful() {
    // The success is logged at info level under submodule pay before the game callback is told.
    ComponentAttribute componentAttribute = new ComponentAttribute(LogdogLevel.LEVELINFO);
    componentAttribute.setOperation("payInKmsSuccessful");
    componentAttribute.setSubmodule("pay");
    LogdogProxy.log(componentAttribute);
    if (mIapCallback != null) {
      mIapCallback.onPaySuccessed();
    }
  }

  public void payInKmsFailed(HashMap params) {
    // Ret must be a Double, and it is truncated to an int; for example, 2.0 becomes 2. Any other
    // type throws ClassCastException before anything is logged.
    int code = ((Double) params.get("Ret")).intValue();
    String msg = (String) params.get("Message");

    ComponentAttribute componentAttribute = new ComponentAttribute(LogdogLevel.LEVELINFO);
    componentAttribute.setOperation("payInKmsFailed");
    componentAttribute.setSubmodule("pay");

    // The anonymous JSONObject subclass fills in code and message from its initializer block.
    componentAttribute.setInfo(new JSONObject() {
      {
        try {
          put("code", code);
          put("message", msg);
        } catch (JSONException e) {
          Log.e(TAG, "Failed to set payment failure info", e);
        }
      }
    });
    LogdogProxy.log(componentAttribute);
    if (mIapCallback != null) {
      mIapCallback.onPayFailed(code, msg);
    }
  }

  public boolean isChannelPlatform() {
    // Any channel other than CHANNEL_DEFAULT counts as a channel platform. getChannelPlatform
    // never returns null, so this comparison always has a value to check.
    return !CHANNEL_DEFAULT.equals(getChannelPlatform());
  }

  public String getStorageDirectoryPath() {
    // From API 30 onward the method returns "" instead of a path.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    return "";
  }

  public void doPay(Activity activity, IAPActionCallback appCallback, HashMap<String, Object> payInfo) {
    // 参数有效性检查
    if (mComponentView == null) {
      return;
    }

    Object isNeedPayViewObj = payInfo.get("isNeedPayView");
    // Only a missing key or Boolean.TRUE shows the view. The string "true", or Boolean false,
    // leaves it hidden.
    if ((isNeedPayViewObj == null || Boolean.TRUE.equals(isNeedPayViewObj))) {
      mComponentView.showComponentView(activity);
    }

    // 设置激活状态和回调
    mActivity = activity;
    mIapCallback = appCallback;
    payInKms(payInfo);
  }

  public void payInKms(HashMap<String, Object> info) {
    // The caller's map itself is stored, not a copy, so later changes the caller makes to it show
    // up in isNewBie and replaceOrder.
    mPayInfo = info;
    WritableMap writableMap = Arguments.createMap();
    for (Map.Entry<String, Object> entry : info.entrySet()) {
      String entrykey = entry.getKey();
      Object entryvalue = entry.getValue();
      // Only String, Integer, Boolean and Double keep their type; Long, Float, nested maps and
      // null values are sent as null. For example, {"amount": 600, "orderId": "A1"} turns into
      // putInt and putString.
      if (entryvalue instanceof String) {
        writableMap.putString(entrykey, (String) entryvalue);
      } else if (entryvalue instanceof Integer) {
        writableMap.putInt(entrykey, (Integer) entryvalue);
      } else if (entryvalue instanceof Boolean) {
        writableMap.putBoolean(entrykey, (Boolean) entryvalue);
      } else if (entryvalue instanceof Double) {
        writableMap.putDouble(entrykey, (Double) entryvalue);
      } else {
        writableMap.putNull(entrykey);
      }
    }
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "IAP_NATIVE_PAY_IN_KMS", writableMap);
  }

  public void doLogin(Activity activity, AuthActionCallback appCallback, boolean isAutoLogin) {
    // 检查是否需要阻止登录流程
    if (NoticeService.instance().isShowing() || mComponentView == null) {
      return;
    }
    // 设置登录状态和回调
    mActivity = activity;
    mAuthCallback = appCallback;
    mRefreshingToken = false;
    mAutoLogin = isAutoLogin;
    // tryShowComponentView only posts to the UI thread, so isLoggingIn is already false again by
    // the time the view appears. It is true only while the post is being queued.
    isLoggingIn = true;
    // On CHANNEL_DEFAULT the component view is shown; on channel platforms it stays hidden, and
    // only the event below is sent.
    if (!isChannelPlatform()) {
      tryShowComponentView();
    }
    isLoggingIn = false;

    autoLogin(isAutoLogin);
  }

  /**
   * Follows the same flow as doLogin, but keeps the activity and auth callback stored by an
   * earlier doLogin.
   */
  public void bridgeDoLogin(boolean isAutoLogin) {
    if (NoticeService.instance().isShowing() || mComponentView == null) {
      return;
    }
    mRefreshingToken = false;
    mAutoLogin = isAutoLogin;
    isLoggingIn = true;
    if (!isChannelPlatform()) {
      tryShowComponentView();
    }
    isLoggingIn = false;

    autoLogin(isAutoLogin);
  }

  public void refreshOAuthToken(String oauthToken) {
    // Setting this flag changes how the next onLoginSuccess behaves: it closes the view and skips
    // the real-name request.
    mRefreshingToken = true;
    WritableMap params = Arguments.createMap();
    // The token is sent under the key UserId.
    params.putString("UserId", oauthToken);
    ComponentReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_REFRESH_TOKEN", params);
  }

  public void onLoginSuccess(HashMap params) {
    Log.d("onLogin", "success");
    // isLogin is set even when no auth callback is stored and the rest of the method is skipped.
    isLogin = true;
    if (mAuthCallback == null) { // 提前返回
      return;
    }

    // Each of these four keys, when present, is copied into the statistics user info as text
    // through toString.
    if (params.get("user_id") != null) {
      StatisticsEventProxy.getInstance().setUserInfo("id", Objects.requireNonNull(params.get("user_id")).toString());
    }
    if (params.get("username") != null) {
      StatisticsEventProxy.getInstance().setUserInfo("username", Objects.requireNonNull(params.get("username")).toString());
    }
    if (params.get("login_type") != null) {
      StatisticsEventProxy.getInstance().setUserInfo("login_type", Objects.requireNonNull(params.get("login_type")).toString());
    }
    if (params.get("is_register") != null) {
      StatisticsEventProxy.getInstance().setUserInfo("is_register", Objects.requireNonNull(params.get("is_register")).toString());
    }

    mAuthCallback.onLoginSuccessed(params);
    // The register event id is read fresh from developer info on every login, before
    // doRegisterEvent needs it.
    setRegisterEventId();
    if (params.containsKey("is_register")) {
      // is_register must be a String. Boolean.valueOf treats "true" in any letter case as true and
      // anything else as false. All values are copied as text into the event parameters.
      String isRegister = (String) params.get("is_register");
      Hashtable ht = new Hashtable(params);
      Hashtable<String, String> hashtable = new Hashtable<String, String>();
      for (Object key : ht.keySet()) {
        hashtable.put(key.toString(), ht.get(key).toString());
      }
      doRegisterEvent(Boolean.valueOf(isRegister), hashtable);
    }

    // On a channel platform, or during a token refresh, the view closes at once. A channel login
    // that is not a refresh also reports the real name as already checked, with is_had_auth true.
    // On CHANNEL_DEFAULT without a refresh, React is asked to run the real-name check instead.
    if (!getChannelPlatform().equals(CHANNEL_DEFAULT) || mRefreshingToken) {
      tryCloseView();
      if (!mRefreshingToken) {
        HashMap hashMap = new HashMap();
        hashMap.put("is_had_auth", true);
        mAuthCallback.onRealNameChecked(true, hashMap);
      }
    } else {
      WritableMap params_event = Arguments.createMap();
      ComponentReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_SAFETY_CHECK_REAL_NAME", params_event);
    }

    if (params.containsKey("user_id")) {
      // user_id is cast to String for the analytics login, unlike the toString copies made above.
      loginAnalytics((String) params.get("user_id"));
    }
    // Cleared last so that the branch above could still tell whether this login came from a
    // refresh.
    mRefreshingToken = false;
  }

  public void onLoginFailed(int code, String msg) {
    Log.d("onLogin", "failed");
    ComponentAttribute componentAttribute = new ComponentAttribute(LogdogLevel.LEVELINFO);
    componentAttribute.setSubmodule("auth");
    componentAttribute.setOperation("loginFailed");
    componentAttribute.setInfo(new JSONObject() {
      {
        try {
          put("code", code);
          put("message", msg);
        } catch (JSONException e) {
          Log.e(TAG, "Failed to set login failure info", e);
        }
      }
    });
    // The failure is logged twice, once to the log proxy and once to statistics, before isLogin is
    // cleared.
    LogdogProxy.log(componentAttribute);
    StatisticsEventProxy.getInstance().sendEvent(
        new StatisticsEventBuilder()
            .setErrorCode("K" + code)
            .setLevel("warning")
            .setEventName("LoginFailed")
            .addEventInfo(EVENT_INFO_KEY_ERROR_MESSAGE, msg)
            .build()
    );

    isLogin = false;
    if (mAuthCallback != null) {
      mAuthCallback.onLoginFailed(code, msg);
    }

    // The view is closed only if it has been created; a failure before initialisation still
    // reaches the callback.
    if (mComponentView != null) {
      tryCloseView();
    }
  }

  private boolean isNewBie = false;

  public boolean isNewBie() {
    // The key must hold a Boolean. When the last pay info has no such key, the previous answer is
    // kept, and it starts as false.
    if (mPayInfo.containsKey("newbie")) {
      isNewBie = (boolean) mPayInfo.get("newbie");
    }
    return isNewBie;
  }

  public void tryCloseLoginView() {
    tryCloseView();
  }

  private void setRegisterEventId() {
    Hashtable<String, String> devInfo = PluginWrapper.getDeveloperInfo();
    // If the developer info lacks the key, the previous id stays; it starts as an empty string.
    if (devInfo.containsKey("AdjustRegistEventId")) {
      strRegisterEventId = devInfo.get("AdjustRegistEventId");
    }
  }

  public String getRegisterEventId() {
    return strRegisterEventId;
  }

  private void doRegisterEvent(boolean isRegister, Hashtable<String, String> eventParams) {
    String strEventID = getRegisterEventId();
    // Fires only for new registrations that have a configured id. The event goes to whichever of
    // the two letter-case variants of the plugin key is registered, and to both if both are.
    if (isRegister && !strEventID.isEmpty()) {
      Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
      if (plugins.containsKey("Adjust")) {
        plugins.get("Adjust").logEvent(getRegisterEventId(), eventParams);
      }
      if (plugins.containsKey("adjust")) {
        plugins.get("adjust").logEvent(getRegisterEventId(), eventParams);
      }
    }
  }

  /**
   * 获取用户信息
   */
  public void getUserInfo() {
    WritableMap params = Arguments.createMap();
    // Sends an empty map; this request carries no parameters.
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "AUTH_NATIVE_GET_USER_INFO", params);
  }

  public void onCheckRealNameSuccess(boolean success, HashMap info) {
    tryCloseView();
    // Stored before the callback runs so that setUserInfo can later add the identity number.
    realNameInfo = info;
    mAuthCallback.onRealNameChecked(success, info);
  }

  public HashMap<String, String> getRealNameInfo() {
    return realNameInfo;
  }

  public void tryOpenRealNameView() {
    if (mActivity != null) {
      // The event is sent before the view is shown, and both happen on the UI thread.
      mActivity.runOnUiThread(() -> {
        WritableMap params = Arguments.createMap();
        ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "AUTH_NATIVE_OPEN_REAL_NAME_VIEW", params);
        mComponentView.showComponentView(mActivity);
      });
    }
  }

  // 设置游戏时长并且启动定时器
  public void setPlayTimeAndStartTimer(int playTime) {
    // Every call stops the previous executor and builds a new single-thread one, so only the
    // latest call's timer runs. The factory's counter has no locking, which holds up only because
    // a single core thread is created.
    stopPlayTimeTimer();
    // DiscardPolicy silently drops a task submitted after shutdown, instead of throwing
    // RejectedExecutionException.
    scheduler = new ScheduledThreadPoolExecutor(1,
        new ThreadFactory() {
          private int count = 0;

          @Override
          public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("DownloaderTimer-Thread-" + (count++));
            return thread;
          }
        },
        new ThreadPoolExecutor.DiscardPolicy());
    // The task fires once, playTime seconds from now. In the foreground the callback is posted to
    // the UI thread. In the background only mNeedAntiAddiction is set, and reacting to it is left
    // to the host activity, which reads isNeedAntiAddiction when the game is back.
    scheduler.schedule(() -> {
      if (mIsForeground) {
        mActivity.runOnUiThread(() -> onAntiAddictionCallback());
      } else {
        mNeedAntiAddiction = true;
      }
    }, playTime, TimeUnit.SECONDS);
  }

  // 关闭定时器
  public void stopPlayTimeTimer() {
    // A scheduler that was never created, or is already shut down, is left alone, so a second call
    // has no effect.
    if (scheduler != null && !scheduler.isShutdown()) {
      // shutdownNow() also cancels the delayed task that is already scheduled.
      scheduler.shutdownNow();
    }
  }

  // 防沉迷回调函数
  public void onAntiAddictionCallback() {
    // The analytics event is logged even when no auth callback is stored.
    AnalyticsService.getInstance().logEvent("kms_return_anti_addiction_callback", new HashMap<>());
    if (mAuthCallback != null) {
      mAuthCallback.onAntiAddictionCallback();
    }
  }

  public void setForeground(boolean mIsForeground) {
    // The timer task reads this flag when it fires, and it decides between posting the callback
    // and setting mNeedAntiAddiction.
    this.mIsForeground = mIsForeground;
  }

  public boolean isNeedAntiAddiction() {
    return mNeedAntiAddiction;
  }

  public void setNeedAntiAddiction(boolean needAntiAddiction) {
    this.mNeedAntiAddiction = needAntiAddiction;
  }

  public double pxToDip(Context context, double px) {
    // Unlike pxToDp, there is no rounding and the result is a double: 96 px at density 2.75 gives
    // about 34.91.
    return px / context.getResources().getDisplayMetrics().density;
  }

  public float getScaledDensity(Activity activity) {
    // scaledDensity includes the user's font scale; for example, density 3 with a font scale of
    // 1.15 gives 3.45.
    return activity.getResources().getDisplayMetrics().scaledDensity;
  }

  public String getSafeOffset(Activity activity) {
    JSONObject offsetObj = new JSONObject();

    try {
      // The zero defaults are written first, so all four keys exist even when there is no cutout.
      offsetObj.put("left", DEFAULT_SAFE_OFFSET);
      offsetObj.put("bottom", DEFAULT_SAFE_OFFSET);
      offsetObj.put("right", DEFAULT_SAFE_OFFSET);
      offsetObj.put("top", DEFAULT_SAFE_OFFSET);
    } catch (JSONException e) {
      Log.e(TAG, "创建安全边距JSON失败", e);
    }

    WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
    // Values put here are raw pixels; getSafeOffsetAsDp converts them afterwards.
    if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      DisplayCutout cutout = insets.getDisplayCutout();
      if (cutout != null) {
        try {
          offsetObj.put("left", cutout.getSafeInsetLeft());
          offsetObj.put("bottom", cutout.getSafeInsetBottom());
          offsetObj.put("right", cutout.getSafeInsetRight());
          offsetObj.put("top", cutout.getSafeInsetTop());
        } catch (JSONException e) {
          Log.e(TAG, "设置安全区域偏移量失败", e);
        }
      }
    }

    return offsetObj.toString();
  }

  public String getSafeOffsetAsDp(Activity activity) {
    String safeOffsetPx = getSafeOffset(activity);

    try {
      JSONObject offsetObj = new JSONObject(safeOffsetPx);
      // Each side becomes a double in dp; for example, a top inset of 96 px at density 3 gives
      // 32.0.
      offsetObj.put("left", pxToDip(activity, offsetObj.getDouble("left")));
      offsetObj.put("bottom", pxToDip(activity, offsetObj.getDouble("bottom")));
      offsetObj.put("right", pxToDip(activity, offsetObj.getDouble("right")));
      offsetObj.put("top", pxToDip(activity, offsetObj.getDouble("top")));
      return offsetObj.toString();
    } catch (JSONException e) {
      Log.e(TAG, "转换安全区域为DP失败", e);
      // On a parse failure, a fixed string with all four sides set to 0 is returned.
      return "{'left':0,'bottom':0,'right':0,'top':0}";
    }
  }

  public String getAdaptiveInfo() {
    // mActivity must already be set, because it supplies both the insets and the density.
    String safeOffset = getSafeOffsetAsDp(mActivity);
    float scaledDensity = getScaledDensity(mActivity);
    String adaptiveInfo = null;
    try {
      JSONObject jsonObject = new JSONObject(safeOffset);
      // The scaled density is stored as a string under sp, alongside the four dp insets.
      jsonObject.put("sp", String.valueOf(scaledDensity));
      adaptiveInfo = jsonObject.toString();
    } catch (Exception e) {
      // On any failure a toast is shown and the method returns null.
      Toast.makeText(mActivity, "User:setAdaptiveInfo Failed", Toast.LENGTH_SHORT).show();
    }
    return adaptiveInfo;
  }

  public boolean getIsShowUser() {
    return mIsShowUser;
  }

  /**
   * 打开用户中心界面
   * 
   * @param userId
   * @param callback
   */
  public void showUserCenterView(String userId, UserActionCallback callback) {
    // The callback is stored even when there is no activity and nothing is shown; LogoutCallback
    // calls it later.
    mUserCallback = callback;
    if (mActivity != null) {
      mActivity.runOnUiThread(() -> {
        // The flag is set on the UI thread, so getIsShowUser reads false until this post runs.
        mIsShowUser = true;
        mComponentView.showComponentView(mActivity);
        WritableMap params = Arguments.createMap();
        ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "USER_NATIVE_OPEN_USER_CENTER_VIEW",
            params);
      });
    }
  }

  /**
   * 尝试关闭用户信息界面
   */
  public void tryCloseUserView() {
    if (mActivity != null) {
      mActivity.runOnUiThread(() -> {
        mIsShowUser = false;
        mComponentView.tryCloseView();
      });
    }
  }

  /**
   * 设置用户信息，打开用户中心时调用
   * 
   * @param userInfo
   */
  public void setUserInfo(String userInfo) {
    WritableMap writableMap = Arguments.createMap();
    try {
      JSONObject jsonObject = new JSONObject(userInfo);
      // getString turns non-string values into text, so every field reaches React as a string.
      for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
        Object key = iterator.next();
        String value = jsonObject.getString(key.toString());
        writableMap.putString(key.toString(), value);
      }
      HashMap realNameInfo = getRealNameInfo();
      // When real-name data has been stored, its id_card_no is added as identity; if that entry is
      // absent, null is put.
      if (!realNameInfo.isEmpty()) {
        String identity = (String) realNameInfo.get("id_card_no");
        writableMap.putString("identity", identity);
      }
      ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "USER_NATIVE_INIT_USER_INFO", writableMap);
    } catch (Exception e) {
      Log.e(TAG, "Failed to set user info", e);
    }
  }

  /**
   * 登出
   */
  public void Logout() {
    Hashtable<String, InterfaceUser> plugins = AgentManger.getInstance().getUserPlugins();
    for (Map.Entry<String, InterfaceUser> plugin : plugins.entrySet()) {
      InterfaceUser userPlugin = plugin.getValue();
      // Only plugins that report being logged in are asked to log out.
      if (userPlugin.isLoggedIn()) {
        userPlugin.logout();
      }
    }
  }

  public void LogoutCallback() {
    // Plugins are logged out first, and only then is the user-centre callback told.
    Logout();
    if (mUserCallback != null) {
      mUserCallback.LogoutCallback();
    }
  }

  public void callToLogoutCallback() {
    // Tells only the auth callback; no plugin is logged out here.
    if (mAuthCallback != null) {
      mAuthCallback.onLogoutSuccessed();
    }

  }

  /**
   * 根据订单号 查询订单信息
   */
  public HashMap<String, String> getOrderInfoByOrderId(String orderId) {
    HashMap<String, String> orderInfo = new HashMap<>();
    InterfaceIAP iapPlugin = AgentManger.getInstance().getIAPPlugin();
    String pluginName = "";
    if (iapPlugin != null) {
      // Names are lower-cased with Locale.ROOT, so the comparison below does not depend on the
      // device locale.
      pluginName = iapPlugin.getPluginName().toLowerCase(Locale.ROOT);
    }
    // For these two plugin names, and for a plugin without getOrderInfoByOrderNo, an empty map is
    // returned.
    if ("alipay".equals(pluginName) || "wechat".equals(pluginName)) {
      return orderInfo;
    } else if (iapPlugin != null && iapPlugin.isSupportFunction("getOrderInfoByOrderNo")) {
      orderInfo = iapPlugin.getOrderInfoByOrderNo(orderId);
    }
    return orderInfo;
  }

  /**
   * 尝试进行消单，传入渠道的角标可以对对应的渠道消单
   * @param iapChannel 渠道的角标
   */

  public void replaceOrder(String iapChannel, String orderId, IAPActionCallback iapCallback) {
    mIapCallback = iapCallback;
    // The plugin is chosen by channel, while getOrderInfoByOrderId below asks the plugin returned
    // by getIAPPlugin() with no argument.
    InterfaceIAP iapPlugin = AgentManger.getInstance().getIAPPlugin(iapChannel);
    if (iapPlugin == null) {
      replaceOrderFailed(10401001, "IAP插件未找到，渠道: " + iapChannel);
      return;
    }
    
    try {
      iapPlugin.replaceOrder(getOrderInfoByOrderId(orderId));
    } catch (Exception e) {
      // Any exception from the plugin is reported as a failure with an empty message.
      replaceOrderFailed(10403001, "");
    }
  }

  public void replaceOrder() {
    Hashtable<String, InterfaceIAP> iapPlugins = AgentManger.getInstance().getIAPPlugins();
    if (iapPlugins == null || iapPlugins.isEmpty()) {
      replaceOrderFailed(10401001, "IAP插件未找到");
      return;
    }
    
    try {
      for (Map.Entry<String, InterfaceIAP> iapMap : iapPlugins.entrySet()) {
        InterfaceIAP plugin = iapMap.getValue();
        // The order id comes from the last payInKms info, and a missing id ends in the catch below
        // as a failure. Every plugin receives the same order info, and the first exception ends
        // the loop.
        plugin.replaceOrder(getOrderInfoByOrderId(mPayInfo.get("orderId").toString()));
      }
    } catch (Exception e) {
      replaceOrderFailed(10403001, "");
    }
  }

  public void replaceOrderSuccess() {
    WritableMap params = Arguments.createMap();
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "USER_NATIVE_REPLACE_ORDER_SUCCESS", params);
    if (mIapCallback != null) {
      mIapCallback.onReplaceOrderSuccessed();
    }
  }

  public void replaceOrderFailed(int code, String msg) {
    WritableMap params = Arguments.createMap();
    // The React event carries no code or message; only the game callback receives them.
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "USER_NATIVE_REPLACE_ORDER_FAILED", params);
    if (mIapCallback != null) {
      mIapCallback.onReplaceOrderFailed(code, msg);
    }
  }

  /**
   * 打开客服
   * 
   * @param serviceInfo 客服信息
   */
  public void openService(String serviceInfo) {
    Hashtable<String, String> hashtable = parseServiceInfo(serviceInfo);
    // null here means serviceInfo was not valid JSON.
    if (hashtable == null) {
      Toast.makeText(mActivity, "打开客服失败！请确认参数是否正确", Toast.LENGTH_SHORT).show();
      return;
    }

    InterfaceService plugin = AgentManger.getInstance().getServicePlugin();
    // Without a service plugin nothing opens; tryOpenService falls back to the web view instead.
    if (plugin != null) {
      plugin.start(hashtable);
    }
  }

  public boolean isLogined() {
    return isLogin;
  }

  public void tryOpenService(HashMap<String, String> params) {
    // Hashtable accepts neither null keys nor null values, so a null anywhere in params throws
    // NullPointerException here.
    Hashtable<String, String> hashtable = new Hashtable<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      hashtable.put(entry.getKey(), entry.getValue());
    }
    InterfaceService plugin = AgentManger.getInstance().getServicePlugin();
    if (plugin != null) {
      plugin.start(hashtable);
    } else {
      // With no service plugin registered, support is opened as a web page inside the component
      // view.
      openServiceWithWebView(hashtable);
    }
  }

  public void tryOpenService(String serviceInfo) {
    Hashtable<String, String> hashtable = parseServiceInfo(serviceInfo);
    if (hashtable == null) {
      Toast.makeText(mActivity, "打开客服失败！请确认参数是否正确", Toast.LENGTH_SHORT).show();
      return;
    }

    InterfaceService plugin = AgentManger.getInstance().getServicePlugin();
    if (plugin != null) {
      plugin.start(hashtable);
    } else {
      openServiceWithWebView(hashtable);
    }
  }

  /**
   * 解析服务信息
   */
  private Hashtable<String, String> parseServiceInfo(String serviceInfo) {
    Hashtable<String, String> hashtable = new Hashtable<>();
    // An empty JSON object gives an empty table, not null, so only a parse failure returns null.
    try {
      JSONObject jsonObject = new JSONObject(serviceInfo);
      for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
        Object key = iterator.next();
        String value = jsonObject.getString(key.toString());
        hashtable.put(key.toString(), value);
      }
      return hashtable;
    } catch (JSONException e) {
      Log.e(TAG, "解析客服参数失败", e);
      return null;
    }
  }

  /**
   * 使用WebView打开客服
   */
  private void openServiceWithWebView(Hashtable<String, String> hashtable) {
    String appId = getServiceAppId(hashtable);
    if (appId.isEmpty()) {
      Toast.makeText(mActivity, "appId不能为空", Toast.LENGTH_SHORT).show();
      return;
    }

    String urlWithParams = buildServiceUrl(hashtable, appId);

    // isCloseView defaults to true and jverification to false. parseBoolean maps only "true", in
    // any letter case, to true, so a value such as "yes" turns isCloseView off.
    Boolean isCloseView = true;
    if (hashtable.containsKey("isCloseView")) {
      isCloseView = Boolean.parseBoolean(hashtable.get("isCloseView"));
    }
    Boolean jverification = false;
    if (hashtable.containsKey("jverification")) {
      jverification = Boolean.parseBoolean(hashtable.get("jverification"));
    }
    showServiceWebView(urlWithParams, isCloseView, jverification);
  }

  /**
   * 验证服务渠道
   */
  private boolean validateServiceChannel(Hashtable<String, String> hashtable) {
    // Shows a toast and returns false when the table has no channel key.
    if (!hashtable.containsKey("channel")) {
      Toast.makeText(mActivity, "channel不能为空", Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  /**
   * 获取服务应用ID
   */
  private String getServiceAppId(Hashtable<String, String> hashtable) {
    // An appId in the request takes priority over AppId from the core config. With neither, "" is
    // returned, and openServiceWithWebView stops with a toast.
    if (hashtable.containsKey("appId")) {
      return hashtable.get("appId");
    }

    HashMap<String, String> kmsConfig = CoreWrapper.getKmsConfig();
    if (kmsConfig.containsKey("AppId")) {
      return kmsConfig.get("AppId");
    }

    return "";
  }

  /**
   * 构建服务URL
   */
  private String buildServiceUrl(Hashtable<String, String> hashtable, String appId) {
    HashMap<String, String> kmsConfig = CoreWrapper.getKmsConfig();
    // Worked example: channel release, user id 42, userName "player 1" and appId 100 give the
    // chosen base URL followed by ?&channel=release&userId=42&nickname=player%201&appId=100.
    String url = kmsConfig.containsKey("ServiceUrl") ? kmsConfig.get("ServiceUrl")
        : "https://inapp-mobile.example/support/qiyu.html";
    String channel = getChannelPlatform();
    // Values are URL-encoded, and a missing userName appears as the text "null". The channel
    // comes from the manifest metadata through getChannelPlatform.
    return url + "?&channel=" + Uri.encode(channel) + "&userId=" + Uri.encode(mUserId) +
        "&nickname=" + Uri.encode(hashtable.get("userName")) +
        "&appId=" + Uri.encode(appId);
  }

  /**
   * 显示服务WebView
   */
  private void showServiceWebView(String urlWithParams, Boolean isCloseView, Boolean jverification) {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("Url", urlWithParams);
    writableMap.putBoolean("IsCloseView", isCloseView);
    writableMap.putBoolean("Jverification", jverification);
    // Unlike openWebView, the view is shown directly rather than posted to the UI thread.
    mComponentView.showComponentView(mActivity);
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(), "AUTH_NATIVE_WEB_SCENE", writableMap);
  }

  /**
   * 打开WebView（H5）
   * 
   * @param urlObj URL对象
   */
  public void openWebView(HashMap urlObj) {
    // A map without url is ignored; the value is cast to String.
    if (!urlObj.containsKey("url")) {
      return;
    }
    String url = (String) urlObj.get("url");
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("Url", url);
    // The map is built on the calling thread, and only showing the view and sending the event run
    // on the UI thread.
    mActivity.runOnUiThread(() -> {
      mComponentView.showComponentView(mActivity);
      ComponentReactEventModule.sendEvent(this.getCurrentReactContext(),
          "AUTH_NATIVE_WEB_SCENE", writableMap);
    });
  }

  /**
   * 打开WebView（H5）
   * 
   * @param url URL字符串
   */
  public void openWebView(String url) {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("Url", url);
    mActivity.runOnUiThread(() -> {
      mComponentView.showComponentView(mActivity);
      ComponentReactEventModule.sendEvent(this.getCurrentReactContext(),
          "AUTH_NATIVE_WEB_SCENE", writableMap);
    });
  }

  /**
   * 打开原生WebView
   * 
   * @param url         URL
   * @param orientation 方向
   */
  public void openNativeWebView(String url, int orientation) {
    // Only ORIENTATION_LANDSCAPE (0) and ORIENTATION_PORTRAIT (1) start an activity; any other
    // value does nothing.
    if (orientation == ORIENTATION_LANDSCAPE) {
      Intent intent = new Intent(mActivity, WebViewLandscape.class);
      intent.putExtra("url", url);
      mActivity.startActivity(intent);
    } else if (orientation == ORIENTATION_PORTRAIT) {
      Intent intent = new Intent(mActivity, WebViewPortrait.class);
      intent.putExtra("url", url);
      mActivity.startActivity(intent);
    }
  }

  /**
   * 打开网页链接
   */
  public void openWebLink(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // resolveActivity checks that some app can handle the link before it is started, so
    // startActivity is not called for an unhandled link.
    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
      mActivity.startActivity(intent);
    } else {
      String toastMsg = "无法打开链接，请检查是否安装浏览器";
      // The toast text is picked by substring; the first matching branch wins for a URL that
      // contains several of the checked words.
      if (url.contains("wechat") || url.contains("weixin")) {
        toastMsg = "请检查是否安装微信";
      } else if (url.contains("alipay")) {
        toastMsg = "请检查是否安装支付宝";
      }
      Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();
    }
  }

  public String getPersonalRecommendationType() {
    String personalAdsType = "1";
    // Falls back to "1" when no activity is set or the preference has never been written.
    SharedPreferences sharedPreferences = getSharedPreferences("KMS_SHARED_PROPERTIES", Context.MODE_PRIVATE);
    if (sharedPreferences != null) {
      personalAdsType = sharedPreferences.getString("personal_ads_type", "1");
    }
    return personalAdsType;
  }

  public void setAppManagerCallback(AppManagerCallback appManagerCallback) {
    mAppManagerCallback = appManagerCallback;
  }

  public AppManagerCallback getAppManagerCallback() {
    return mAppManagerCallback;
  }

  public void showNoticeView(HashMap<String, Object> params) {
    NoticeService.instance().showNoticeView();
  }

  public void checkUpdate() {
    WritableMap params_event = Arguments.createMap();
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(),
        "APP_MANAGER_NATIVE_CHECK_UPDATE", params_event);
  }

  public void onCheckedUpdate(HashMap<String, String> params) {
    if (mAppManagerCallback != null) {
      // The callback runs before the flag below is cleared, so it still sees the download view as
      // active.
      mAppManagerCallback.onCheckUpdate(params);
    }

    // 检查完成后清除下载状态标志
    if (AppManagerController.instance().isDownloadInView()) {
      // Clearing the flag stops the onResume listener from starting another check-and-open the
      // next time the app returns to the foreground.
      AppManagerController.instance().setDownloadInView(false);
    }
  }

  public void checkUpdate(boolean isOpenView) {
    // false always sends the plain check, even before React is ready. true holds the
    // check-and-open event in the map until initFinished when React is not ready.
    if (!isOpenView) {
      checkUpdate();
    } else {
      WritableMap params_event = Arguments.createMap();
      if (isReactNativeInit()) {
        ComponentReactEventModule.sendEvent(this.getCurrentReactContext(),
            "APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW", params_event);
      } else {
        setEvent("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW", params_event);
      }
    }
  }

  public void noticeInfoCallback(HashMap<String, Object> notice) {
    if (mAppManagerCallback != null) {
      mAppManagerCallback.onNoticeInfoCallBack(notice);
    }
  }

  public void stopWatchNetSpeed() {
    NetSpeed.getInstance().stopWatchNetSpeed();
  }

  public void startWatchNetSpeed() {
    // Passes the activity and the app-manager callback as they are at the moment of this call.
    NetSpeed.getInstance().startWatchNetSpeed(mActivity, mAppManagerCallback);
  }

  public void doShowNoticeView() {
    NoticeService.instance().showNoticeView();
  }

  public void handleAppLinks(Intent intent) {
    AppManagerController.instance().handleAppLinks(intent);
  }

  /**
   * This getter and the remote-config, download and app-link methods below pass their arguments
   * straight to AppManagerController.
   */
  public String getRemoteConfigString(String remoteConfigKey) {
    return AppManagerController.instance().getRemoteConfigString(remoteConfigKey);
  }

  public int getRemoteConfigInt(String remoteConfigKey) {
    return AppManagerController.instance().getRemoteConfigInt(remoteConfigKey);
  }

  public boolean getRemoteConfigBoolean(String remoteConfigKey) {
    return AppManagerController.instance().getRemoteConfigBoolean(remoteConfigKey);
  }

  // 获取Double类型配置值
  public double getRemoteConfigDouble(String remoteConfigKey) {
    return AppManagerController.instance().getRemoteConfigDouble(remoteConfigKey);
  }

  public long getRemoteConfigLong(String remoteConfigKey) {
    return AppManagerController.instance().getRemoteConfigLong(remoteConfigKey);
  }

  public float getRemoteConfigFloat(String remoteConfigKey) {
    return AppManagerController.instance().getRemoteConfigFloat(remoteConfigKey);
  }

  public void getRemoteABTestValue(String remoteConfigKey, ABTestCallBack callBack) {
    AppManagerController.instance().getRemoteABTestObject(remoteConfigKey, callBack);
  }

  public void fetchRemoteFile() {
    AppManagerController.instance().fetchRemoteFile();
  }

  public void noticeConfirm() {
    if (mAppManagerCallback != null) {
      mAppManagerCallback.onNoticeConfirmCallback();
    }
  }

  public int getOrientation() {
    return orientation;
  }

  public String getOAID() {
    if (mActivity != null) {
      // A non-empty OAID is cached; an empty stored value is read again on the next call.
      if (oaid.isEmpty()) {
        SharedPreferences sp = getSharedPreferences(
            "oaid", Context.MODE_PRIVATE);
        if (sp != null) {
          oaid = sp.getString("OAID", "");
        }
      }
      return oaid;
    }
    return "";
  }

  public void download(String url, String filepath) {
    AppManagerController.instance().download(url, filepath);
  }

  public void download(String filepath) {
    AppManagerController.instance().download(filepath);
  }

  public void downloadWithInstall(String url, String filepath) {
    AppManagerController.instance().downloadWithInstall(url, filepath);
  }

  public void downloadWithInstall(String filepath) {
    AppManagerController.instance().downloadWithInstall(filepath);
  }

  public void openDownloadView(String url, String filepath) {
    AppManagerController.instance().openDownloadView(url, filepath);
  }

  public void openDownloadView(String filepath) {
    AppManagerController.instance().openDownloadView(filepath);
  }

  public void showDownloadView() {
    mActivity.runOnUiThread(() -> {
      WritableMap params_event = Arguments.createMap();
      mComponentView.showComponentView(mActivity);
      ComponentReactEventModule.sendEvent(this.getCurrentReactContext(),
          "APP_MANAGER_SHOW_DOWNLOAD_VIEW", params_event);
    });
  }

  public void sendDownloadProgressIntoView(Map<String, Object> params) {
    // Progress is dropped unless the download view flag is set. Values are converted the same way
    // as in payInKms.
    if (AppManagerController.instance().isDownloadInView() == false) {
      return;
    }
    WritableMap writableMap = Arguments.createMap();
    for (Map.Entry<String, Object> entry : params.entrySet()) {
      String entrykey = entry.getKey();
      Object entryvalue = entry.getValue();
      if (entryvalue instanceof String) {
        writableMap.putString(entrykey, (String) entryvalue);
      } else if (entryvalue instanceof Integer) {
        writableMap.putInt(entrykey, (Integer) entryvalue);
      } else if (entryvalue instanceof Boolean) {
        writableMap.putBoolean(entrykey, (Boolean) entryvalue);
      } else if (entryvalue instanceof Double) {
        writableMap.putDouble(entrykey, (Double) entryvalue);
      } else {
        writableMap.putNull(entrykey);
      }
    }
    ComponentReactEventModule.sendEvent(this.getCurrentReactContext(),
        "APP_MANAGER_DOWNLOAD_PROGRESS", writableMap);
  }

  public void openMarket() {
    // getChannelPlatform never returns null, so the overload always gets a channel it can
    // lower-case.
    String channel = getChannelPlatform();
    openMarket(channel);
  }

  public void openMarket(String channel) {
    if (mActivity == null) {
      return;
    }
    String packageName = getPackageName();
    PackageManager packageManager = getPackageManager();
    // Matching ignores letter case. A channel with no case here, including CHANNEL_DEFAULT, opens
    // nothing.
    switch (channel.toLowerCase(Locale.ROOT)) {
      case "vivo":
        // 尝试使用VIVO专用URI
        Uri vivoUri = Uri.parse("vivomarket://details?id=" + packageName);
        Intent vivoIntent = new Intent(Intent.ACTION_VIEW, vivoUri);
        // This case first tries the store's own URI scheme, then a market URI limited to the
        // store's package. It is the only case that shows a toast when nothing can handle the
        // link.
        if (packageManager != null && vivoIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(vivoIntent);
        } else {
          // 尝试使用VIVO应用商店特定的Intent
          try {
            vivoIntent = new Intent(Intent.ACTION_VIEW);
            vivoIntent.setData(Uri.parse("market://details?id=" + packageName));
            vivoIntent.setPackage("com.bbk.appstore"); // VIVO应用商店包名
            // FLAG_ACTIVITY_NEW_TASK is added only on this fallback intent.
            vivoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (packageManager != null && vivoIntent.resolveActivity(packageManager) != null) {
              mActivity.startActivity(vivoIntent);
            } else {
              Toast.makeText(mActivity, "未安装 VIVO 应用商店", Toast.LENGTH_SHORT).show();
            }
          } catch (Exception e) {
            Log.e(TAG, "打开VIVO应用商店失败", e);
            Toast.makeText(mActivity, "打开市场失败，请手动打开", Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case "huawei":
        Uri huaweiUri = Uri.parse("appmarket://details?id=" + packageName);
        Intent huaweiIntent = new Intent(Intent.ACTION_VIEW, huaweiUri);
        // This case and the ones below do nothing when no installed app resolves the URI.
        if (packageManager != null && huaweiIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(huaweiIntent);
        }
        break;
      case "xiaomi":
        Uri xiaomiUri = Uri.parse("mimarket://details?id=" + packageName);
        Intent xiaomiIntent = new Intent(Intent.ACTION_VIEW, xiaomiUri);
        if (packageManager != null && xiaomiIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(xiaomiIntent);
        }
        break;
      case "oppo":
        Uri oppoUri = Uri.parse("oppomarket://details?id=" + packageName);
        Intent oppoIntent = new Intent(Intent.ACTION_VIEW, oppoUri);
        if (packageManager != null && oppoIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(oppoIntent);
        }
        break;
      case "googleplay":
        Uri googleUri = Uri.parse("market://details?id=" + packageName);
        Intent googleIntent = new Intent(Intent.ACTION_VIEW, googleUri);
        // setPackage limits the market URI to that one store app, so other apps that handle market
        // links are not offered.
        googleIntent.setPackage("com.android.vending"); // 指定Google Play
        if (packageManager != null && googleIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(googleIntent);
        }
        break;
      case "samsung":
        Uri samsungUri = Uri.parse("samsungapps://ProductDetail/" + packageName);
        Intent samsungIntent = new Intent(Intent.ACTION_VIEW, samsungUri);
        if (packageManager != null && samsungIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(samsungIntent);
        }
        break;
      case "lenovo":
        Uri lenovoUri = Uri.parse("leappmarket://details?id=" + packageName);
        Intent lenovoIntent = new Intent(Intent.ACTION_VIEW, lenovoUri);
        if (packageManager != null && lenovoIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(lenovoIntent);
        }
        break;
      case "meizu":
        Uri meizuUri = Uri.parse("mzmarket://details?id=" + packageName);
        Intent meizuIntent = new Intent(Intent.ACTION_VIEW, meizuUri);
        if (packageManager != null && meizuIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(meizuIntent);
        }
        break;
      case "qh360":
        Uri qh360Uri = Uri.parse("360market://details?id=" + packageName);
        Intent qh360Intent = new Intent(Intent.ACTION_VIEW, qh360Uri);
        if (packageManager != null && qh360Intent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(qh360Intent);
        }
        break;
      case "baidu":
        // This case uses the generic market scheme without a package, so any installed app that
        // handles market links may open it.
        Uri baiduUri = Uri.parse("market://details?id=" + packageName);
        Intent baiduIntent = new Intent(Intent.ACTION_VIEW, baiduUri);
        if (packageManager != null && baiduIntent.resolveActivity(packageManager) != null) {
          mActivity.startActivity(baiduIntent);
        }
        break;
    }
  }

  public void doCheckVersionManifest() {
  }

  public void onDestroy() {
  }
}
