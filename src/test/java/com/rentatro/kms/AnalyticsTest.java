/*
 * Checks that calls made through HostApp's js module reach every analytics plug-in registered in
 * AgentManger. Properties with a null value and purchases with a non-numeric field must still be
 * passed on to the plug-ins. ComponentAttribute must build each log record's JSON from only its
 * own fields. Plug-ins are put straight into AgentManger's analytics map, and their calls are read
 * back through app.calls or a plug-in's own list.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceUser;
import com.facebook.react.bridge.WritableMap;
import com.rentatro.kms.component.logdog.ComponentAttribute;
import com.rentatro.kms.logdog.LogdogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void analyticsCallsReachEveryAnalyticsPlugin() throws Exception {
        HostApp app = new HostApp();
        // Two analytics plug-ins are registered, so each event must appear twice in app.calls,
        // once per plug-in.
        AgentManger.getInstance().getAnalyticsPlugins().put("firebase", app.plugin("firebase", InterfaceAnalytics.class));
        AgentManger.getInstance().getAnalyticsPlugins().put("adjust", app.plugin("adjust", InterfaceAnalytics.class));

        app.js.analyticsLogEvent("level_up");
        // The login path needs a user plug-in; its name, wechat, appears as xsdk_name in the event
        // logged for the login.
        HostApp.setPlugin("mUserPlugin", app.plugin("wechat", InterfaceUser.class));
        app.js.doThirdplatformLogin();
        assertTrue(app.calls.stream().filter("logEvent[level_up]"::equals).count() == 2);
        assertTrue(app.calls.stream().filter("logEvent[xsdk_start_login, {xsdk_name=wechat}]"::equals).count() == 2);
    }

    /** An analytics plug-in with the optional calls that the module finds by reflection. */
    public static class PropertiesPlugin implements InterfaceAnalytics {
        /**
         * Collected in call order: the three property maps first, then the two purchases.
         */
        final List<Object> received = new ArrayList<>();

        public String getPluginName() { return "props"; }
        /**
         * Returns true for every name, so the module makes each optional call.
         */
        public boolean isSupportFunction(String functionName) { return true; }
        public void login(String userId) { }
        public void logEvent(String eventId) { }
        public void logEvent(String eventId, Hashtable<String, String> paramMap) { }
        public void setDefaultProperties(Hashtable<String, Object> properties) { received.add(properties); }
        public void setSuperProperties(Hashtable<String, Object> properties) { received.add(properties); }
        public void setSharedProperties(Hashtable<String, Object> properties) { received.add(properties); }
        public void purchaseLogEvent(HashMap<String, Object> data) { received.add(data); }
    }

    @Test
    public void propertiesWithANullAndPurchasesWithoutANumberStillReachThePlugins() {
        HostApp app = new HostApp();
        PropertiesPlugin plugin = new PropertiesPlugin();
        AgentManger.getInstance().getAnalyticsPlugins().put("props", plugin);
        WritableMap properties = HostApp.map("level", "3");
        // The expected maps below hold only "level", so the null "vip" entry is dropped before the
        // properties reach the plug-in.
        properties.putNull("vip");
        app.js.setAnalyticsDefaultProperties(properties);
        app.js.setAnalyticsSuperProperties(properties);
        app.js.setAnalyticsSharedProperties(properties);
        // The amount 6.5 reaches the plug-in as the integer 6, while the non-numeric count "a few"
        // is passed through as a string.
        WritableMap purchase = HostApp.map("count", "a few", "amount", 6.5);
        app.js.analyticsWithPurchaseLogEvent(purchase);
        // On the second purchase the count becomes null, and the plug-in receives a count key with
        // a null value.
        purchase.putNull("count");
        app.js.analyticsWithPurchaseLogEvent(purchase);

        Map<String, Object> level = Map.of("level", "3");
        assertEquals(List.of(level, level, level), plugin.received.subList(0, 3));
        assertEquals(Map.of("count", "a few", "amount", 6), plugin.received.get(3));
        // Map.of rejects null values, so the expected map is a HashMap and the null is put in
        // afterward.
        HashMap<String, Object> noCount = new HashMap<>(Map.of("amount", 6));
        noCount.put("count", null);
        assertEquals(noCount, plugin.received.get(4));
    }

    @Test
    public void eachLogRecordHoldsOnlyItsOwnFields() {
        HashMap<String, Object> login = new HashMap<>(Map.of("level", "warn", "operation", "login",
                "submodule", "auth", "info", new HashMap<>(Map.of("step", 1))));
        // The level "warn" is written as "levelwarning", and an sdkVersion field is added to the
        // record.
        ComponentAttribute first = ComponentAttribute.Builder.newBuilder(login).build();
        ComponentAttribute second = ComponentAttribute.Builder.newBuilder(
                new HashMap<>(Map.of("info", new HashMap<>(Map.of("order", "A-1"))))).build();
        // The third builder is given only a level and is built after the other two.
        ComponentAttribute third = ComponentAttribute.Builder.newBuilder(LogdogLevel.LEVELERROR).build();

        // The JSON string is compared exactly, so both the key order and the value types matter.
        assertEquals("{\"level\":\"levelwarning\",\"sdkVersion\":\"1.2.34\",\"operation\":\"login\",\"info\":{\"step\":1},\"submodule\":\"auth\"}",
                first.toJSONObject().toString());
        // A record whose map gives no level gets "levelinfo".
        assertEquals("{\"level\":\"levelinfo\",\"sdkVersion\":\"1.2.34\",\"info\":{\"order\":\"A-1\"}}",
                second.toJSONObject().toString());
        // The last record holds only level and sdkVersion, so fields from earlier builders do not
        // carry over.
        assertEquals("{\"level\":\"levelerror\",\"sdkVersion\":\"1.2.34\"}", third.toJSONObject().toString());
    }
}
