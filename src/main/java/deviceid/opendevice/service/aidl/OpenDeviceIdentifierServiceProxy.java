/*
 * A Binder proxy for a service that reports an identifier and whether the identifier is supported.
 * Each call sends a token-only request with a fixed transaction code (1 for the ID, 2 for the
 * support check) and reads a status and then a value from the reply. Recycling in finally ensures
 * the pooled parcels are returned on every path.
 */
package deviceid.opendevice.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

 class OpenDeviceIdentifierServiceProxy
    implements IOpenDeviceIdentifierService
{

     OpenDeviceIdentifierServiceProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public String getId()
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            // Flags of 0 make the transaction synchronous, so this thread blocks until the reply
            // parcel is filled.
            parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // An unhandled transaction falls back to the default implementation, if one is set
            if(!remote.transact(1, parcel, parcel1, 0) && ServiceHelper.getOpenDeviceIdentifierService() != null)
                return ServiceHelper.getOpenDeviceIdentifierService().getId();
            parcel1.readException();
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public boolean isSupported()
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if(!remote.transact(2, parcel, parcel1, 0) && ServiceHelper.getOpenDeviceIdentifierService() != null)
                return ServiceHelper.getOpenDeviceIdentifierService().isSupported();
            parcel1.readException();
            // The boolean travels as an int, so a reply of 1 gives true and a reply of 0 gives
            // false; any other non-zero value also counts as true.
            return parcel1.readInt() != 0;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public static IOpenDeviceIdentifierService sDefaultImpl;
    private IBinder remote;
}
