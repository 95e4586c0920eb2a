/*
 * Proxies five calls to a remote ID service over one IBinder: a support check and four string
 * lookups. Each method builds a request with only the interface token, calls transact with its own
 * code from 1 to 5, and reads the status before the result. When the remote side does not handle a
 * code, the result comes from the helper's fallback service instead. Request and reply parcels are
 * created for each call and are always recycled, so calls share no parcel state.
 */
package deviceid.asus.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

 class DidAidlProxy
    implements IDidAidlInterface
{

     /**
      * The binder is stored without a check, and every method dereferences it, so a null binder
      * makes every call fail.
      */
     DidAidlProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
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
            // No arguments follow the token for any method here, so the request body is the token
            // alone.
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            // An unhandled transaction falls back to the default implementation, if one is set
            if(!remote.transact(1, data, reply, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().isSupported();
            reply.readException();
            // The result is decoded as an int, where 0 is false and any other value is true; a
            // reply holding 1 therefore means supported.
            return reply.readInt() != 0;
        }
        finally
        {
            // The reply is recycled before the request, but both parcels are released whether the
            // call returns, falls back or throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getOaid()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            // The order of the codes 2 to 5 (oaid, vaid, aaid, udid) must match the service,
            // because a mismatch silently returns a different ID.
            if(!remote.transact(2, data, reply, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getOaid();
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
    public String getVaid()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            if(!remote.transact(3, data, reply, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getVaid();
            // readString may return null when the service wrote no value, so callers must handle a
            // null ID.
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
    public String getAaid()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            if(!remote.transact(4, data, reply, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getAaid();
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
    public String getUdid()
        throws RemoteException
    {
        Parcel data;
        Parcel reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(ServiceHelper.DESCRIPTOR);
            if(!remote.transact(5, data, reply, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getUdid();
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public static IDidAidlInterface sDefaultImpl;
    private IBinder remote;
}
