/*
 * Robolectric tests of the TdEcbc entry point: argument and state checks of init, start and stop,
 * the report URL each channel picks, and a full report of a queued resume event that carries the
 * bound service's device id to a stub server. They also cover the ReportQueue's pending
 * bookkeeping and the AES payload encryption. setUp resets the process-wide initialized flag and
 * the URL, so each test, and each second half that calls setUp again, starts uninitialized.
 */
package cn.zenbedex.ecbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import cn.zenbedex.ecbc.env.Urls;
import cn.zenbedex.ecbc.queue.ReportQueue;
import cn.zenbedex.ecbc.util.Crypto;
import cn.zenbedex.ecbc.util.Signer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TdEcbcTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // TdEcbc keeps its state for the process: each test starts before init
        Field initialized = TdEcbc.class.getDeclaredField("initialized");
        // Reflection reaches the private flag; set(null, ...) works because the field is static.
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Clears the URL a prior init chose, so each URL assertion sees only its own init.
        DeviceConfig.setUrl(null);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initRejectsEmptyKeyAndChannel() {
        assertThrows(IllegalArgumentException.class, () -> TdEcbc.init(app, "", "cn"));
        // Empty key and empty channel each fail on their own.
        assertThrows(IllegalArgumentException.class, () -> TdEcbc.init(app, "K7", ""));
    }

    @Test
    public void startAndStopBeforeInitThrow() {
        // Before init, both throw rather than do nothing.
        assertThrows(IllegalStateException.class, TdEcbc::start);
        assertThrows(IllegalStateException.class, TdEcbc::stop);
    }

    @Test
    public void reportReachesTheServerAndClearsThePendingQueue() throws Exception {
        server = new StubServer(app.getCacheDir());
        // Points the default report URL at the stub server; the post arriving below shows channel
        // cn uses it.
        Urls.REPORT_URL_DEFAULT = server.url() + "/report";
        // Every transaction gets the same reply, so getDeviceId reads DEVICE-42.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("ids", "IdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("deviceid.remote.binder.api.IDeviceIdService");
                reply.writeNoException();
                reply.writeString("DEVICE-42");
                return true;
            }
        });
        TdEcbc.init(app, "K7", "cn");
        // Creating and resuming an activity queues a resume record before start is called.
        Robolectric.buildActivity(Activity.class).setup();
        JSONObject queued = ReportQueue.getInstance().getPendingReports().getJSONObject(0);
        assertEquals("resume", queued.getString("e"));

        TdEcbc.start();
        // Runs the service connection and other work posted to the main looper before waiting for
        // the post.
        shadowOf(Looper.getMainLooper()).idle();

        List<StubServer.Post> posts = server.awaitPosts(1, 5000);
        assertEquals("/report", posts.get(0).path);
        assertTrue(posts.get(0).body.contains("DEVICE-42"));
        // The queue may clear only after the post arrives, so poll for about five seconds.
        for (int i = 0; i < 100 && ReportQueue.getInstance().getPendingReports().length() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, ReportQueue.getInstance().getPendingReports().length());
    }

    @Test
    public void fingerprintBridgeIsTriedOnlyWhenTurnedOn() throws Exception {
        // The fingerprint engine is not in this build, so a tried bridge prints its failure.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so each print reaches the buffer at once.
        System.setErr(new PrintStream(printed, true));
        try {
            TdEcbc.isInitFP(false);
            TdEcbc.init(app, "K7", "cn");
            assertFalse(printed.toString().contains("SdkBridge.init"));

            // Resets the flag and URL so the second init runs from an uninitialized state.
            setUp();
            TdEcbc.isInitFP(true);
            TdEcbc.init(app, "K7", "cn");
            assertTrue(printed.toString().contains("SdkBridge.init"));
        } finally {
            System.setErr(err);
        }
    }

    @Test
    public void initPicksTheChannelsUrlAndFallsBackOnAnyOther() throws Exception {
        // Any distinct string works here; only the choice of URL is checked.
        Urls.REPORT_URL_2 = "http://127.0.0.1:1/sg";
        TdEcbc.init(app, "K7", Urls.CHANNEL_2);
        assertEquals(Urls.REPORT_URL_2, DeviceConfig.getUrl());

        setUp();
        // Channel matching is case sensitive: the upper-case name gets the default URL.
        TdEcbc.init(app, "K7", Urls.CHANNEL_2.toUpperCase());
        assertEquals(Urls.REPORT_URL_DEFAULT, DeviceConfig.getUrl());
    }

    @Test
    public void recordsQueuedWhileAReportIsOnItsWayStayPending() throws Exception {
        ReportQueue queue = new ReportQueue();
        queue.add(new JSONObject().put("n", 1));
        // prepare marks the records present now as on their way, and clearPending removes only
        // those, so record 2, added later, stays.
        queue.prepare();
        queue.add(new JSONObject().put("n", 2));
        queue.clearPending();
        assertEquals(1, queue.getPendingReports().length());
        assertEquals(2, queue.getPendingReports().getJSONObject(0).getInt("n"));
    }

    @Test
    public void payloadDecryptsWithTheKeyAndTheSignsFirstSixteenCharsAsIv() throws Exception {
        String sign = Signer.sign("1700000000000K7");
        assertEquals(64, sign.length());
        // 16 ASCII characters make a 16-byte key, so AES-128.
        String key = "0123456789abcdef";
        // encrypt returns Base64 text, decoded here to the raw ciphertext.
        byte[] secret = Base64.decode(Crypto.encrypt("{\"d\":1}", sign, key), Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decrypting on its own with AES/CBC/PKCS5Padding, the key bytes and the first 16 bytes of
        // sign as IV shows that encrypt uses exactly this scheme.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(sign.substring(0, 16).getBytes("UTF-8")));
        assertArrayEquals("{\"d\":1}".getBytes("UTF-8"), cipher.doFinal(secret));
    }
}
