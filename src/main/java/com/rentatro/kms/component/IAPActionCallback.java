package com.rentatro.kms.component;

/**
 * The host's payment callback, given to ComponentService.doPay and replaceOrder.
 */
public interface IAPActionCallback {
    void onPaySuccessed();

    void onPayFailed(int code, String msg);

    void onReplaceOrderSuccessed();

    void onReplaceOrderFailed(int code, String msg);
}
