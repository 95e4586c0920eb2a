/*
 * Builds one JSON body per event from the SDK info, the gathered user info and the identifier on
 * the caller's thread. It then queues the POST on a static single-thread executor, so sends from
 * all clients leave one at a time in call order.
 */
package com.rentatro.kms.logdog;

import android.util.Log;

import com.rentatro.kms.core.CoreWrapper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * POSTs each event as JSON, tagged with the SDK info and the user info, to the URL set as
 * "StatisticsUrl" in the KMS config. Sending runs on one background thread; a failed POST is
 * logged and dropped.
 */
public class StatisticsClient {
    private static final String TAG = "StatisticsClient";
    /**
     * Static, so every client shares this one worker thread.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Kept by reference: later changes to the caller's map show up in later events.
     */
    private final HashMap<String, String> mSdkInfo;
    /**
     * Hashtable rejects null keys and values, so both setUserInfo overloads throw on either.
     */
    private final Hashtable<String, String> mUserInfo = new Hashtable<>();
    private String mUserIdentifier = "";

    public StatisticsClient(HashMap<String, String> sdkInfo) {
        mSdkInfo = sdkInfo;
    }

    public void setUserInfo(Hashtable<String, String> userInfo) {
        // Merges: keys absent from the new table keep their old values.
        mUserInfo.putAll(userInfo);
    }

    public void setUserInfo(String key, String value) {
        mUserInfo.put(key, value);
    }

    public void setUserIdentifier(String userIdentifier) {
        mUserIdentifier = userIdentifier;
    }

    public void sendEvent(Map<String, Object> event) {
        // Read on each send, so the URL can change at runtime; before CoreWrapper.init fills the
        // config, every event is dropped here.
        String url = CoreWrapper.getKmsConfig().get("StatisticsUrl");
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no StatisticsUrl, event dropped: " + event);
            return;
        }
        final String body;
        try {
            // SDK info entries become top-level keys; user, userIdentifier, event and timestamp
            // are put afterwards and replace any SDK entries of the same name.
            JSONObject json = new JSONObject(mSdkInfo);
            json.put("user", new JSONObject(mUserInfo));
            json.put("userIdentifier", mUserIdentifier);
            json.put("event", new JSONObject(event));
            json.put("timestamp", System.currentTimeMillis());
            // The body is fixed before queuing, so user info set after this call does not reach an
            // event already queued.
            body = json.toString();
        } catch (Exception e) {
            Log.e(TAG, "cannot build event " + event, e);
            return;
        }
        sExecutor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // getResponseCode waits for the server's answer; any status counts as sent, and
                // only exceptions reach the error log below.
                Log.d(TAG, "event sent (" + conn.getResponseCode() + "): " + body);
                conn.disconnect();
            } catch (Exception e) {
                Log.e(TAG, "cannot send event", e);
            }
        });
    }
}
