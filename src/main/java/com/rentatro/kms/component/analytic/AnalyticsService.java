/*
 * Forwards events to each analytics plug-in that AgentManger holds. JSON events are flattened into
 * string maps, and share results become a kms_share_complete event.
 */
package com.rentatro.kms.component.analytic;

import android.util.Log;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the component's events to every analytics plug-in, looked up at each call since the
 * plug-ins load after initAnalyticService.
 */
public class AnalyticsService {
    private static final String TAG = "AnalyticsService";
    private static final AnalyticsService sInstance = new AnalyticsService();

    public static AnalyticsService getInstance() {
        return sInstance;
    }

    public void initAnalyticService() {
        Log.d(TAG, "ready");
    }

    public void logEvent(String eventId, HashMap<String, String> params) {
        for (InterfaceAnalytics plugin : AgentManger.getInstance().getAnalyticsPlugins().values()) {
            // Each plug-in gets its own Hashtable copy. Hashtable takes no nulls, so a null key or
            // value in params throws NullPointerException.
            plugin.logEvent(eventId, new Hashtable<>(params));
        }
    }

    public void logEventWithJson(String eventId, String json) throws JSONException {
        // json must be a JSON object or this throws JSONException, and getString turns numbers,
        // booleans and nested values into their text.
        JSONObject data = new JSONObject(json);
        HashMap<String, String> params = new HashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, data.getString(key));
        }
        logEvent(eventId, params);
    }

    public void completeShare(String platform, boolean success, int code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null platform or msg into the text "null", so the map never holds
        // a null value.
        params.put("platform", String.valueOf(platform));
        params.put("success", String.valueOf(success));
        params.put("code", String.valueOf(code));
        params.put("message", String.valueOf(msg));
        logEvent("kms_share_complete", params);
    }
}
