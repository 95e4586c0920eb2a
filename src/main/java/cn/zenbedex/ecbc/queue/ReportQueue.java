package cn.zenbedex.ecbc.queue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The records that go with the next device report, by state. Pending records stay until the
 * server has confirmed a report that carried them.
 */
public class ReportQueue {

    private static final ReportQueue INSTANCE = new ReportQueue();

    private final JSONArray pending = new JSONArray();
    private final JSONArray sent = new JSONArray();
    private final JSONArray failed = new JSONArray();
    private final JSONArray retried = new JSONArray();
    private final JSONArray dropped = new JSONArray();
    private final JSONArray cached = new JSONArray();
    /** How many pending records the report on its way carries. */
    private int prepared;

    public static ReportQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(JSONObject record) {
        pending.put(record);
    }

    public JSONArray getPendingReports() {
        return pending;
    }

    public JSONArray getSentReports() {
        return sent;
    }

    public JSONArray getFailedReports() {
        return failed;
    }

    public JSONArray getRetriedReports() {
        return retried;
    }

    public JSONArray getDroppedReports() {
        return dropped;
    }

    public JSONArray getCachedReports() {
        return cached;
    }

    /**
     * Marks the pending records as carried by the report being built.
     */
    public synchronized void prepare() {
        prepared = pending.length();
    }

    /**
     * Removes the records the confirmed report carried; records added since stay for the next.
     */
    public synchronized void clearPending() {
        for (int i = 0; i < prepared && pending.length() > 0; i++) {
            pending.remove(0);
        }
        prepared = 0;
    }
}
