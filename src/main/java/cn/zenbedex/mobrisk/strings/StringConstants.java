/*
 * Holds string constants decoded once when the class initializes, each with one of two decoders:
 * hex digits unwound through a chained XOR, or Base64 XORed with a repeating key. Both decoders
 * return null instead of throwing when decoding fails, so a constant can end up null.
 */
package cn.zenbedex.mobrisk.strings;

import android.util.Base64;

public class StringConstants {

    public final static String STRING_1 = StringConstants.decodeBase64Xor("YUtLZWQ=");
    public final static String STRING_2 = StringConstants.decodeBase64Xor("ASAqHw==");

    public final static String STRING_3 = StringConstants.decodeWithKey("236468606b297e29242f31396f6374627d616c7a2c3a272b", 101);

    public final static String STRING_4 = StringConstants.decodeBase64Xor("PRENOyZlfHoWHi0lcSc6Cx4vIDF9OwAN");
    public final static String STRING_5 = StringConstants.decodeBase64Xor("PRENOyZlfHoDCyozL30hChcsMSo9ewscPw==");

    public final static String STRING_6 = StringConstants.decodeWithKey("2369686d6b247e243732696872697b6a6a712a312120", 104);

    public final static String STRING_7 = StringConstants.decodeBase64Xor("PRENO29wfGRVV35scWF7V0x7b2djbV0=");

    public final static String STRING_8 = StringConstants.decodeWithKey("237468706b397e39332e212534293274686f69666a777137313c20", 117);
    public final static String STRING_9 = StringConstants.decodeWithKey("236a686e6b277e273330213b343120787a637b6a787b633b233032", 107);

    public final static String STRING_10 = StringConstants.decodeBase64Xor("PRENOyZlfHoHDCw5JjoxC1c/OjE0MRAXZTs6Jw==");
    public final static String STRING_11 = StringConstants.decodeBase64Xor("PRENOyZlfHoHDCw5Jn0hChcsMSo9ewscPw==");

    // Decodes a hex string; each byte is XORed with the previous encoded byte and a key derived from k.
    public static String decodeWithKey(String str, int k) {
        try {
            int inLen = str.length()/2;

            char[] in = str.toCharArray();

            // The length is halved, so a trailing odd character is ignored. Only lowercase hex
            // digits are recognised; any other character yields -1 and sets the bits it covers to
            // ones.
            byte[] bin = new byte[inLen];
            for (int i = 0; i < bin.length; i++) {
                byte high = (byte) ("0123456789abcdef".indexOf(in[i * 2]) << 4);
                byte low = (byte) "0123456789abcdef".indexOf(in[i * 2 +1]);
                bin[i] = (byte) (high | low);
            }
            // For k 101 this gives 101^0x1d = 120, and only its low byte matters after the cast
            // below.
            k = k ^ 0x1d;

            bin[0] = (byte) (bin[0] ^ 0x4b);

            // Byte 1 is chained with the already decoded byte 0, and every later byte with the raw
            // byte before it. An empty input fails at bin[0], which is caught and gives null.
            byte prev = bin[0];
            for (int i = 1; i < bin.length; i++) {
                byte curByte = bin[i];
                bin[i] = (byte) (prev ^ curByte ^ k);
                prev = curByte;
            }
            return new String(bin,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64, then XORs the bytes with a repeating key.
    public static String decodeBase64Xor(String str){
        try {
            byte[] binary = Base64.decode(str, Base64.DEFAULT);
            char[] key = "UeyKU_S".toCharArray();

            byte[] tmp = binary;
            int tmpLen = tmp.length;
            byte[] keys = new String(key).getBytes();
            int keyLen = keys.length;
            // The 7-byte key wraps, so index 7 reuses key index 0. The Base64 output is changed in
            // place.
            for (int i = 0; i < tmpLen; i++) {
                tmp[i] ^= keys[i % keyLen];
            }
            String res = new String(tmp, "utf-8");
            return res;
        } catch (Exception e) {
            return null;
        }
    }

}
