// Stand-in for the Fuiou pay SDK (the real SDK can't be had here): the pay result callback.
package com.fuiou.pay.sdk;

public interface FUPayCallBack {
    void payResultCallBack(boolean isSuccess, String resultStr, String loginName);
}
