package cn.zenbedex.ecbc.deviceinfo;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.ecbc.DeviceConfig;
import cn.zenbedex.ecbc.DataStore;
import cn.zenbedex.ecbc.NetworkClient;
import cn.zenbedex.ecbc.queue.ReportQueue;
import cn.zenbedex.ecbc.util.Crypto;
import cn.zenbedex.ecbc.EventLogger;
import cn.zenbedex.ecbc.util.Signer;

public class DeviceInfoReporter {

    /**
     * 发送设备信息报文
     */
    public void report() {
        EventLogger.log(decryptHex("211d61147c0339563c4a3f443a0e", 67));
        if (TextUtils.isEmpty(DeviceConfig.getDeviceId()) && TextUtils.isEmpty(DeviceConfig.getOaid())) {
            return;
        }
        EventLogger.log(decryptHex("360e690d67082346225e7b", 82));
        // 构建报文
        String body = buildReport();
        if (body != null) {
            // 发送设备信息报文
            NetworkClient.send(DeviceConfig.getUrl(), body, new ReportCallback(this));
        }
    }


    /**
     * 构建采集的数据报文
     */
    private String buildReport() {
        // 数据容器中取数据
        Map map = DataStore.getInstance().getMap();
        JSONArray extra, device;
        if (map != null) {
            extra = (JSONArray) map.get(decryptHex("227861", 35));
            device = (JSONArray) map.get(decryptBase64("MzAo"));
        } else {
            extra = new JSONArray();
            device = new JSONArray();
        }
        // 缓存队列取数据
        JSONArray pendingReports = ReportQueue.getInstance().getPendingReports();
        JSONArray sentReports = ReportQueue.getInstance().getSentReports();
        JSONArray failedReports = ReportQueue.getInstance().getFailedReports();
        JSONArray retriedReports = ReportQueue.getInstance().getRetriedReports();
        JSONArray droppedReports = ReportQueue.getInstance().getDroppedReports();
        JSONArray cachedReports = ReportQueue.getInstance().getCachedReports();
        // 最终需要加密的数据
        JSONObject data = new JSONObject();
        // 提交的报文数据
        JSONObject params = new JSONObject();

        // 每个key对应的JSONArray都有可能为空（长度0）
        if (extra.length() > 0 || device.length() > 0 || pendingReports.length() > 0 || sentReports.length() > 0 ||
            failedReports.length() > 0 || retriedReports.length() > 0 || droppedReports.length() > 0 ||
            cachedReports.length() > 0) {

            ReportQueue.getInstance().prepare();
            try {
                // 加入采集的数据
                putIfNotEmpty(data, decryptBase64("NQ=="), extra);
                putIfNotEmpty(data, decryptBase64("Mw=="), device);

                putIfNotEmpty(data, decryptHex("2a", 46), failedReports);
                putIfNotEmpty(data, decryptHex("30", 25), pendingReports);
                putIfNotEmpty(data, decryptBase64("IA=="), sentReports);
                putIfNotEmpty(data, decryptBase64("JCM="), cachedReports);
                putIfNotEmpty(data, decryptHex("3041", 28), droppedReports);
                putIfNotEmpty(data, decryptHex("3373", 46), retriedReports);

                // 这次的时间戳
                long currentTime = System.currentTimeMillis();
                // 签名
                String sign = Signer.sign(currentTime + DeviceConfig.secret);
                // 加密报文
                String encrypt = Crypto.encrypt(data.toString(), sign, deviceKey());
                String oaid = DeviceConfig.getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    params.put(decryptHex("21", 13), oaid);
                } else if (!TextUtils.isEmpty(DeviceConfig.getDeviceId())) {
                    params.put(decryptHex("22", 36), DeviceConfig.getDeviceId());
                }
                params.put(decryptHex("20", 84), DeviceConfig.getSdkVersion());
                params.put(decryptHex("27", 32), currentTime);
                params.put(decryptHex("26", 2), decryptBase64("NSc+ETsgPg=="));
                params.put(decryptHex("25", 97), encrypt);
                return params.toString();
            } catch (Exception ignore) {

            }
        }
        return null;
    }

    /**
     * array不为null且长度不为0才put
     */
    private void putIfNotEmpty(JSONObject data, String key, JSONArray array) throws JSONException {
        if (array != null && array.length() != 0) {
            data.put(key, array);
        }
    }

    /**
     * 根据secret生成16位设备密钥，不足16位时补齐，超出时截断
     */
    private String deviceKey() {
        String key = decryptBase64("NiwyAiIgNREL") + DeviceConfig.secret;
        if (key.length() > 16) {
            return key.substring(0, 16);
        } else if (key.length() < 16) {
            int len = 16 - key.length();
            key += repeat(len, decryptBase64("Cw=="));
        }
        return key;
    }

    /**
     * 复制len次s
     *
     * @param len 重复次数
     * @param s   需要复制的字符串
     * @return s重复len次后的拼接
     */
    private String repeat(int len, String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(s);
        }
        return sb.toString();
    }


    public static String decryptHex(String encryptedHex, int key) {
        try {
            int lengthHex = encryptedHex.length();
            int byteLen = lengthHex / 2;
            char[] shexs = encryptedHex.toCharArray();
            byte[] hexs = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                int temp = "0123456789abcdef".indexOf(shexs[2 * i]) << 4;
                int temp2 = "0123456789abcdef".indexOf(shexs[2 * i + 1]);
                hexs[i] = (byte) (temp | temp2);
            }
            byte kstr = (byte) (key ^ 0x59);
            byte temp2 = (byte) (hexs[0] ^ 0x43);
            hexs[0] = temp2;
            for (int i = 1; i < byteLen; i++) {
                byte temp3 = hexs[i];
                hexs[i] = (byte) (temp2 ^ hexs[i] ^ kstr);
                temp2 = temp3;
            }
            return new String(hexs, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptBase64(String encodedBase64) {
        try {
            byte[] sbytes = Base64.decode(encodedBase64, Base64.DEFAULT);
            byte[] keybytes = "TIZc".getBytes();
            int slen = sbytes.length;
            int klen = keybytes.length;
            for (int i = 0; i < slen; i++) {
                sbytes[i] ^= keybytes[i % klen];
            }
            return new String(sbytes, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

}
