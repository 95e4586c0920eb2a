/*
 * asInterface returns the local implementation when the binder lives in this process, and
 * otherwise a Proxy that turns each getDeviceId call into one binder transaction.
 */
package deviceid.remote.binder.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Turns a binder of the device-id service into an IDeviceIdService.
 */
public class DeviceIdServiceStub {

    public static IDeviceIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(IDeviceIdService.DESCRIPTOR);
        if (local instanceof IDeviceIdService) {
            return (IDeviceIdService) local;
        }
        return new Proxy(binder);
    }

    private static class Proxy implements IDeviceIdService {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getDeviceId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The remote side checks this token before reading the call, and a mismatch makes
                // the call fail.
                data.writeInterfaceToken(DESCRIPTOR);
                // Flag 0 makes the call synchronous, so reply is filled when transact returns.
                remote.transact(TRANSACTION_GET_DEVICE_ID, data, reply, 0);
                // Rethrows an exception the remote side wrote into the reply; the string is read
                // only after this header.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool even when transact or a read throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
