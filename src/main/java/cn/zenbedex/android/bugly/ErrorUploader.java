/*
 * Lists the error directory's files for an error code and starts one unjoined thread per file,
 * each running an ErrorUploadTask, so upload returns before any upload finishes.
 */
package cn.zenbedex.android.bugly;

import android.content.Context;

import cn.zenbedex.android.bugly.report.ErrorFileStore;

import java.io.File;
import java.util.ArrayList;

public class ErrorUploader {

    /**
     * This is read on every call through getUploadUrl, so it must be set before upload to take
     * effect.
     */
    public static String baseUrl = "https://errors.example";

    public static void upload(Context context, String errorCode) {
        ArrayList<File> uploadFileList = ErrorFileStore
                .listErrorFiles(ErrorFileStore.getErrorDir(context), errorCode);
        for (File file : uploadFileList) {
            Thread task = new Thread(new ErrorUploadTask(file, getUploadUrl()));
            task.start();
        }
    }

    private static String getUploadUrl() {
        return baseUrl + "/bugly/errorupload/v1";
    }

}
