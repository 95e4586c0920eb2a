// Stand-in for the JVerification SDK (the real SDK can't be had here): options for one login.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    boolean autoFinish;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) { this.autoFinish = autoFinish; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public void setAuthPageEventListener(AuthPageEventListener l) { this.authPageEventListener = l; }
}
