/*
 * Owns one scheduled background thread for repeating tasks; start has to run before repeat, which
 * uses the executor directly.
 */
package cn.zenbedex.ecbc.service;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The background thread TdEcbc's repeating work runs on.
 */
public class Scheduler {

    private static ScheduledExecutorService executor;

    public static synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    static synchronized void repeat(Runnable task, long periodMillis) {
        // The first run waits a full period, and each later run starts a period after the previous
        // one ends.
        executor.scheduleWithFixedDelay(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
