// Stand-in for the JVerification SDK (the real SDK can't be had here): auth page events.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int code, String param);
}
