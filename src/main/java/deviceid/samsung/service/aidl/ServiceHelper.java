package deviceid.samsung.service.aidl;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceHelper {

    static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    /** The implementation a proxy falls back to when the remote side leaves a call unhandled. */
    public static IDeviceIdService getService() {
        return DeviceIdServiceProxy.sDefaultImpl;
    }

    public static IDeviceIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IDeviceIdService) {
            return (IDeviceIdService) local;
        }
        return new DeviceIdServiceProxy(binder);
    }
}
