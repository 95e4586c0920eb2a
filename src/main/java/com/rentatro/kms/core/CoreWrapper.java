package com.rentatro.kms.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Core of the KMS modules. The host calls init from its activity's onCreate and forwards its
 * lifecycle here; every ActivityListener added is told. The KMS config and the modules' params
 * come from the asset file {@value #CONFIG_FILE}: {"kmsConfig": {name: value}, "modules":
 * {moduleName: {name: value}}}.
 */
public class CoreWrapper {
    public static final String CONFIG_FILE = "kms_config.json";
    private static final String TAG = "CoreWrapper";

    private static final List<ActivityListener> sListeners = new CopyOnWriteArrayList<>();
    private static final HashMap<String, String> sKmsConfig = new HashMap<>();
    private static JSONObject sModules = new JSONObject();

    public static void init(Activity activity) {
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject kms = config.optJSONObject("kmsConfig");
            if (kms != null) {
                for (Iterator<String> keys = kms.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    sKmsConfig.put(key, kms.getString(key));
                }
            }
            JSONObject modules = config.optJSONObject("modules");
            sModules = modules != null ? modules : new JSONObject();
        } catch (Exception e) {
            Log.e(TAG, "cannot read assets/" + CONFIG_FILE, e);
        }
    }

    /** The live KMS config, empty before init. */
    public static HashMap<String, String> getKmsConfig() {
        return sKmsConfig;
    }

    /** The params of one module, or null when the config has none. */
    public static JSONObject getModuleParams(String moduleName) {
        return sModules.optJSONObject(moduleName);
    }

    public static void addListener(ActivityListener listener) {
        sListeners.add(listener);
    }

    public static void onResume() {
        for (ActivityListener l : sListeners) l.onResume();
    }

    public static void onPause() {
        for (ActivityListener l : sListeners) l.onPause();
    }

    public static void onStop() {
        for (ActivityListener l : sListeners) l.onStop();
    }

    public static void onRestart() {
        for (ActivityListener l : sListeners) l.onRestart();
    }

    public static void onDestroy() {
        for (ActivityListener l : sListeners) l.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityListener l : sListeners) l.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener l : sListeners) l.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration config) {
        for (ActivityListener l : sListeners) l.onConfigurationChanged(config);
    }
}
