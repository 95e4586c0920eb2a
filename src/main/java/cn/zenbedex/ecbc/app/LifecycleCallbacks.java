/*
 * Turns activity resume and pause callbacks into small JSON records queued in the shared
 * ReportQueue for the next device report; every other lifecycle callback does nothing. Nothing is
 * recorded until an instance is registered with the Application.
 */
package cn.zenbedex.ecbc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.ecbc.queue.ReportQueue;

/**
 * Queues each activity's resume and pause for the next device report.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Each record holds the activity's class name under "a", the event under "e" and the
     * wall-clock time in milliseconds under "t"; a JSON error drops the record without notice.
     */
    private void record(Activity activity, String event) {
        try {
            JSONObject record = new JSONObject();
            record.put("a", activity.getClass().getName());
            record.put("e", event);
            record.put("t", System.currentTimeMillis());
            ReportQueue.getInstance().add(record);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "resume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "pause");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
