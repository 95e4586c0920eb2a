package com.rentatro.kms.component;

/**
 * The host's user center callback, given to ComponentService.showUserCenterView.
 */
public interface UserActionCallback {
    void LogoutCallback();
}
