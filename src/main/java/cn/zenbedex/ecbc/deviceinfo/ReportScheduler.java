package cn.zenbedex.ecbc.deviceinfo;

import android.util.Base64;

import cn.zenbedex.ecbc.ThreadUtil;

public class ReportScheduler {

    private boolean isTargetThread() {
        return decryptBase64("BBQxMz0MCzEeEDw6HQ==").equals(Thread.currentThread().getName());
    }

    final void reportNow() {
        new DeviceInfoReporter().report();
    }

    public void execute() {
        if (isTargetThread()) {
            reportNow();
        } else {
            ThreadUtil.mainPost(new ReportTask(this));
        }
    }

    private static String decryptHex(String encryptedHex, int key) {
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
            byte kstr = (byte) (key ^ 0x3e);
            byte temp2 = (byte) (hexs[0] ^ 0x11);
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

    private static String decryptBase64(String encodedBase64) {
        try {
            byte[] sbytes = Base64.decode(encodedBase64, Base64.DEFAULT);
            byte[] keybytes = "PptP_oC".getBytes();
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
