package cn.zenbedex.ecbc.service;

import cn.zenbedex.ecbc.deviceinfo.ReportScheduler;
import cn.zenbedex.ecbc.queue.ReportQueue;

/**
 * Watches the report queue: while records are pending, a device report goes out every period,
 * so records of an unconfirmed report are sent again.
 */
public class Monitor {

    static final long PERIOD_MILLIS = 5 * 60 * 1000;
    private static boolean running;

    public static synchronized void run() {
        if (running) {
            return;
        }
        running = true;
        Scheduler.repeat(new Runnable() {
            @Override
            public void run() {
                if (ReportQueue.getInstance().getPendingReports().length() > 0) {
                    new ReportScheduler().execute();
                }
            }
        }, PERIOD_MILLIS);
    }
}
