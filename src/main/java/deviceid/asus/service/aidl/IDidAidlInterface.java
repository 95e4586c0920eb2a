/*
 * Client view of a binder service that reports whether ids are supported and returns four kinds of
 * id as strings.
 */
package deviceid.asus.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDidAidlInterface extends IInterface {

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    String getUdid() throws RemoteException;
}
