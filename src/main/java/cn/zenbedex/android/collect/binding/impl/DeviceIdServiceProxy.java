/*
 * Provides a device ID by binding to a remote device-ID service at a fixed action and package.
 * Once connected, the binder is wrapped in the stub's interface and stored, and the provider adds
 * itself to its batch. getServiceId then asks the remote service for its ID, returning null while
 * not connected or if the call fails. getDeviceIdOrFallback does not use the service: it reads a
 * value through ValueLookup under a fixed key. The alternate and fallback IDs are always null
 * here. decode is the same routine as ServiceHelper.decrypt, but the first byte is XORed with 113
 * and the mask is key^99.
 */
package cn.zenbedex.android.collect.binding.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.zenbedex.android.collect.binding.ResultCollector;
import cn.zenbedex.android.collect.binding.ServiceHelper;
import cn.zenbedex.android.util.lookup.ValueLookup;
import deviceid.remote.binder.api.DeviceIdServiceStub;
import deviceid.remote.binder.api.IDeviceIdService;

public class DeviceIdServiceProxy extends ServiceHelper {
    private static final String TAG = decode("267e507b5a68", 3);
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private IDeviceIdService service;

    IDeviceIdService getService() {
        return this.service;
    }

    public DeviceIdServiceProxy(Context context, ResultCollector collector) {
        super(context, collector);
    }

    @Override
    protected Intent createIntent() {
        // The package is set explicitly, so the bind targets that one app rather than any app
        // handling the action.
        Intent intent = new Intent(decode("122061633a7931742b296a367f3d753c66236c252744385133563e41324d245a20452a43", 79));
        intent.setPackage(decode("12046147275a334c21406606791874", 107));
        return intent;
    }

    @Override
    protected void onConnected(ComponentName name, IBinder binder) {
        // The service is stored before the batch is told, so getServiceId already works for
        // whoever reacts to the add.
        this.service = DeviceIdServiceStub.asInterface(binder);
        this.batch.add(this);
    }

    @Override
    public String getServiceId() {
        try {
            IDeviceIdService current = this.getService();
            // Null means no connection has been made yet.
            return current == null?null:current.getDeviceId();
        } catch (Throwable e) {
            // Any failure of the remote call, including a dead binder, is reported as null rather
            // than thrown.
            return null;
        }
    }

    @Override
    public String getDeviceIdOrFallback() {
        return this.readDeviceId();
    }

    @Override
    public boolean isDeviceIdEmpty() {
        // Also true when the service is not connected or the call failed, since getServiceId then
        // returns null.
        return TextUtils.isEmpty(this.getServiceId());
    }

    private String readDeviceId() {
        // This reads a locally looked-up value, not the bound service.
        return ValueLookup.lookup(decode("036d3321243d21356b6d787a79607f613f2a37322b", 19));
    }

    @Override
    public String getName() {
        return decode("39475c514e5d", 57);
    }

    // Decodes a hex string that was obfuscated with a rolling XOR.
    public static String decode(String hex, int key) {
        try {
            int length = hex.length();
            length /= 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];

            for(int i = 0; i < length; ++i) {
                int pos = i * 2;
                int value = "0123456789abcdef".indexOf(chars[pos]) << 4;
                value |= "0123456789abcdef".indexOf(chars[pos + 1]);
                bytes[i] = (byte)value;
            }

            byte mask = (byte)(key ^ 99);
            byte previous = (byte)(bytes[0] ^ 113);
            bytes[0] = previous;

            for(int i = 1; i < length; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte)(previous ^ current ^ mask);
                previous = current;
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getAlternateId() {
        // This provider has no alternate ID and always reports null.
        return null;
    }

    @Override
    public String getFallbackId() {
        // This provider has no fallback ID and always reports null.
        return null;
    }
}
