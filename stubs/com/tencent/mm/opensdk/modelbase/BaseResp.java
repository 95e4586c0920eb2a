// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses, with a plain Bundle encoding.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** A response from WeChat, carried as Bundle extras with the type key "wx_resp_type". */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** The ConstantsAPI command this response answers. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_type", getType());
        bundle.putInt("wx_err_code", errCode);
        bundle.putString("wx_err_str", errStr);
        bundle.putString("wx_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_err_code");
        errStr = bundle.getString("wx_err_str");
        transaction = bundle.getString("wx_transaction");
    }
}
