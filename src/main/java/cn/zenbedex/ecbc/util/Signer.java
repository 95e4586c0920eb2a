/*
 * Produces the hex SHA-256 digest of a text, used for signs and session tokens.
 */
package cn.zenbedex.ecbc.util;

import java.security.MessageDigest;

public class Signer {

    /**
     * The lowercase hex SHA-256 digest of the text.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" keeps leading zeros, so a byte 0x0a becomes "0a" and every digest is 64
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
