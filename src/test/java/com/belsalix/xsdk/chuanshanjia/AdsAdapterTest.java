/*
 * Exercises the ads plug-in as a game does, through PluginWrapper and AgentManger. Banner,
 * interstitial, reward-video and splash ads are shown, preloaded, hidden or destroyed by type
 * number with Hashtable options, and each onAdsResult code is collected in order. Reflection
 * reaches the static renderFailure hook on TTAdNative and the adapter's private adServices map.
 * Splash tests build SplashActivity from the intent the adapter starts. Most tests clear the codes
 * first, so they compare only the codes from their own calls.
 */
package com.belsalix.xsdk.chuanshanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.Results;
import com.belsalix.xsdk.chuanshanjia.splash.R;
import com.belsalix.xsdk.plugins.chuanshanjia.splash.SplashActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** The ads plug-in as a game drives it: codes reported through AdsWrapper, in order. */
@RunWith(RobolectricTestRunner.class)
public class AdsAdapterTest {
    /**
     * Holds only the ads codes, in report order.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Overrides onAdsResult to keep just the code; results of other kinds still go to the
     * inherited list.
     */
    private final Results results = new Results() {
        @Override
        public void onAdsResult(InterfaceAds plugin, int code, String msg) {
            codes.add(code);
        }
    };
    private Activity activity;
    private InterfaceAds ads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before start(), so the init result is captured; initReportsSuccess expects
        // exactly [0].
        PluginWrapper.addCallback(results);
        ads = start();
    }

    /**
     * Also used by personalAdsTypeIsReadAtNextStart to initialize again and obtain the plug-in
     * that the new load builds.
     */
    private InterfaceAds start() {
        PluginWrapper.initAllPlugins(activity);
        AgentManger.getInstance().initAllPlugins();
        shadowOf(Looper.getMainLooper()).idle();
        return AgentManger.getInstance().getAdsPlugin();
    }

    /**
     * Takes the arguments two at a time, so info("bannerId", "945", "bannerPosition", "1") gives
     * two entries. An odd count throws ArrayIndexOutOfBoundsException, a non-String key throws
     * ClassCastException, and Hashtable rejects a null value.
     */
    private static Hashtable<String, Object> info(Object... keysAndValues) {
        Hashtable<String, Object> info = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            info.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return info;
    }

    /** The banner placeholder inside the container added last over the activity. */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is the container added for the banner; the banner is
        // that container's first child.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    /** Makes every render of the ad stand-in fail with this message (its test hook); null ends it. */
    private static void renderFails(String failure) throws Exception {
        // The field is static, so set(null, ...) writes it with no receiver.
        Field hook = TTAdNative.class.getDeclaredField("renderFailure");
        hook.setAccessible(true);
        hook.set(null, failure);
    }

    private static int rule(View banner, int verb) {
        // getRule returns RelativeLayout.TRUE when the rule is set and 0 otherwise.
        return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(verb);
    }

    @Test
    public void initReportsSuccess() {
        assertEquals(List.of(0), codes);
    }

    @Test
    public void bannerShowsAtTopOrBottomAndCloses() {
        codes.clear();
        ads.doShowAds(2, info("bannerPosition", "1"));
        ads.doShowAds(2, info("bannerId", "945", "bannerPosition", "1", "instanceId", "top"));
        // getId returns the instanceId of the last show that gave one, "top" here.
        assertEquals("top", ads.getId());
        // bannerPosition "1" aligns the banner to the parent's top; the later show, which gives no
        // position, aligns it to the bottom.
        assertEquals(RelativeLayout.TRUE, rule(banner(), RelativeLayout.ALIGN_PARENT_TOP));
        banner().performClick();
        ((ViewGroup) banner()).getChildAt(0).performClick();
        ads.doShowAds(2, info("bannerId", "945"));
        assertEquals(RelativeLayout.TRUE, rule(banner(), RelativeLayout.ALIGN_PARENT_BOTTOM));
        ads.doHideAds(2, info());
        // Idling lets any work posted by the hide report before the codes are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(12, 13, 10, 11, 14, 13, 10, 14), codes);
    }

    @Test
    public void bannerThatFailsToRenderCanBeShownAgain() throws Exception {
        codes.clear();
        // Makes the render fail, then resets the hook right after the show, so the second show
        // renders normally. The trailing 13, 10 shows the failed banner did not block it.
        renderFails("template error");
        ads.doShowAds(2, info("bannerId", "945"));
        renderFails(null);
        ads.doShowAds(2, info("bannerId", "945"));
        assertEquals(List.of(12, 13, 10), codes);
    }

    @Test
    public void interstitialPlaysOncePerPreload() {
        codes.clear();
        ads.doShowAds(3, info());
        ads.doPreloadAds(3, info());
        ads.doPreloadAds(3, info("interstitialId", "946", "instanceId", "gift"));
        ads.doShowAds(3, info());
        ads.doShowAds(3, info());
        // Four codes for the five calls above.
        assertEquals(List.of(24, 25, 20, 23), codes);
        // The id is the instanceId given with the preload, "gift", not anything from the later
        // shows.
        assertEquals("gift", ads.getId());
    }

    @Test
    public void rewardVideoNeedsPreloadAndRewardsOnce() {
        codes.clear();
        ads.doShowAds(7, info());
        ads.doPreloadAds(7, info("rewardVideoId", "947", "orientation", "1"));
        ads.doShowAds(7, info());
        ads.doShowAds(7, info());
        // A destroyed ad needs another preload.
        ads.doPreloadAds(7, info("rewardVideoId", "947"));
        ads.doDestroyAds(7, info());
        ads.doShowAds(7, info());
        assertEquals(List.of(33, 36, 30, 35, 32, 33, 36, 33), codes);
    }

    @Test
    public void rewardTheAdMarksInvalidIsNotReported() throws Exception {
        Field services = AdsAdapter.class.getDeclaredField("adServices");
        services.setAccessible(true);
        // The reward-video service is stored in adServices under the key "rewardvideo", and its
        // reward listener in the field mRewardShowListener.
        Object video = ((Map<?, ?>) services.get(ads)).get("rewardvideo");
        Field listener = video.getClass().getDeclaredField("mRewardShowListener");
        listener.setAccessible(true);
        codes.clear();
        ((TTRewardVideoAd.RewardAdInteractionListener) listener.get(video)).onRewardArrived(false, 0, new Bundle());
        // A reward that arrives marked invalid (false) must add no code at all.
        assertEquals(List.of(), codes);
    }

    @Test
    public void splashShowsThenEndsOnTimeOverSkipLeavingOrFailure() throws Exception {
        // Type 1 starts SplashActivity and passes the splash id as the "splash_rit" extra.
        ads.doShowAds(1, info("splashId", "948", "instanceId", "open"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("948", intent.getStringExtra("splash_rit"));
        codes.clear();
        // setup() runs the activity through resume; the splash fills the container, the half-size
        // layout is hidden, and code 50 is reported.
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup container = shown.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, shown.findViewById(R.id.splash_half_size_layout).getVisibility());
        assertEquals(List.of(50), codes);
        assertFalse(shown.isFinishing());
        // The countdown ends the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(50, 56), codes);
        assertTrue(shown.isFinishing());

        // A tap is a click; the skip mark ends the splash.
        codes.clear();
        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup splash = (ViewGroup) ((ViewGroup) skipped.findViewById(R.id.splash_container)).getChildAt(0);
        splash.performClick();
        assertFalse(skipped.isFinishing());
        // A tap on the splash view reports 51 without finishing; a tap on its second child reports
        // 52 and finishes the activity.
        splash.getChildAt(1).performClick();
        assertEquals(List.of(50, 51, 52), codes);
        assertTrue(skipped.isFinishing());

        // Leaving the splash and coming back ends it.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Pausing and stopping, then starting and resuming again, finishes the activity.
        left.pause().stop().start().resume();
        assertTrue(left.get().isFinishing());

        // A splash that fails to render ends at once too.
        codes.clear();
        // With rendering forced to fail, the splash reports 53 and finishes at once; the hook is
        // reset straight after so later tests render.
        renderFails("template error");
        SplashActivity unrendered = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        renderFails(null);
        assertEquals(List.of(53), codes);
        assertTrue(unrendered.isFinishing());

        codes.clear();
        // With no active network the splash also reports 53 and finishes; getId still returns
        // "open" from the show call.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(List.of(53), codes);
        assertEquals("open", ads.getId());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void personalAdsTypeIsReadAtNextStart() {
        // After updateAdConfig and a new start(), the newly loaded plug-in reads "0": the int 0
        // passed in comes back as the string "0".
        assertEquals("1", ((AdsAdapter) ads).personalAdsType);
        assertTrue(ads.isSupportFunction("updateAdConfig"));
        ((AdsAdapter) ads).updateAdConfig(info("personal_ads_type", 0));
        assertEquals("0", ((AdsAdapter) start()).personalAdsType);
    }
}
