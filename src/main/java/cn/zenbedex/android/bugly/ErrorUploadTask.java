/*
 * Runs on its own thread to upload one stored error file and delete it. Crash dumps, recognized by
 * ErrorFileStore from the path, are sent with uploadCrashDump only when everything is collected or
 * CrashLogScanner finds SDK frames, and are deleted unsent otherwise. Other files are sent with
 * uploadErrorLog. After a failed upload the file stays on disk.
 */
package cn.zenbedex.android.bugly;

import cn.zenbedex.android.bugly.appinfo.AppInfo;
import cn.zenbedex.android.bugly.report.CrashLogScanner;
import cn.zenbedex.android.bugly.report.ErrorFileStore;
import cn.zenbedex.android.bugly.upload.UploadClient;

import java.io.File;

class ErrorUploadTask implements Runnable {

    File file;
    String url;

    public ErrorUploadTask(File file, String url) {
        this.file = file;
        this.url = url;
    }

    @Override
    public void run() {
        boolean isCrashDump = ErrorFileStore.isCrashDump(file.getAbsolutePath());
        if (isCrashDump) {
            // crash dumps not related to the SDK are dropped unless everything is collected
            boolean shouldUpload = AppInfo.isCollectAll() || CrashLogScanner.isCrashLog(file);
            if (shouldUpload) {
                String crashBody = ErrorFileStore.readCrashDump(file);
                boolean success = UploadClient.uploadCrashDump(url, crashBody);
                if (success) {
                    // The result of delete is ignored, so a file that cannot be removed stays in
                    // the error directory even after a successful upload.
                    file.delete();
                }
            } else {
                file.delete();
            }
        } else {
            String debugInfo = ErrorFileStore.readErrorLog(file);
            boolean success = UploadClient.uploadErrorLog(url, debugInfo);
            if (success) {
                file.delete();
            }
        }
    }

}
