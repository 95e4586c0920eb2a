package deviceid.asus.service.aidl;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceHelper {

    static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    /** The implementation a proxy falls back to when the remote side leaves a call unhandled. */
    public static IDidAidlInterface getDidService() {
        return DidAidlProxy.sDefaultImpl;
    }

    public static IDidAidlInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IDidAidlInterface) {
            return (IDidAidlInterface) local;
        }
        return new DidAidlProxy(binder);
    }
}
