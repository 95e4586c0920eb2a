/*
 * Tests the WeChat login and share plug-ins end to end. Requests leave as intents for the
 * com.tencent.mm package, read from the shadow application's queue of started activities. Answers
 * come back by building WXEntryActivity with a response bundle. The Results subclass records "user
 * code" only from UserAdapter and "share code" only from the first share plug-in that reports.
 * WeChat counts as absent until installWeChat registers its package with the shadow package
 * manager.
 */
package com.belsalix.xsdk.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.belsalix.app.wxapi.WXEntryActivity;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.Results;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is "user code" or "share code", with no message text.
     */
    private final List<String> results = new ArrayList<>();
    private InterfaceShare share;

    @Before
    public void loadPlugins() {
        PluginWrapper.addCallback(new Results() {
            @Override
            public void onUserResult(InterfaceUser plugin, int code, String msg) {
                // Only UserAdapter results count, so results from other user plug-ins do not enter
                // the list.
                if (plugin instanceof UserAdapter) results.add("user " + code);
            }

            @Override
            public void onShareResult(InterfaceShare plugin, int code, String msg) {
                // The first share callback fixes which plug-in `share` is; this is also how the
                // tests get hold of the share plug-in.
                if (share == null) share = plugin;
                if (plugin == share) results.add("share " + code);
            }
        });
        PluginWrapper.initAllPlugins(Robolectric.buildActivity(Activity.class).setup().get());
        AgentManger.getInstance().initAllPlugins();
        idle();
        // Drops intents started during init, so sentToWeChat sees only the intent a test triggers.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void pluginsLoadFromConfigAndReportInit() {
        assertTrue(share instanceof ShareAdapter);
        // Init reports share 4 and user 0.
        assertTrue(results.contains("share 4"));
        assertTrue(results.contains("user 0"));
        assertTrue(SDKWrapper.getInstance().isInited());
        // The app id comes from the plug-in config.
        assertEquals("wx0123456789abcdef", SDKWrapper.getInstance().getAppId());
    }

    @Test
    public void loginGoesToWeChatAndComesBackThroughTheEntryActivity() {
        InterfaceUser user = AgentManger.getInstance().getUserPlugin();
        // With WeChat not installed, login reports user 5.
        user.login();
        idle();
        assertEquals("user 5", last());

        installWeChat();
        user.login();
        idle();
        SendAuth.Req req = new SendAuth.Req();
        // Decodes the sent extras back into a SendAuth.Req to check the requested scope.
        req.fromBundle(sentToWeChat().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        // The entry activity delivers the response; this reports user 2 and makes the auth code
        // the access token.
        answer(resp);
        assertEquals("user 2", last());
        assertEquals("auth-code-1", user.getAccessToken());

        user.login();
        idle();
        // The same response is reused with a cancel error code, which reports user 6.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(resp);
        assertEquals("user 6", last());
    }

    @Test
    public void sharesAreSentToWeChatAndTheResultComesBack() throws Exception {
        installWeChat();
        File picture = new File(app.getCacheDir(), "picture.png");
        // Writes a 120x80 PNG for the image share; try-with-resources closes the file before it is
        // read.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Media types 0 to 4 produce text, image, webpage, music and video objects, as the casts
        // in these checks require.
        assertEquals("hello", ((WXTextObject) send(0, "text", "hello").message.mediaObject).text);
        SendMessageToWX.Req image = send(1, "image_path", picture.getPath());
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        // A thumbnail is built from the picture as well, at the given thumb_size of 30.
        assertTrue(image.message.thumbData.length > 0);
        SendMessageToWX.Req page = send(2, "url", "http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("t", page.message.title);
        assertEquals("http://127.0.0.1/a.mp3",
                ((WXMusicObject) send(3, "url", "http://127.0.0.1/a.mp3").message.mediaObject).musicUrl);
        assertEquals("http://127.0.0.1/v.mp4",
                ((WXVideoObject) send(4, "url", "http://127.0.0.1/v.mp4").message.mediaObject).videoUrl);

        // A default response with no error code reports share 0.
        answer(new SendMessageToWX.Resp());
        assertEquals("share 0", last());
    }

    @Test
    public void badSharesReportTheirCodes() {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("media_type", "0");
        // Without WeChat installed, a share reports 7 before checking anything else.
        share.share(map);
        assertEquals("share 7", last());

        installWeChat();
        // With WeChat installed but no scene and no text, the share reports 6.
        share.share(map);
        idle();
        assertEquals("share 6", last());
        // a text share without its text, in both forms
        map.put("scene", "0");
        int before = results.size();
        share.share(map);
        // share and doShare must both report 6; doShare gets a copy of the map.
        share.doShare(new Hashtable<>(map));
        idle();
        assertEquals(List.of("share 6", "share 6"), results.subList(before, results.size()));
        map.put("media_type", "1");
        share.share(map);
        idle();
        assertEquals("share 6", last());
        // media_type 5, outside 0 to 4, reports 8.
        map.put("media_type", "5");
        share.share(map);
        idle();
        assertEquals("share 8", last());
        // None of the rejected shares started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Shares to scene 1, then decodes the intent sent to WeChat and checks that the scene
     * survived.
     */
    private SendMessageToWX.Req send(int type, String key, String value) {
        Hashtable<String, String> map = new Hashtable<>();
        map.put("scene", "1");
        map.put("media_type", String.valueOf(type));
        map.put("thumb_size", "30");
        map.put("title", "t");
        map.put(key, value);
        share.share(map);
        idle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sentToWeChat().getExtras());
        assertEquals(1, req.scene);
        return req;
    }

    private Intent sentToWeChat() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails if nothing was started; the null intent would throw here.
        assertEquals("com.tencent.mm", intent.getPackage());
        return intent;
    }

    private void answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Only create() is run; that alone is enough for the entry activity to deliver the
        // response to the plug-ins.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle)).create();
    }

    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registering a PackageInfo for com.tencent.mm makes the package manager report WeChat as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private String last() {
        // Throws IndexOutOfBoundsException if nothing has been recorded yet.
        return results.get(results.size() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
