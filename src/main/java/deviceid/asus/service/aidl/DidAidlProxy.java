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
     DidAidlProxy(IBinder ibinder)
    {
        remote = ibinder;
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
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            // No arguments follow the token for any method here, so the request body is the token
            // alone.
            parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            // An unhandled transaction falls back to the default implementation, if one is set
            if(!remote.transact(1, parcel, parcel1, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().isSupported();
            parcel1.readException();
            // The result is decoded as an int, where 0 is false and any other value is true; a
            // reply holding 1 therefore means supported.
            return parcel1.readInt() != 0;
        }
        finally
        {
            // The reply is recycled before the request, but both parcels are released whether the
            // call returns, falls back or throws.
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getOaid()
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            // The order of the codes 2 to 5 (oaid, vaid, aaid, udid) must match the service,
            // because a mismatch silently returns a different ID.
            if(!remote.transact(2, parcel, parcel1, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getOaid();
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
    public String getVaid()
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if(!remote.transact(3, parcel, parcel1, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getVaid();
            // readString may return null when the service wrote no value, so callers must handle a
            // null ID.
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
    public String getAaid()
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if(!remote.transact(4, parcel, parcel1, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getAaid();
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
    public String getUdid()
        throws RemoteException
    {
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if(!remote.transact(5, parcel, parcel1, 0) && ServiceHelper.getDidService() != null)
                return ServiceHelper.getDidService().getUdid();
            parcel1.readException();
            return parcel1.readString();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    public static IDidAidlInterface sDefaultImpl;
    private IBinder remote;
}
