/*
 * Login, real-name, token refresh, logout and anti-addiction results reach the host through these
 * methods, and each failure carries an int code and a message.
 */
package com.rentatro.kms.component;

import java.util.HashMap;

/**
 * The host's login callback, given to ComponentService.doLogin.
 */
public interface AuthActionCallback {
    void onLoginSuccessed(HashMap params);

    void onLoginFailed(int code, String msg);

    void onRealNameChecked(boolean success, HashMap info);

    void onRefreshTokenSuccess(HashMap<String, Object> result);

    void onRefreshTokenFailed(int code, String msg);

    void onLogoutSuccessed();

    void onAntiAddictionCallback();
}
