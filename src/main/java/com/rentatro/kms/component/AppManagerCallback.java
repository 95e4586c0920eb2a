package com.rentatro.kms.component;

import java.util.HashMap;

/**
 * The host's app-manager callback, set with ComponentService.setAppManagerCallback.
 */
public interface AppManagerCallback {
    void onCheckUpdate(HashMap<String, String> params);

    void onNoticeInfoCallBack(HashMap<String, Object> notice);

    void onNoticeConfirmCallback();

    void onDownloadFailed(int code, String msg);

    /** Bytes received per second, while startWatchNetSpeed watches. */
    void onNetSpeed(long bytesPerSecond);
}
