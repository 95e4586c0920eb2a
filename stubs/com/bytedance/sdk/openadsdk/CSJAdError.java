// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// the error a failed splash load reports.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
