/*
 * Drives the app-manager part of the component through a started host app and checks what reaches
 * JS as events and the host as recorded callbacks. Tests that need HTTP serve files from a folder
 * in the cache directory through a stub server, which is stopped after each test. Work that runs
 * in the background is awaited by polling while idling the main looper. The tests cover update
 * checks, the notice view, downloads and install, typed remote config, queuing of A/B requests and
 * app links before JS is ready, opening a store, and the net speed watch.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.rentatro.kms.component.AppManagerCallback;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.appmanager.AppManagerController;
import com.rentatro.kms.component.appmanager.remote.config.ABTestCallBack;
import com.rentatro.kms.core.CoreWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own activity, although
     * ComponentService stays the same singleton.
     */
    private final HostApp app = new HostApp();
    /**
     * Set only by serve; it stays null in tests that serve nothing.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Serves one file named name; returns its URL. */
    private String serve(String name, byte[] content) throws Exception {
        // Writing under the cache directory keeps the served files inside the app's sandbox.
        File folder = new File(app.activity.getCacheDir(), "served");
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), content);
        server = new StubServer(folder);
        // The stub server maps a file name n in the folder to url + "/files/" + n.
        return server.url() + "/files/" + name;
    }

    /** Runs posted work until done holds (background work reports through the main thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 200 rounds of 25 ms, about five seconds; the loop stops early once
        // done holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the time runs out, the test fails here and does not carry on with a half-finished
        // state.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void updateCheckReachesHostAndRepeatsOnResumeOnlyWhileDownloadIsInHiddenView() {
        app.service.setAppManagerCallback(app.callback(AppManagerCallback.class));
        app.js.initFinished();
        app.service.checkUpdate();
        // After initFinished the check goes to JS at once as a single event.
        assertEquals(1, app.events("APP_MANAGER_NATIVE_CHECK_UPDATE").size());

        AppManagerController.instance().setDownloadInView(true);
        // The view is shown with the download marked as in view, so pausing and resuming must not
        // check again.
        app.service.tryShowComponentView();
        app.controller.pause().resume();
        assertTrue(app.events("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW").isEmpty());
        // Once the view is closed while the download is still marked, resuming asks JS to check
        // and to open the view.
        app.js.tryCloseView();
        app.controller.pause().resume();
        int checks = app.events("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW").size();
        assertTrue(checks > 0);

        // The update answer goes to the host as onCheckUpdate and clears the download-in-view
        // mark, so the next resume adds no event.
        app.js.onCheckedUpdate(HostApp.map("needUpdate", true));
        assertTrue(app.calls.contains("onCheckUpdate[{needUpdate=true}]"));
        assertFalse(AppManagerController.instance().isDownloadInView());
        app.controller.pause().resume();
        assertEquals(checks, app.events("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW").size());
    }

    @Test
    public void noticeShowsAfterInitOnlyWhenSetAndConfirmCloses() {
        app.service.setAppManagerCallback(app.callback(AppManagerCallback.class));
        app.js.initFinished();
        // Without AutoShowNotice in the config, initFinished shows no notice.
        assertTrue(app.events("APP_MANAGER_NATIVE_SHOW_NOTICE").isEmpty());
        // The config value is the string "true", not a boolean.
        CoreWrapper.getKmsConfig().put("AutoShowNotice", "true");
        app.js.initFinished();
        // A notice opened by initFinished carries AutoShow true; one the host asks for through
        // showNoticeView carries false.
        assertEquals(true, app.events("APP_MANAGER_NATIVE_SHOW_NOTICE").get(0).get("AutoShow"));
        assertTrue(app.viewShown());

        // Confirming hides the view and tells the host.
        app.js.noticeConfirm();
        assertFalse(app.viewShown());
        assertTrue(app.calls.contains("onNoticeConfirmCallback"));
        app.service.showNoticeView(new HashMap<>());
        assertEquals(false, app.events("APP_MANAGER_NATIVE_SHOW_NOTICE").get(1).get("AutoShow"));
        assertTrue(app.viewShown());
        // The second notice is confirmed as well, closing the view it opened.
        app.js.noticeConfirm();
    }

    @Test
    public void downloadsSaveTheFileAndTheViewShowsProgressThenInstalls() throws Exception {
        // The 50000 bytes end in a non-zero byte, so the byte comparison catches a file that was
        // cut short or left filled with zeros.
        byte[] apk = new byte[50000];
        apk[49999] = 7;
        String url = serve("game.apk", apk);
        app.service.setAppManagerCallback(app.callback(AppManagerCallback.class));
        File plain = new File(app.activity.getFilesDir(), "plain/game.apk");
        app.service.download(url, plain.getPath());
        // A plain download is done once the file reaches the full 50000 bytes.
        await(() -> plain.length() == apk.length);
        // A download started without the view reports no progress to JS.
        assertTrue(app.events("APP_MANAGER_DOWNLOAD_PROGRESS").isEmpty());

        File shown = new File(app.activity.getFilesDir(), "shown/game.apk");
        app.service.openDownloadView(url, shown.getPath());
        assertTrue(app.viewShown());
        assertEquals(1, app.events("APP_MANAGER_SHOW_DOWNLOAD_VIEW").size());
        // The install activity starts only after the download ends, so its start is the sign to
        // wait for.
        await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(shown.toPath()));
        var progress = app.events("APP_MANAGER_DOWNLOAD_PROGRESS");
        // The last progress event reports 100.
        assertEquals(100, progress.get(progress.size() - 1).get("progress"));
        Intent install = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent passes the APK as a content URI and not as a file path.
        assertEquals("content", install.getData().getScheme());

        // Asking for a file the server lacks makes the host's onDownloadFailed start with 404.
        app.service.download(server.url() + "/files/missing.apk", plain.getPath());
        await(() -> app.calls.stream().anyMatch(c -> c.startsWith("onDownloadFailed[404")));
    }

    @Test
    public void remoteConfigIsFetchedKeptAndReadTyped() throws Exception {
        // The config URL is read from the KMS config, so it is put there before the fetch.
        CoreWrapper.getKmsConfig().put("RemoteConfigUrl", serve("config.json",
                "{\"title\":\"Spring\",\"level\":3,\"open\":true,\"rate\":1.5,\"big\":12345678901}".getBytes()));
        // Before any fetch, a missing string reads as empty.
        assertEquals("", app.service.getRemoteConfigString("title"));
        app.service.fetchRemoteFile();
        await(() -> !app.service.getRemoteConfigString("title").isEmpty());

        // A second start of the activity still reads the fetched values.
        HostApp restarted = new HostApp();
        assertEquals("Spring", restarted.service.getRemoteConfigString("title"));
        assertEquals(3, restarted.service.getRemoteConfigInt("level"));
        assertTrue(restarted.service.getRemoteConfigBoolean("open"));
        assertEquals(1.5, restarted.service.getRemoteConfigDouble("rate"), 0);
        // 1.5 is exact in a float, so a delta of 0 holds.
        assertEquals(1.5f, restarted.service.getRemoteConfigFloat("rate"), 0);
        // 12345678901 is above the int range (2147483647), so this checks that the long reader
        // keeps it whole.
        assertEquals(12345678901L, restarted.service.getRemoteConfigLong("big"));
        // A key that is absent reads as 0.
        assertEquals(0, restarted.service.getRemoteConfigInt("missing"));
    }

    /** JS not ready yet, as in a new process (the component is a singleton that outlives a test). */
    private void jsNotReady() throws Exception {
        // The component is a singleton, so reflection resets its private ready flag; initFinished
        // sets it again.
        Field ready = ComponentService.class.getDeclaredField("isReactNativeInit");
        ready.setAccessible(true);
        ready.set(app.service, false);
    }

    /** An A/B asker that records its answers under its key. */
    private ABTestCallBack asker(String key) {
        // Each asker adds "key variantInfo" on success or "key failed code" on failure to the
        // shared call list, so the list shows which answer reached which asker.
        return new ABTestCallBack() {
            @Override
            public void onSuccess(HashMap<String, Object> variantInfo) {
                app.calls.add(key + " " + variantInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                app.calls.add(key + " failed " + code);
            }
        };
    }

    @Test
    public void abValuesAskedBeforeJsIsReadyAllReachItAndAreAnsweredInOrder() throws Exception {
        jsNotReady();
        app.service.getRemoteABTestValue("button", asker("button"));
        app.service.getRemoteABTestValue("color", asker("color"));
        // While JS is not ready, the asks are kept back and no event is sent.
        assertTrue(app.events("APP_MANAGER_NATIVE_GET_VARIANT_INFO").isEmpty());
        // initFinished sends the held asks; an ask made after it goes out at once.
        app.js.initFinished();
        app.service.getRemoteABTestValue("size", asker("size"));
        List<HashMap<String, Object>> asks = app.events("APP_MANAGER_NATIVE_GET_VARIANT_INFO");
        assertEquals(List.of("button", "color", "size"), List.of(asks.get(0).get("Key"), asks.get(1).get("Key"), asks.get(2).get("Key")));
        // JS answers carry no key, so the three answers go to the askers in the order they asked:
        // B to button, the failure to color, and L to size.
        app.js.onGetVariantInfoSuccess(HostApp.map("variant", "B"));
        app.js.onGetVariantInfoFailed(3, "no experiment");
        app.js.onGetVariantInfoSuccess(HostApp.map("variant", "L"));
        assertEquals("[button {variant=B}, color failed 3, size {variant=L}]", app.calls.toString());
    }

    @Test
    public void appLinksBeforeJsIsReadyAllGoToJs() throws Exception {
        jsNotReady();
        app.service.handleAppLinks(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/invite?code=7")));
        app.service.handleAppLinks(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/invite?code=8")));
        // Both links, held while JS was not ready, are sent in the order they came.
        app.js.initFinished();
        List<HashMap<String, Object>> links = app.events("APP_MANAGER_NATIVE_APP_LINKS");
        assertEquals(2, links.size());
        assertEquals("https://game.example/invite?code=7", links.get(0).get("Url"));
        assertEquals("https://game.example/invite?code=8", links.get(1).get("Url"));
    }

    @Test
    public void marketOpensTheChannelStoreOrSaysNoneIsInstalled() {
        app.service.openMarket("vivo");
        // With no store able to take the intent, a toast names the channel in upper case.
        assertEquals("未安装 VIVO 应用商店", ShadowToast.getTextOfLatestToast());

        // Registering a ResolveInfo makes the vivomarket intent resolvable, so the store can open.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("vivomarket://details?id=com.belsalix.app"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.bbk.appstore";
        info.activityInfo.name = "com.bbk.appstore.Details";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(store, info);
        // The upper-case channel name reaches the same store as the lower-case one above.
        app.service.openMarket("VIVO");
        assertEquals(store.getData(), shadowOf(app.activity).getNextStartedActivity().getData());
    }

    @Test
    public void netSpeedIsReportedEachSecondUntilStopped() {
        app.service.setAppManagerCallback(app.callback(AppManagerCallback.class));
        // The received-byte count starts at 1000; at 3048 one second later the speed is 3048 −
        // 1000 = 2048.
        ShadowTrafficStats.setTotalRxBytes(1000);
        app.service.startWatchNetSpeed();
        ShadowTrafficStats.setTotalRxBytes(3048);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[onNetSpeed[2048]]", app.calls.toString());
        app.service.stopWatchNetSpeed();
        // Three more seconds after stopping add no report; the one call is still the only one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, app.calls.size());
    }
}
