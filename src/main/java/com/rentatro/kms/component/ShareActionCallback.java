package com.rentatro.kms.component;

/**
 * The host's share callback, given to ComponentService.share.
 */
public interface ShareActionCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
