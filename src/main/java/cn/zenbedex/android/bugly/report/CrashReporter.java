/*
 * Decides whether an uncaught throwable is worth recording and writes its stack trace to a new
 * error file. It records when AppInfo says everything is collected, or when the app package name
 * appears in the message or in any stack frame. Writing gets its context from BuglyContextHolder,
 * initializes the error directory, cleans the package's existing error files and then creates the
 * new file.
 */
package cn.zenbedex.android.bugly.report;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.BuglyContextHolder;
import cn.zenbedex.android.bugly.appinfo.AppInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashReporter {

    public void report(Throwable throwable) {
        boolean reportable = shouldReport(throwable);
        if (reportable) {
            writeErrorFile(throwable);
        }
    }

    private boolean shouldReport(Throwable throwable) {
        // Collect-all is checked first, so the stack scan only runs when it is off.
        return isReportingEnabled() || isFromSdk(throwable);
    }

    private boolean isReportingEnabled() {
        return AppInfo.isCollectAll();
    }

    private boolean isFromSdk(Throwable throwable) {
        String throwableMessage = throwable.getMessage();
        String packageName = AppInfo.getPackageName();
        // With package "com.foo", the frame text "com.foo.Bar.run(Bar.java:10)" contains it and
        // counts. An empty or null message skips straight to the frames.
        if (!TextUtils.isEmpty(throwableMessage) && throwableMessage.contains(packageName)) {
            return true;
        }

        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            // Null frames are skipped, not dereferenced.
            if (element != null) {
                String message = element.toString();
                if (message.contains(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void writeErrorFile(Throwable throwable) {
        Context context = BuglyContextHolder.getContext();
        ErrorFileStore.initErrorDir(context);
        try {
            // Cleaning runs before the new file is created, so it cannot remove the file about to
            // be written.
            ErrorFileStore.cleanErrorFiles(context, AppInfo.getPackageName());
            File errorFile = ErrorFileStore.createErrorFile(context, AppInfo.getPackageName());
            writeStackTrace(throwable, errorFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeStackTrace(Throwable throwable, File errorFile) throws IOException {
        FileWriter fileWriter = new FileWriter(errorFile);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        PrintWriter printWriter = new PrintWriter(bufferedWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        // Closing the PrintWriter also closes the buffered writer and file writer beneath it.
        printWriter.close();
    }

}
