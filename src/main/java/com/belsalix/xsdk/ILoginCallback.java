package com.belsalix.xsdk;

/**
 * Outcome of an asynchronous plug-in step (SDK init, login), reported by the SDK wrappers to
 * their adapters.
 */
public interface ILoginCallback {

    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
