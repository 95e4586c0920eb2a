/*
 * Robolectric tests of device-id collection over binder, each using a fake Binder that answers
 * transactions. DeviceIdServiceProxy must bind, read the id and report one DeviceIdProvider to its
 * callback, and a failed bind must still report once with a null id. The three vendor
 * ServiceHelpers must wrap a binder in proxies that read each answer by its transaction code.
 */
package cn.zenbedex.android.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;


import cn.zenbedex.android.collect.binding.DeviceIdProvider;
import cn.zenbedex.android.collect.binding.impl.DeviceIdServiceProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /** A remote id service: answers each known code with the string given for it. */
    private static Binder service(String descriptor, String... answers) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Codes outside 1 to answers.length return false, the unhandled case in which a
                // proxy falls back to its default implementation or null.
                if (code < 1 || code > answers.length) {
                    return false;
                }
                // Throws if the caller wrote another interface token, so a proxy with the wrong
                // descriptor fails here.
                data.enforceInterface(descriptor);
                reply.writeNoException();
                // The answer "1" is written as an int so boolean reads such as isSupported see
                // true; every other answer is written as a string.
                if ("1".equals(answers[code - 1])) {
                    reply.writeInt(1);
                } else {
                    reply.writeString(answers[code - 1]);
                }
                return true;
            }
        };
    }

    @Test
    public void boundServiceIdIsReportedIntoTheCollector() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric supplies this component and binder to the connection of any matching
        // bindService call.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("ids", "IdService"),
                service("deviceid.remote.binder.api.IDeviceIdService", "DEVICE-42"));
        List<DeviceIdProvider> reported = new ArrayList<>();
        DeviceIdServiceProxy proxy = new DeviceIdServiceProxy(app, reported::add);
        // No id is known before start.
        assertTrue(proxy.isDeviceIdEmpty());

        proxy.start();
        // The connection callback runs on the main looper, so the report arrives only after it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reported.size());
        assertEquals("DEVICE-42", reported.get(0).getServiceId());
        assertFalse(proxy.isDeviceIdEmpty());
    }

    @Test
    public void failedBindReportsAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes binding with the proxy's own intent action fail, without the test spelling the
        // action out.
        shadowOf(app).declareActionUnbindable(new DeviceIdServiceProxyIntent().action());
        List<DeviceIdProvider> reported = new ArrayList<>();
        DeviceIdServiceProxy proxy = new DeviceIdServiceProxy(app, reported::add);
        proxy.start();
        // Reported during start itself, with no looper idle needed.
        assertEquals(1, reported.size());
        assertNull(reported.get(0).getServiceId());
    }

    /** Reads the action the proxy binds with, without decoding it here. */
    private static class DeviceIdServiceProxyIntent extends DeviceIdServiceProxy {
        DeviceIdServiceProxyIntent() {
            // No callback, since this instance only builds the intent.
            super(RuntimeEnvironment.getApplication(), null);
        }

        String action() {
            return createIntent().getAction();
        }
    }

    @Test
    public void vendorProxiesReadTheirIds() throws Exception {
        deviceid.asus.service.aidl.IDidAidlInterface asus = deviceid.asus.service.aidl.ServiceHelper
                .asInterface(service("com.asus.msa.SupplementaryDID.IDidAidlInterface",
                        "1", "oaid", "vaid", "aaid", "udid"));
        assertTrue(asus.isSupported());
        assertEquals("oaid", asus.getOaid());
        assertEquals("udid", asus.getUdid());

        deviceid.opendevice.service.aidl.IOpenDeviceIdentifierService open =
                deviceid.opendevice.service.aidl.ServiceHelper.asInterface(service(
                        "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", "open-id", "1"));
        assertEquals("open-id", open.getId());
        assertTrue(open.isSupported());

        deviceid.samsung.service.aidl.IDeviceIdService samsung = deviceid.samsung.service.aidl.ServiceHelper
                .asInterface(service("com.samsung.android.deviceidservice.IDeviceIdService", "sid"));
        assertEquals("sid", samsung.getDeviceId());
        // code 3 is not handled by this service and no fallback is set
        assertNull(samsung.getIdByPackage("pkg"));
    }
}
