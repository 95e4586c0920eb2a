/*
 * Checks what starting the host app sets up and how events wait for JS. The first test reads the
 * screen size in dp, config values, the WeChat developer info and the plug-ins AgentManger hands
 * out, then shows and closes the component view. The second test clears held events and shows that
 * an update check sent before initFinished is held until then, while one sent after it goes out at
 * once.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.PluginWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void startReadsConfigsMeasuresScreenAndHostsComponentView() {
        HostApp app = new HostApp();
        // Width in dp is pixels divided by density, rounded up: 1080 px at density 2.625 gives
        // 411.43, so 412.
        int widthDp = (int) Math.ceil(app.activity.getResources().getDisplayMetrics().widthPixels
                / app.activity.getResources().getDisplayMetrics().density);
        assertEquals(widthDp, app.js.getScreenWidth());
        assertTrue(app.js.getScreenHeight() > 0);
        assertEquals("codepush-demo-key", app.js.getKmsConfig().getString("CodePushDeploymentKey"));
        assertEquals("true", app.js.getModuleParams("auth").getString("supportWechatLoginInApp"));
        assertEquals("wx0123456789abcdef", PluginWrapper.getDeveloperInfo().get("WXAppId"));
        // Starting the app does not show the component view.
        assertFalse(app.viewShown());
        AgentManger plugins = AgentManger.getInstance();
        // The user plug-in is WeChat and the IAP plug-in is fuiou, as the config sets them.
        assertEquals("wechat", plugins.getUserPlugin().getPluginName());
        assertEquals("fuiou", plugins.getIAPPlugin().getPluginName());
        assertNotNull(plugins.getAdsPlugin());
        assertNotNull(plugins.getVerificationPlugin());
        assertNotNull(plugins.getRiskControlPlugin());

        app.service.tryShowComponentView();
        assertTrue(app.viewShown());
        app.js.tryCloseView();
        assertFalse(app.viewShown());
    }

    @Test
    public void eventsBeforeJsIsReadyWaitForInitFinished() {
        HostApp app = new HostApp();
        // Events held from earlier are dropped, so the count below starts at zero.
        app.service.clearEvents();
        app.service.checkUpdate(true);
        // Sent before initFinished, the check is held and not emitted.
        assertTrue(app.events("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW").isEmpty());
        app.js.initFinished();
        assertEquals(1, app.events("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW").size());
        app.service.checkUpdate(true);
        // Once JS is ready, a second check is emitted at once, so there are two in all.
        assertEquals(2, app.events("APP_MANAGER_NATIVE_CHECK_UPDATE_AND_OPEN_VIEW").size());
    }
}
