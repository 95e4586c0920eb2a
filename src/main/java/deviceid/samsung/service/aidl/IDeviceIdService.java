/*
 * Client view of a binder service returning a device id, an id for one string argument and an id
 * by package.
 */
package deviceid.samsung.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    String getDeviceId() throws RemoteException;

    String getDeviceId(String s) throws RemoteException;

    String getIdByPackage(String s) throws RemoteException;
}
