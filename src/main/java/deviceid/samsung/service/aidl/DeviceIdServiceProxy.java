/*
 * A client-side Binder proxy that turns three ID lookups into calls on a remote service. Each
 * method writes the interface token and any argument into a request parcel, sends it with a fixed
 * transaction code, and then reads an exception marker and a string from the reply. Both pooled
 * parcels are recycled in a finally block. The only state is the remote binder, which every call
 * shares.
 */
package deviceid.samsung.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DeviceIdServiceProxy
    implements IDeviceIdService
{

    DeviceIdServiceProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public String getDeviceId()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            // The token must come first and must match the descriptor the remote service expects,
            // or the call is rejected before any argument is read.
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            // An unhandled transaction falls back to the default implementation, if one is set
            if(!remote.transact(1, data, reply, 0) && ServiceHelper.getService() != null)
                return ServiceHelper.getService().getDeviceId();
            // This rethrows an exception the service wrote into the reply, and it must come before
            // the result because the reply holds the status first and the value after it.
            reply.readException();
            return reply.readString();
        }
        finally
        {
            // Parcels come from a shared pool, so they are recycled on every path, including early
            // returns and thrown exceptions.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getDeviceId(String s)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            data.writeString(s);
            // Code 2 tells this overload apart from the no-argument one (code 1), so the numbers
            // must match the service's own table.
            if(!remote.transact(2, data, reply, 0) && ServiceHelper.getService() != null)
                return ServiceHelper.getService().getDeviceId(s);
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
    public String getIdByPackage(String s)
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            data.writeString(s);
            if(!remote.transact(3, data, reply, 0) && ServiceHelper.getService() != null)
                return ServiceHelper.getService().getIdByPackage(s);
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public static IDeviceIdService sDefaultImpl;
    private IBinder remote;
}
