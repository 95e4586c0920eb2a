/*
 * Checks the three ways a web page opens. openWebView shows the in-app component with the URL in
 * an AUTH_NATIVE_WEB_SCENE event. openNativeWebView starts a separate activity chosen by
 * orientation. openWebLink on a weixin link shows a toast.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentatro.kms.component.web.WebViewLandscape;
import com.rentatro.kms.component.web.WebViewPortrait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Test
    public void webPagesOpenInComponentNativeViewOrBrowser() {
        HostApp app = new HostApp();
        app.service.openWebView("https://news.example/a");
        assertEquals("https://news.example/a", app.events("AUTH_NATIVE_WEB_SCENE").get(0).get("Url"));
        assertTrue(app.viewShown());

        // Orientation 0 starts WebViewLandscape and 1 starts WebViewPortrait.
        app.service.openNativeWebView("https://news.example/b", 0);
        Intent landscape = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(WebViewLandscape.class.getName(), landscape.getComponent().getClassName());
        app.service.openNativeWebView("https://news.example/c", 1);
        Intent portrait = shadowOf(app.activity).getNextStartedActivity();
        // The portrait activity is built from the started intent so the URL it loads can be read
        // back from its WebView.
        WebViewPortrait page = Robolectric.buildActivity(WebViewPortrait.class, portrait).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://news.example/c", shadowOf(webView).getLastLoadedUrl());

        app.js.openWebLink("weixin://dl/chat");
        // The expected Chinese toast asks the user to check that WeChat is installed.
        assertEquals("请检查是否安装微信", ShadowToast.getTextOfLatestToast());
    }
}
