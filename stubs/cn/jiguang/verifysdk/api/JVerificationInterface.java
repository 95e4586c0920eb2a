// Stand-in for the JVerification SDK (the real SDK can't be had here). No operator gateway is
// reachable, so it answers from the device: network state for availability, a fresh token and
// the SIM operator name for login. Callbacks run synchronously on the calling thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class JVerificationInterface {
    public interface InitListener { void onResult(int code, String result); }
    public interface PreLoginListener { void onResult(int code, String content, String operatorReturn); }
    /** On a code other than 6000, token holds the error text. */
    public interface VerifyListener { void onResult(int code, String token, String operator, String operatorReturn); }

    private static boolean debugMode;
    private static boolean preLoginCached;
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context, int timeout, InitListener listener) {
        listener.onResult(8000, "init success");
    }

    public static boolean checkVerifyEnable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void preLogin(boolean forceRefresh, Context context, int timeout, PreLoginListener listener) {
        preLoginCached = true;
        listener.onResult(7000, "preLogin success", operatorName(context));
    }

    public static void clearPreLoginCache() { preLoginCached = false; }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        preLoginCached = false;
        String operator = operatorName(context);
        listener.onResult(6000, UUID.randomUUID().toString(), operator, operator);
    }

    private static String operatorName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }
}
