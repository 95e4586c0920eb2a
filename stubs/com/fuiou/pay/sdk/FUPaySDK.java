// Stand-in for the Fuiou pay SDK (the real SDK can't be had here). No money can move here, so
// every payment answers "not paid"; only a test in this package may flip testPaid.
package com.fuiou.pay.sdk;

import android.app.Activity;

public class FUPaySDK {
    /** Test hook: package-private, so no main code can set it. */
    static boolean testPaid = false;

    private static String wxAppId;
    private static EnvType envType = EnvType.PRO;

    public static void initWXApi(String appId) {
        wxAppId = appId;
    }

    public static void setPayEnvType(EnvType type) {
        envType = type;
    }

    /** Answers the callback at once. */
    public static void startPayType(Activity activity, FUPayType payType, FUPayParamModel model, FUPayCallBack callBack) {
        if (model == null) {
            callBack.payResultCallBack(false, "no order", null);
        } else if (testPaid) {
            callBack.payResultCallBack(true, "order " + model.orderId + " paid " + model.orderAmt + " via " + payType, null);
        } else {
            callBack.payResultCallBack(false, "order " + model.orderId + " not paid", null);
        }
    }
}
