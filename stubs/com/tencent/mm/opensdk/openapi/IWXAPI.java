// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. Talks to the WeChat app by Intents.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Records the app id sent along with each request; always true. */
    boolean registerApp(String appId);

    /** Whether the package "com.tencent.mm" is installed. */
    boolean isWXAppInstalled();

    /** The API level of the installed WeChat app, 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Starts WeChat with the request as extras; false when WeChat is missing or the request invalid. */
    boolean sendReq(BaseReq req);

    /** Passes a response or request found in the intent's extras to the handler; false if neither. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
