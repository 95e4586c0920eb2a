package cn.zenbedex.ecbc;

/**
 * What TdEcbc.init sets and the device report reads: the partner key, the channel's report URL,
 * the session token, the device info and the device ids collected.
 */
public class DeviceConfig {

    public static String appKey = "";
    public static String reportUrl = "";
    /** Part of the report's sign and key; TdEcbc.init sets it to the partner key. */
    public static String secret = "";
    public static String version = "4.2.1";

    private static String token = "";
    private static String deviceInfo = "";
    private static String deviceId = "";
    private static String oaid = "";
    /** A report URL the server handed out; it replaces the channel's one. */
    private static String url;

    public static void setToken(String token) {
        DeviceConfig.token = token;
    }

    public static String getToken() {
        return token;
    }

    public static void setDeviceInfo(String deviceInfo) {
        DeviceConfig.deviceInfo = deviceInfo;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceIds(String deviceId, String oaid) {
        DeviceConfig.deviceId = deviceId;
        DeviceConfig.oaid = oaid;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getSdkVersion() {
        return version;
    }

    public static String getUrl() {
        return url != null ? url : reportUrl;
    }

    public static void setUrl(String url) {
        DeviceConfig.url = url;
    }
}
