/*
 * Checks that a share request goes to the plugin registered for its platform and that the plugin's
 * results reach the host's ShareActionCallback. An unknown platform fails at once with an error
 * code.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertTrue;

import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.ShareWrapper;
import com.rentatro.kms.component.ShareActionCallback;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareGoesToThePluginAndItsResultToTheHost() {
        HostApp app = new HostApp();
        InterfaceShare wechat = app.plugin("wechat", InterfaceShare.class);
        // The host allows sharing only after this result, code 4 with "init success", is sent.
        ShareWrapper.onShareResult(wechat, 4, "init success");
        assertTrue(app.service.isAllowShare());
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("media_type", 1);

        app.service.share("wechat", params, app.callback(ShareActionCallback.class));
        assertTrue(app.calls.contains("doShare[{media_type=1}]"));
        // Code 0 reaches the callback as onSuccess; code 7 arrives as onFailed with the same code
        // and message.
        ShareWrapper.onShareResult(wechat, 0, "ok");
        ShareWrapper.onShareResult(wechat, 7, "WeChat is not installed");
        assertTrue(app.calls.contains("onSuccess"));
        assertTrue(app.calls.contains("onFailed[7, WeChat is not installed]"));

        // No plugin is registered for "qq", so the callback gets onFailed with code 10801001.
        app.service.share("qq", params, app.callback(ShareActionCallback.class));
        assertTrue(app.calls.contains("onFailed[10801001, no share plugin for qq]"));
    }
}
