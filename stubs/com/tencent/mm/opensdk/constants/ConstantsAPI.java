// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. Command types of requests/responses.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    private ConstantsAPI() {
    }
}
