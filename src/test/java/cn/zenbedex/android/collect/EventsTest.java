/*
 * Tests that the touch recorder turns add calls into tap, swipe and press JSON records and skips
 * calls it does not record. They also check that EventBatch serializes to null when empty, to a
 * plain item's payload, or to the first urgent unsent item.
 */
package cn.zenbedex.android.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.zenbedex.android.collect.event.ServiceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void touchEventsAreRecordedAsJson() throws Exception {
        ServiceHelper recorder = new ServiceHelper();
        // Five calls give three records: the call starting with 2 and the short call starting with
        // 1 are not recorded.
        recorder.add(0, 1, 10, 20, 0, 0, 500);
        recorder.add(1, 2, 10, 20, 30, 40);
        recorder.add(3, 5, 6, 700);
        recorder.add(2, Integer.MAX_VALUE, 1, 2);
        recorder.add(1, 1, 2, 3);

        JSONArray records = new JSONArray(recorder.getRecords());
        assertEquals(3, records.length());
        JSONObject tap = records.getJSONObject(0);
        assertEquals("tap", tap.getString("type"));
        assertEquals(500, tap.getInt("t"));
        JSONObject swipe = records.getJSONObject(1);
        assertEquals("swipe", swipe.getString("type"));
        assertEquals(30, swipe.getInt("x2"));
        assertFalse(swipe.has("t"));
        JSONObject press = records.getJSONObject(2);
        // The recorder fills p with -1, though no argument passed was -1.
        assertEquals(-1, press.getInt("p"));
        assertEquals(700, press.getInt("t"));
    }

    @Test
    public void urgentItemsComeFirst() throws Exception {
        EventBatch batch = new EventBatch();
        // An empty batch serializes to null.
        assertNull(batch.toJson());
        batch.add(new EventItem(null, "plain", false));
        // With no urgent item, the plain item's text comes back under "payload".
        assertEquals("plain", batch.toJson().getString("payload"));

        EventItem sent = new EventItem(new JSONObject().put("id", "sent"), null, true);
        sent.setSent(true);
        batch.add(sent);
        batch.add(new EventItem(new JSONObject().put("id", "late"), null, false));
        batch.add(new EventItem(new JSONObject().put("id", "urgent"), null, true));
        // The urgent item already marked sent is skipped, and the unsent urgent item wins over the
        // earlier non-urgent one.
        assertEquals("urgent", batch.toJson().getString("id"));
    }
}
