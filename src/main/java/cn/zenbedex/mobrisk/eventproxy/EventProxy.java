/*
 * Routes calls made on a reflective proxy to a callback, matching each call by method name against
 * names decoded at call time with decodeWithKey. One name returns the proxy's string form. A
 * second name, called with exactly one argument, forwards that argument as text to onEvent, and
 * every other call returns null.
 */
package cn.zenbedex.mobrisk.eventproxy;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class EventProxy implements InvocationHandler {
    TDRiskCallback callback;

    public EventProxy(TDRiskCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals(decodeWithKey("491f48384e23492a", 100))) {
            return proxy.toString();
        }

        if(method.getName().equals(decodeWithKey("52244417571c4d", 69))
                && args.length == 1) {
            // String.valueOf passes a null argument on as the text "null" rather than as null.
            callback.onEvent(String.valueOf(args[0]));
        }
        return null;
    }

    // Decodes a hex string; each byte is XORed with the previous encoded byte and a key derived from k.
    public static String decodeWithKey(String str, int k) {
        try {
            int inLen = str.length() / 2;

            char[] in = str.toCharArray();

            byte[] bin = new byte[inLen];
            for (int i = 0; i < bin.length; i++) {
                byte high = (byte) ("0123456789abcdef".indexOf(
                        in[i * 2]) << 4);
                byte low = (byte) "0123456789abcdef".indexOf(
                        in[i * 2 + 1]);
                bin[i] = (byte) (high | low);
            }
            k = k ^ 0x60;

            bin[0] = (byte) (bin[0] ^ 0x3d);

            // prev starts as the already decoded first byte, but the loop then carries each raw
            // byte forward. With k 100 the loop key is 100^0x60 = 4.
            byte prev = bin[0];
            for (int i = 1; i < bin.length; i++) {
                byte curByte = bin[i];
                bin[i] = (byte) (prev ^ curByte ^ k);
                prev = curByte;
            }
            return new String(bin, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
