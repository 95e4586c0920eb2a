/*
 * Base for providers that get their value from a bound Android service. start binds using the
 * intent from the subclass's createIntent, and BindingConnection then hands the binder to the
 * subclass's onConnected. If bindService returns false, or the callback throws, the helper adds
 * itself to its batch so the owner is not left waiting. decrypt is a static string helper for the
 * subclasses.
 */
package cn.zenbedex.android.collect.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.zenbedex.android.shell.common.HelperJNI;

public abstract class ServiceHelper extends DeviceIdProvider {
    private static final String TAG = decrypt("771350165a05", 88);
    private ServiceConnection connection;

    static void notifyOwnerOf(ServiceHelper helper) {
        helper.notifyOwner();
    }

    public ServiceHelper(Context context, ResultCollector collector) {
        super(context, collector);
    }

    protected ServiceConnection createConnection() {
        return new BindingConnection(this);
    }

    private void notifyOwner() {
        if(this.batch != null) {
            this.batch.add(this);
        }

    }

    protected void bindToService() {
        try {
            Intent intent = this.createIntent();
            this.connection = this.createConnection();
            String packageBefore = intent.getPackage();
            // A false return means no connection callback will come, so the owner is notified
            // right away instead.
            boolean bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
            String packageAfter = intent.getPackage();
            // Report to native code when the intent's package changed while binding.
            if(!packageBefore.equals(packageAfter)) {
                HelperJNI.exprot(37, new Object[]{packageAfter});
            }

            if(!bound) {
                Log.d(TAG, decrypt("734344475b4d5d081e041f041402031f051e4b584c50495948", 32));
                this.notifyOwner();
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void start() {
        this.bindToService();
    }

    // Decodes a hex string that was obfuscated with a rolling XOR.
    public static String decrypt(String hex, int key) {
        // Two hex characters make up each byte, so an odd final character is ignored. Only
        // lowercase digits are recognized, because indexOf returns -1 for any other character and
        // that corrupts the byte. An empty string fails at bytes[0], and the catch below then
        // returns "".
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

            // Worked example: for "0a0b" with key 85, the mask is 0. The first byte becomes
            // 0x0a^0x20=0x2a and the second becomes 0x0a^0x0b^0=0x01.
            byte mask = (byte)(key ^ 85);
            byte previous = (byte)(bytes[0] ^ 32);
            bytes[0] = previous;

            for(int i = 1; i < length; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte)(previous ^ current ^ mask);
                // previous takes the encoded byte, not the decoded one, so each output byte
                // depends on the input byte before it.
                previous = current;
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected abstract void onConnected(ComponentName name, IBinder binder);

    protected abstract Intent createIntent();
}
