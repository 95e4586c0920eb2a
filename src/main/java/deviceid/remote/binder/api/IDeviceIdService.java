package deviceid.remote.binder.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client view of the remote device-id service.
 */
public interface IDeviceIdService extends IInterface {

    String DESCRIPTOR = "deviceid.remote.binder.api.IDeviceIdService";

    /** Transaction code of getDeviceId. */
    int TRANSACTION_GET_DEVICE_ID = 1;

    String getDeviceId() throws RemoteException;
}
