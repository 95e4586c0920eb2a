/*
 * Turns a binder into an IOpenDeviceIdentifierService: an in-process implementation is used
 * directly, anything else is wrapped in a proxy.
 */
package deviceid.opendevice.service.aidl;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceHelper {

    /**
     * Interface token the binder is queried with; it must match the remote side's descriptor.
     */
    static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    /** The implementation a proxy falls back to when the remote side leaves a call unhandled. */
    public static IOpenDeviceIdentifierService getOpenDeviceIdentifierService() {
        return OpenDeviceIdentifierServiceProxy.sDefaultImpl;
    }

    public static IOpenDeviceIdentifierService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Matches only a local object registered under DESCRIPTOR that also implements the
        // interface; a binder from another process yields a proxy.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IOpenDeviceIdentifierService) {
            return (IOpenDeviceIdentifierService) local;
        }
        return new OpenDeviceIdentifierServiceProxy(binder);
    }
}
