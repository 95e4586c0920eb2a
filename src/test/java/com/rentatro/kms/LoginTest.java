/*
 * Walks the login flows between the host, the component and JS. A login opens the view and asks JS
 * to log in; JS answers go to the host's AuthActionCallback, to analytics plug-ins, to the
 * real-name check, to statistics posted over HTTP, and to closing the view. Third-party login goes
 * through the user plug-in, and WeChat's answer comes back through WXEntryActivity. Token refresh,
 * login during a refresh, and a notice that blocks login are also covered.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.belsalix.app.wxapi.WXEntryActivity;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.rentatro.kms.component.AppManagerCallback;
import com.rentatro.kms.component.AuthActionCallback;
import com.rentatro.kms.core.CoreWrapper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginSucceedsRegistersAndAsksForRealName() {
        HostApp app = new HostApp();
        // A recording analytics plug-in under "adjust" lets the test see the register and login
        // events sent to analytics.
        AgentManger.getInstance().getAnalyticsPlugins().put("adjust", app.plugin("adjust", InterfaceAnalytics.class));
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        // The third argument of doLogin, true here, reaches JS as AutoLogin.
        assertEquals(true, app.events("AUTH_NATIVE_AUTO_LOGIN").get(0).get("AutoLogin"));
        assertTrue(app.viewShown());

        app.js.onLoginSuccess(HostApp.map("user_id", "u1", "is_register", "true"));
        // The host gets the map as JS sent it.
        assertTrue(app.calls.contains("onLoginSuccessed[{is_register=true, user_id=u1}]"));
        // Because is_register is "true", a register event is logged with the user data.
        assertTrue(app.calls.contains("logEvent[register, {user_id=u1, is_register=true}]"));
        assertTrue(app.calls.contains("login[u1]"));
        // A login that succeeds asks JS for a real-name check, once.
        assertEquals(1, app.events("AUTH_NATIVE_SAFETY_CHECK_REAL_NAME").size());

        app.js.onCheckRealNameSuccess(true, HostApp.map("id_card_no", "110"));
        assertTrue(app.calls.contains("onRealNameChecked[true, {id_card_no=110}]"));
        // The answer goes to the host with its data and closes the view.
        assertFalse(app.viewShown());
    }

    @Test
    public void failedLoginReachesHostAndStatistics() throws Exception {
        // The server answers from the target folder; here it is only used to record posts.
        StubServer server = new StubServer(new File("target"));
        HostApp app = new HostApp();
        // Statistics are posted to the URL in the KMS config, so it is set before the failure.
        CoreWrapper.getKmsConfig().put("StatisticsUrl", server.url() + "/events");
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), false);

        app.js.onLoginFailed(5, "bad password");
        assertTrue(app.calls.contains("onLoginFailed[5, bad password]"));
        // A failed login closes the view and reaches the host with JS's code and message.
        assertFalse(app.viewShown());
        // The post is sent in the background, so the test waits up to 5000 ms for it.
        String body = server.awaitPosts(1, 5000).get(0).body;
        // JS error code 5 is sent to statistics as "K5".
        assertTrue(body, body.contains("\"eventName\":\"LoginFailed\"") && body.contains("\"errorCode\":\"K5\""));
        server.stop();
    }

    @Test
    public void tokenRefreshAsksJsAndReportsBothWays() {
        HostApp app = new HostApp();
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        app.service.refreshOAuthToken("token-1");
        // The token given to refreshOAuthToken is sent to JS under the key UserId.
        assertEquals("token-1", app.events("AUTH_NATIVE_REFRESH_TOKEN").get(0).get("UserId"));

        app.js.onRefreshTokenSuccess(HostApp.map("token", "token-2"));
        // Success and failure of the refresh are both forwarded to the host.
        app.js.onRefreshTokenFailed(3, "expired");
        assertTrue(app.calls.contains("onRefreshTokenSuccess[{token=token-2}]"));
        assertTrue(app.calls.contains("onRefreshTokenFailed[3, expired]"));
    }

    @Test
    public void thirdPartyLoginGoesThroughTheUserPluginAndHandsItsCodeToJs() {
        HostApp app = new HostApp();
        app.js.doThirdplatformLogin();
        // the WeChat plug-in is the user plug-in; WeChat is not installed yet
        List<HashMap<String, Object>> results = app.events("AUTH_NATIVE_XSDK_USER_RESULT");
        HashMap<String, Object> last = results.get(results.size() - 1);
        assertEquals("wechat", last.get("PluginName"));
        // Without WeChat installed, the user plug-in answers with code 5.
        assertEquals(5, last.get("Code"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes WeChat seem present, so the second try
        // goes on.
        shadowOf(app.activity.getPackageManager()).installPackage(weChat);
        app.js.doThirdplatformLogin();
        shadowOf(Looper.getMainLooper()).idle();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // Starting WXEntryActivity with a SendAuth.Resp bundle stands for WeChat returning its
        // answer.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(answer)).create();
        results = app.events("AUTH_NATIVE_XSDK_USER_RESULT");
        last = results.get(results.size() - 1);
        // The answer reaches JS as code 2, with WeChat's code as AccessToken, and the plug-in
        // counts as logged in.
        assertEquals(2, last.get("Code"));
        assertEquals("auth-code-1", last.get("AccessToken"));
        assertTrue(AgentManger.getInstance().getUserPlugin().isLoggedIn());
    }

    @Test
    public void loginDuringTokenRefreshClosesViewWithoutRealNameStep() {
        HostApp app = new HostApp();
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        // With a token refresh under way, a login that succeeds closes the view and skips the
        // real-name step.
        app.service.refreshOAuthToken("token-1");
        app.js.onLoginSuccess(HostApp.map("user_id", "u1"));
        assertFalse(app.viewShown());
        assertTrue(app.events("AUTH_NATIVE_SAFETY_CHECK_REAL_NAME").isEmpty());
        assertTrue(app.calls.stream().noneMatch(c -> c.startsWith("onRealNameChecked")));
    }

    @Test
    public void showingNoticeBlocksLoginUntilConfirmed() {
        HostApp app = new HostApp();
        app.service.setAppManagerCallback(app.callback(AppManagerCallback.class));
        app.service.showNoticeView(new HashMap<>());
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        // While the notice is showing, the login does not reach JS.
        assertTrue(app.events("AUTH_NATIVE_AUTO_LOGIN").isEmpty());

        app.js.noticeConfirm();
        assertTrue(app.calls.contains("onNoticeConfirmCallback"));
        // After the notice is confirmed, the same login goes through and sends one event.
        app.service.doLogin(app.activity, app.callback(AuthActionCallback.class), true);
        assertEquals(1, app.events("AUTH_NATIVE_AUTO_LOGIN").size());
    }
}
