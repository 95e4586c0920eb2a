/*
 * Sets up the SDK once per process and then lets callers start or stop device collection. init
 * checks its arguments and stores the application context. It starts the client config, scheduler
 * and monitor, registers activity callbacks and sets a random token. It then picks the report and
 * collect URLs from the channel id, fills DeviceConfig, optionally hands the key to SdkBridge, and
 * stores the string that SdkBridge returns. start and stop throw until init has finished, and the
 * fpEnabled flag must be set before init for it to have any effect. Error messages are decoded at
 * run time by the two private helpers.
 */
package cn.zenbedex.ecbc;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.ecbc.NetworkClient.ClientConfig;
import cn.zenbedex.ecbc.app.ContextHolder;
import cn.zenbedex.ecbc.app.LifecycleCallbacks;
import cn.zenbedex.ecbc.collector.DeviceCollector;
import cn.zenbedex.ecbc.env.Urls;
import cn.zenbedex.ecbc.service.Monitor;
import cn.zenbedex.ecbc.service.Scheduler;

import java.util.UUID;

public class TdEcbc {

    /**
     * Volatile, so a thread calling start or stop sees the value written at the end of init.
     */
    private static volatile boolean initialized;
    private static boolean fpEnabled = true;

    /**
     * Empty or null key or channel throws even after a successful init, because these checks run
     * before the initialized guard.
     */
    public static void init(Application application, String appKey, String channelId) {
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException(decrypt("483b633d79366e64277e743b7c26782b", 86));
        }
        if (TextUtils.isEmpty(channelId)) {
            throw new IllegalArgumentException(decrypt("5b7f79646362683b212172647a797e74", 15));
        }
        if (initialized) {
            return;
        }
        //初始化Context
        ContextHolder.setContext(application);
        ClientConfig.init();
        Scheduler.start();
        Monitor.run();
        //设置Activity状态监听
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        // Random seed from Math.random plus a UUID, so each init in a process gets a different
        // token.
        String token = ThreadUtil.generateToken(String.valueOf(Math.random()) + UUID.randomUUID());
        DeviceConfig.setToken(token);
        String reportUrl;
        String collectUrl;
        // Exact, case-sensitive match; any unmatched channel, including one differing only in
        // case, falls back to the default URLs.
        if (channelId.equals(Urls.CHANNEL_1)) {
            reportUrl = Urls.REPORT_URL_1;
            collectUrl = Urls.COLLECT_URL_1;
        } else if (channelId.equals(Urls.CHANNEL_2)) {
            reportUrl = Urls.REPORT_URL_2;
            collectUrl = Urls.COLLECT_URL_2;
        } else if (channelId.equals(Urls.CHANNEL_3)) {
            reportUrl = Urls.REPORT_URL_3;
            collectUrl = Urls.COLLECT_URL_3;
        } else if (channelId.equals(Urls.CHANNEL_4)) {
            reportUrl = Urls.REPORT_URL_4;
            collectUrl = Urls.COLLECT_URL_4;
        } else {
            reportUrl = Urls.REPORT_URL_DEFAULT;
            collectUrl = Urls.COLLECT_URL_DEFAULT;
        }
        DeviceConfig.appKey = appKey;
        // The key is reused as the secret, so both fields always hold the same value.
        DeviceConfig.secret = appKey;
        DeviceConfig.reportUrl = reportUrl;
        // Read only here, so isInitFP(false) after init changes nothing.
        if (fpEnabled) {
            SdkBridge.init(application, appKey, collectUrl);
        }
        // Runs after SdkBridge.init; with fpEnabled false, or on any reflective failure, this
        // stores an empty string.
        String blackbox = getBlackbox();
        DeviceConfig.setDeviceInfo(blackbox);
        EventLogger.log(decrypt("4b247c6f35683275663369346e2e7523746723793e6576", 79) + DeviceConfig.version);
        // Set last, so an exception thrown earlier leaves it false and a later init call repeats
        // every step, including the callback registration.
        initialized = true;
    }

    /**
     * Takes effect only when called before init.
     */
    public static void isInitFP(boolean flag) {
        fpEnabled = flag;
    }

    public static String sdkVersion() {
        return DeviceConfig.version;
    }

    /**
     * Throws until init has completed. Repeated start calls go straight to the collector
     * singleton.
     */
    public static void start() {
        if (!initialized) {
            throw new IllegalStateException(decodeBase64("ATgCLgUgVRg6DjtWIxwDJxM="));
        }
        DeviceCollector.getInstance().start();
    }

    public static void stop() {
        if (!initialized) {
            throw new IllegalStateException(decrypt("483d79396b2f2e6629613435723a693b6e", 93));
        }
        DeviceCollector.getInstance().stop();
    }

    /**
     * Calls the bridge again on each use. Before init sets the context, this returns whatever the
     * bridge yields for that value.
     */
    public static String getBlackbox() {
        return SdkBridge.getDeviceInfo(ContextHolder.getContext());
    }

    /**
     * Same scheme as the bridge's decoder but with a seven-byte key cycled by j % 7, so byte 7
     * reuses key byte 0; flag 0 is Base64.DEFAULT.
     */
    private static String decodeBase64(String str) {
        try {
            byte[] arr = Base64.decode(str, 0);
            int length = arr.length;
            String key = "qTgOvEu";
            byte[] bytes = key.getBytes();
            int j = 0;
            int lenKey = bytes.length;
            for (int i = 0; i < length; i++) {
                arr[i] = (byte) (arr[i] ^ bytes[j % lenKey]);
                j++;
            }
            return new String(arr, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same chained scheme as the bridge's decoder, but byte 0 is XORed with 0x38 and the mask is
     * 0x7c ^ key; for key 86 that is 0x7c ^ 0x56 = 0x2a. It returns null after printing any
     * exception.
     */
    private static String decrypt(String data, int key) {
        try {
            // to byte[]
            byte[] bytes = new byte[data.length() / 2];
            // 将每个字符转换成以16进制代表的数，因为左移4位，所以前面的那个数会成为高4位
            //第二个字符则会成为低4位
            char[] chars = data.toCharArray();
            String hexString = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (hexString.indexOf(chars[pos]) << 4 | hexString.indexOf(chars[pos + 1]));
            }
            //decrypt
            byte priv = (byte) (0x7c ^ key);
            bytes[0] = (byte) (0x38 ^ bytes[0]);
            byte prevDecryptByte = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                byte temp = bytes[i];
                byte toXor = (byte) (prevDecryptByte ^ temp);  //xor运算：相同为0 不同为一
                bytes[i] = (byte) (toXor ^ priv);
                prevDecryptByte = temp;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
