/*
 * Tests the customer-service entry of the JS bridge with and without a service plugin. Without
 * one, openService builds a support page URL from the user id and user name and opens it in the
 * in-app web component. With a "qiyu" plugin set into mServicePlugin, the service info reaches the
 * plugin's start call and no web scene event is sent.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsalix.xsdk.InterfaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    @Test
    public void withoutServicePluginTheSupportPageOpensInTheComponent() {
        HostApp app = new HostApp();
        assertFalse(app.js.hasService());
        app.service.setUserId("u1");
        app.js.openService(HostApp.map("userName", "Ann"));
        assertEquals("https://inapp-mobile.example/support/qiyu.html?&channel=release&userId=u1&nickname=Ann&appId=kms-demo",
                app.events("AUTH_NATIVE_WEB_SCENE").get(0).get("Url"));
        assertTrue(app.viewShown());
    }

    @Test
    public void servicePluginIsStartedWithTheServiceInfo() throws Exception {
        HostApp app = new HostApp();
        // The plugin is set before hasService is checked; the first test shows hasService is false
        // without it.
        HostApp.setPlugin("mServicePlugin", app.plugin("qiyu", InterfaceService.class));
        assertTrue(app.js.hasService());
        app.js.openService(HostApp.map("userName", "Ann"));
        // The start calls are only checked after both openService and doOpenUserService have run.
        app.js.doOpenUserService();
        assertTrue(app.calls.contains("start[{channel=release, userName=Ann}]"));
        assertTrue(app.calls.contains("start"));
        assertTrue(app.events("AUTH_NATIVE_WEB_SCENE").isEmpty());
    }
}
