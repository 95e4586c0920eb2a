/*
 * Installed as an uncaught-exception handler, it first has CrashReporter record the throwable,
 * then passes the same thread and throwable on to the wrapped handler when one was given.
 */
package cn.zenbedex.android.bugly;

import cn.zenbedex.android.bugly.report.CrashReporter;

public class DelegatingCrashHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler delegate;

    public DelegatingCrashHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        new CrashReporter().report(e);
        if (delegate != null) {
            delegate.uncaughtException(t, e);
        }
    }

}
