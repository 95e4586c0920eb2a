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

     OpenDeviceIdentifierServiceProxy(IBinder remote)
    {
        this.remote = remote;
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
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            // Flags of 0 make the transaction synchronous, so this thread blocks until the reply
            // parcel is filled.
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            // An unhandled transaction falls back to the default implementation, if one is set
            if(!remote.transact(1, data, reply, 0) && ServiceHelper.getOpenDeviceIdentifierService() != null)
                return ServiceHelper.getOpenDeviceIdentifierService().getId();
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isSupported()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            if(!remote.transact(2, data, reply, 0) && ServiceHelper.getOpenDeviceIdentifierService() != null)
                return ServiceHelper.getOpenDeviceIdentifierService().isSupported();
            reply.readException();
            // The boolean travels as an int, so a reply of 1 gives true and a reply of 0 gives
            // false; any other non-zero value also counts as true.
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public static IOpenDeviceIdentifierService sDefaultImpl;
    private IBinder remote;
}
