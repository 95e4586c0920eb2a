package cn.zenbedex.ecbc.deviceinfo;

/**
 * Runs a device report where it is posted (the main thread).
 */
class ReportTask implements Runnable {

    final ReportScheduler scheduler;

    ReportTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.reportNow();
    }
}
