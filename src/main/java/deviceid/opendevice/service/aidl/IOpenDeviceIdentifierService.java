/*
 * Client view of a binder service returning one id and a support flag.
 */
package deviceid.opendevice.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenDeviceIdentifierService extends IInterface {

    String getId() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
