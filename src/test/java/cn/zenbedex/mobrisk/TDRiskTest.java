package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zenbedex.android.bugly.DelegatingCrashHandler;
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
        Urls.REPORT_URL_DEFAULT = server.url() + "/report";
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<String> events = new ArrayList<>();
        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("K7");
        option.setCallback(events::add);
        try {
            TDRisk.initWithOptions(app, option);

            assertEquals(Collections.singletonList(TdEcbc.getBlackbox()), events);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DelegatingCrashHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.stop();
        }
    }
}
