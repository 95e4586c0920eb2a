/*
 * Checks the user center: showing it opens the view and sends one open event, user info JSON is
 * forwarded as an init event, and a logout from the JS bridge reaches both the user plugin and the
 * callback before the view is closed.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;
import com.rentatro.kms.component.UserActionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Test
    public void userCenterShowsUserInfoAndLogsOut() {
        HostApp app = new HostApp();
        // The wechat user plugin is registered so that the logout call has a plugin to reach.
        AgentManger.getInstance().getUserPlugins().put("wechat", app.plugin("wechat", InterfaceUser.class));
        app.service.showUserCenterView("u1", app.callback(UserActionCallback.class));
        assertTrue(app.viewShown());
        assertEquals(1, app.events("USER_NATIVE_OPEN_USER_CENTER_VIEW").size());

        app.service.setUserInfo("{\"nickname\":\"Ann\"}");
        assertEquals("Ann", app.events("USER_NATIVE_INIT_USER_INFO").get(0).get("nickname"));

        app.js.LogoutCallback();
        assertTrue(app.calls.contains("logout"));
        assertTrue(app.calls.contains("LogoutCallback"));
        app.js.tryCloseUserView();
        assertFalse(app.viewShown());
    }
}
