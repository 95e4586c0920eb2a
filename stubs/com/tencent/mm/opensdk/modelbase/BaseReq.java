// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses, with a plain Bundle encoding.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** A request between the app and WeChat, carried as Bundle extras with the type key "wx_req_type". */
public abstract class BaseReq {
    public String transaction;

    /** The ConstantsAPI command of this request. */
    public abstract int getType();

    /** False when the request lacks what WeChat needs; IWXAPI.sendReq then refuses it. */
    public boolean checkArgs() {
        return true;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_req_type", getType());
        bundle.putString("wx_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("wx_transaction");
    }
}
