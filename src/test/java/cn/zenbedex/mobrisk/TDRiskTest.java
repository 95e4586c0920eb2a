/*
 * Checks under Robolectric that initializing TDRisk with a partner code and a callback gives the
 * callback TdEcbc's blackbox value and installs a DelegatingCrashHandler as the default
 * uncaught-exception handler. A local StubServer supplies the report URL. A recording default
 * handler lets the test see what the crash handler passes on. A second init followed by a
 * synthetic crash must leave exactly one error file and one forwarded throwable.
 */
package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zenbedex.android.bugly.DelegatingCrashHandler;
import cn.zenbedex.android.bugly.report.ErrorFileStore;
import cn.zenbedex.ecbc.TdEcbc;
import cn.zenbedex.ecbc.env.Urls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TDRiskTest {

    @Test
    public void riskResultReachesTheCallbackOverTheCrashReporter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer(app.getCacheDir());
        // Urls.REPORT_URL_DEFAULT is a static, so it is pointed at the stub server before init
        // reads it.
        Urls.REPORT_URL_DEFAULT = server.url() + "/report";
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before init, so the DelegatingCrashHandler sits in front of this recorder;
        // handedOn then shows what it forwards.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        List<String> events = new ArrayList<>();
        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("K7");
        option.setCallback(events::add);
        try {
            TDRisk.initWithOptions(app, option);

            assertEquals(Collections.singletonList(TdEcbc.getBlackbox()), events);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DelegatingCrashHandler);

            // Loading the plug-ins again inits again; a crash is still written and handed on once.
            TDRisk.initWithOptions(app, option);
            Throwable crash = new IllegalStateException("boom");
            // The top frame names a class under the app's own package, so the crash looks as if it
            // came from the app's code.
            crash.setStackTrace(new StackTraceElement[]{new StackTraceElement(app.getPackageName() + ".Game", "play", "Game.java", 1)});
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // One file and one forwarded throwable after two inits: a handler chained twice would
            // write or forward the crash twice.
            assertEquals(1, ErrorFileStore.listErrorFiles(ErrorFileStore.getErrorDir(app), app.getPackageName()).size());
            assertEquals(Collections.singletonList(crash), handedOn);
        } finally {
            // Restores the JVM-wide handler and stops the server even when an assertion fails, so
            // later tests do not inherit either.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.stop();
        }
    }
}
