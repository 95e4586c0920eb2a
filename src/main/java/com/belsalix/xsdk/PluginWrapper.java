package com.belsalix.xsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the plug-in framework for the host and the plug-ins.
 * <p>
 * Start-up: the host calls setInitCallback and addCallback, then initAllPlugins(activity), which
 * reads the config, then AgentManger.getInstance().initAllPlugins(), which builds the plug-ins.
 * The host activity forwards its lifecycle (onResume ... onRequestPermissionsResult) here, and
 * every PluginListener added by a plug-in is told.
 * <p>
 * The config is the asset file {@value #CONFIG_FILE}, a JSON object with two keys:
 * <pre>
 * {
 *   "plugins": [
 *     "com.belsalix.xsdk.wechat.UserAdapter",
 *     "com.belsalix.xsdk.wechat.ShareAdapter",
 *     "com.belsalix.xsdk.fuiou.IAPAdapter"
 *   ],
 *   "developerInfo": {
 *     "WXAppId": "wx0123456789abcdef",
 *     "fuiouEnvMode": "UAT",
 *     "DebugMode": "false"
 *   }
 * }
 * </pre>
 * "plugins" lists the plug-in class names in load order; each needs a public constructor taking a
 * Context, which gets the activity. "developerInfo" holds the settings every plug-in reads through
 * getDeveloperInfo (WXAppId, AdsAppId, fuiouEnvMode, DebugMode, Jiguang_DEBUG, TDRISK_COUNTRY,
 * AdjustRegistEventId, ...); values are read as strings. A missing or unreadable file is logged and
 * leaves no plug-ins and empty developer info.
 */
public class PluginWrapper {

    /**
     * Name of the config file in the app's assets.
     */
    public static final String CONFIG_FILE = "xsdk_config.json";

    private static final String LOG_TAG = "PluginWrapper";

    private static Activity sActivity = null;
    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<>();
    private static List<String> sPluginClassNames = new ArrayList<>();
    private static InitCallback sInitCallback = null;
    private static final List<PluginListener> sListeners = new CopyOnWriteArrayList<>();
    private static final List<ActionCallback> sCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Keeps the activity the plug-ins are built with and reads the config. Callbacks and
     * listeners added earlier are kept.
     */
    public static void initAllPlugins(Activity activity) {
        sActivity = activity;
        Hashtable<String, String> developerInfo = new Hashtable<>();
        List<String> pluginClassNames = new ArrayList<>();
        try {
            JSONObject config = new JSONObject(readAsset(activity, CONFIG_FILE));
            JSONArray plugins = config.optJSONArray("plugins");
            if (plugins != null) {
                for (int i = 0; i < plugins.length(); i++) {
                    pluginClassNames.add(plugins.optString(i));
                }
            }
            JSONObject info = config.optJSONObject("developerInfo");
            if (info != null) {
                Iterator<String> keys = info.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    developerInfo.put(key, info.optString(key));
                }
            }
        } catch (IOException | JSONException e) {
            PluginHelper.logE(LOG_TAG, "cannot read assets/" + CONFIG_FILE, e);
        }
        sDeveloperInfo = developerInfo;
        sPluginClassNames = pluginClassNames;
        PluginHelper.logD(LOG_TAG, "plugins: " + pluginClassNames);
    }

    /**
     * The activity given to initAllPlugins, or null before it.
     */
    public static Context getContext() {
        return sActivity;
    }

    /**
     * Developer info from the config; empty, never null, before initAllPlugins.
     */
    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    public static void setInitCallback(InitCallback callback) {
        sInitCallback = callback;
    }

    public static void addCallback(ActionCallback callback) {
        sCallbacks.add(callback);
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    /**
     * Always posts to the main thread's queue, even when called on the main thread, so the
     * runnable runs after the caller has returned.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onResume() {
        for (PluginListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sListeners) {
            listener.onPause();
        }
    }

    public static void onStop() {
        for (PluginListener listener : sListeners) {
            listener.onStop();
        }
    }

    public static void onRestart() {
        for (PluginListener listener : sListeners) {
            listener.onRestart();
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : sListeners) {
            listener.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (PluginListener listener : sListeners) {
            listener.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener listener : sListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        for (PluginListener listener : sListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Plug-in class names from the config, in load order.
     */
    static List<String> getPluginClassNames() {
        return sPluginClassNames;
    }

    /**
     * Callbacks the result wrappers report to.
     */
    static List<ActionCallback> getCallbacks() {
        return sCallbacks;
    }

    /**
     * Called by AgentManger once every plug-in is built.
     */
    static void notifyInitFinished() {
        if (sInitCallback != null) {
            sInitCallback.onFinish();
        }
    }

    private static String readAsset(Context context, String fileName) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
