package com.rentatro.kms;

import static org.junit.Assert.assertTrue;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void analyticsCallsReachEveryAnalyticsPlugin() throws Exception {
        HostApp app = new HostApp();
        AgentManger.getInstance().getAnalyticsPlugins().put("firebase", app.plugin("firebase", InterfaceAnalytics.class));
        AgentManger.getInstance().getAnalyticsPlugins().put("adjust", app.plugin("adjust", InterfaceAnalytics.class));

        app.js.analyticsLogEvent("level_up");
        HostApp.setPlugin("mUserPlugin", app.plugin("wechat", InterfaceUser.class));
        app.js.doThirdplatformLogin();
        assertTrue(app.calls.stream().filter("logEvent[level_up]"::equals).count() == 2);
        assertTrue(app.calls.stream().filter("logEvent[xsdk_start_login, {xsdk_name=wechat}]"::equals).count() == 2);
    }
}
