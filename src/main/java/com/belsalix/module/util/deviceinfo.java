/*
 * Hands out device identifiers and a map of device facts. The singleton keeps no fields, so each
 * id is read again on every call: v2 is worked out from ANDROID_ID each time, and v3 comes from
 * the app's preferences.
 */
package com.belsalix.module.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Device ids and device info for JS. The original id is ANDROID_ID; v2 is a UUID made from it;
 * v3 is a random UUID kept in the app's preferences, so it stays when ANDROID_ID changes.
 */
public class deviceinfo {
    /**
     * Built eagerly when the class loads; it has no fields, so sharing it across threads shares no
     * state.
     */
    private static final deviceinfo sInstance = new deviceinfo();

    public static deviceinfo getInstance() {
        return sInstance;
    }

    public String getOriginalDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings.Secure becomes an empty string, so v2 always has bytes to hash.
        return id != null ? id : "";
    }

    public String getDeviceIDv2(Context context) {
        // Gives the same UUID each time for the same ANDROID_ID; devices without one all get the
        // same UUID.
        return UUID.nameUUIDFromBytes(getOriginalDeviceID(context).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getDeviceIDv3(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kms_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id_v3", "");
        // The empty default marks a missing id; after clearing app data a new random id is made.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so later calls in this process return the same id.
            sp.edit().putString("device_id_v3", id).apply();
        }
        return id;
    }

    /**
     * Static, unlike the id getters; screen sizes are pixels from the current display metrics, so
     * they follow orientation.
     */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        info.put("language", Locale.getDefault().toLanguageTag());
        info.put("screenWidth", String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
        info.put("screenHeight", String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
        return info;
    }
}
