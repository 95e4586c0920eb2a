/*
 * Passes a bound service's connection callback on to its ServiceHelper, and ignores disconnects.
 * If handling the callback throws, the helper is still added to its batch, so whoever waits on
 * that batch still hears back.
 */
package cn.zenbedex.android.collect.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BindingConnection implements ServiceConnection {
    final ServiceHelper helper;

    BindingConnection(ServiceHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.helper.onConnected(name, binder);
        } catch (Throwable e) {
            // With no batch there is nobody to notify, so the failure is dropped.
            if(this.helper.batch != null) {
                ServiceHelper.notifyOwnerOf(this.helper);
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
