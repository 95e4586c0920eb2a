package cn.zenbedex.android.collect.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One touch event: pointer, position, a second pair of values and a time. A time of
 * Integer.MIN_VALUE means the event had none, and the record leaves it out.
 */
public abstract class EventRecord {

    final IDeviceIdService owner;
    final int pointer;
    final int x;
    final int y;
    final int x2;
    final int y2;
    final int time;

    EventRecord(IDeviceIdService owner, int pointer, int x, int y, int x2, int y2, int time) {
        this.owner = owner;
        this.pointer = pointer;
        this.x = x;
        this.y = y;
        this.x2 = x2;
        this.y2 = y2;
        this.time = time;
    }

    abstract String getType();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("p", pointer);
            json.put("x", x);
            json.put("y", y);
            json.put("x2", x2);
            json.put("y2", y2);
            if (time != Integer.MIN_VALUE) {
                json.put("t", time);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
