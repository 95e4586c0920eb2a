/*
 * Wraps one batch entry that is either a ready JSON record or a raw payload string, with an urgent
 * flag fixed at construction and a sent flag callers toggle.
 */
package cn.zenbedex.android.collect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of an EventBatch: a JSON record or a plain payload.
 */
public class EventItem {

    JSONObject json;
    String payload;
    private final boolean urgent;
    private boolean sent;

    public EventItem(JSONObject json, String payload, boolean urgent) {
        this.json = json;
        this.payload = payload;
        this.urgent = urgent;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public JSONObject toJson() {
        // A JSON record wins over the payload; with neither set, putting a null payload adds no
        // key, so an empty object comes back.
        if (json != null) {
            return json;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("payload", payload);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
