/*
 * Drives the pay, push and risk plug-ins through the framework as a game would, with Results
 * recording every callback as "kind code msg". The tests cover loading from config, the fuiou
 * order handed to PayActivity, and JPush broadcasts for tokens, messages and opened notifications.
 * They also cover local notifications scheduled through AlarmManager and the risk plug-in's
 * blackbox result. Main-looper idling runs posted work before each group of assertions.
 */
package com.belsalix.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belsalix.xsdk.fuiou.PayActivity;

import cn.jpush.android.api.JPushInterface;
import cn.zenbedex.android.bugly.DelegatingCrashHandler;
import cn.zenbedex.ecbc.TdEcbc;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PayPushTest {

    /**
     * A fresh recorder per test; each test calls its start() to load the plug-ins over a new
     * activity.
     */
    private final Results results = new Results();
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        // Runs everything queued on the main looper, so broadcasts and posted callbacks are
        // delivered before the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluginsLoadFromConfigAndReportInit() {
        // A one-element array, so the lambda can set the flag.
        final boolean[] finished = {false};
        // Set before start(), so the callback is in place while the plug-ins load.
        PluginWrapper.setInitCallback(() -> finished[0] = true);
        results.start();

        assertTrue(finished[0]);
        // The developer info is read from config; "UAT" is the value expected there.
        assertEquals("UAT", PluginWrapper.getDeveloperInfo().get("fuiouEnvMode"));
        assertEquals("fuiou", AgentManger.getInstance().getIAPPlugin().getPluginName());
        assertNotNull(AgentManger.getInstance().getIAPPlugin("fuiou"));
        assertTrue(results.has("push", 0));
    }

    @Test
    public void fuiouPayOpensPayActivityAndReportsUnpaid() {
        Activity activity = results.start();
        Hashtable<String, String> order = new Hashtable<>();
        order.put("order_id", "A-1");
        order.put("order_amt", "600");
        AgentManger.getInstance().getIAPPlugin().payForProduct(order);

        // payForProduct does not pay by itself; it starts PayActivity, which is read back here
        // from the shadow's queue of started activities.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        // Creating the activity from that same intent runs its work; it finishes at once and
        // reports pay code 1 with the order id in the message.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started).create().get();
        assertTrue(pay.isFinishing());
        assertTrue(results.has("pay", 1));
        assertTrue(results.message("pay", 1).contains("A-1"));
        // Recreated, as after a rotation, it does not pay a second time.
        assertTrue(Robolectric.buildActivity(PayActivity.class, started).create(new Bundle()).get().isFinishing());
        // Exactly one "pay " entry across all results means the recreated activity sent no second
        // pay result.
        assertEquals(1, results.all.stream().filter(r -> r.startsWith("pay ")).count());
    }

    @Test
    public void pushTokenMessagesOpensAndLocalNotifications() throws Exception {
        // a notification opened before the game starts is reported once the push plug-in is built
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_id\":\"7\"}"));
        // The opened broadcast is delivered before any plug-in exists; the check after start()
        // shows it was kept and reported as push code 4 with the extras JSON.
        idle();
        results.start();
        assertEquals("{\"msg_id\":\"7\"}", results.message("push", 4));
        InterfacePush push = (InterfacePush) pushPlugin();
        // The plug-in's token must equal JPush's own registration id and must not be empty.
        assertEquals(JPushInterface.getRegistrationID(app), push.getToken());
        assertFalse(push.getToken().isEmpty());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
        idle();
        // A received message is reported as push code 2 with its text and is also kept as the
        // plug-in's last message.
        assertEquals("hello", results.message("push", 2));
        assertEquals("hello", push.getPushMsg());

        // All fields are strings; the alarmId "11" also serves as the notification id, which is
        // why getNotification(11) finds it below.
        Hashtable<String, Object> alarm = new Hashtable<>();
        alarm.put("alarmId", "11");
        alarm.put("time_year", "2030");
        alarm.put("time_month", "1");
        alarm.put("time_date", "2");
        alarm.put("time_hour", "3");
        alarm.put("time_minute", "4");
        alarm.put("time_second", "5");
        alarm.put("title", "Come back");
        alarm.put("text", "Energy is full");
        push.setLocalPush(alarm);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Fires the scheduled PendingIntent by hand; idling then delivers it, so the notification
        // gets posted.
        alarms.getNextScheduledAlarm().operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title set under "title" comes back from the notification's extras under
        // "android.title".
        assertEquals("Come back", shadowOf(notifications).getNotification(11).extras.getString("android.title"));

        // Scheduled again so that deleteLocalPush has a pending alarm to cancel; afterward both
        // the alarm and the notification already shown are gone.
        push.setLocalPush(alarm);
        Hashtable<String, Object> delete = new Hashtable<>();
        delete.put("alarmId", "11");
        push.deleteLocalPush(delete);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
    }

    /** AgentManger keeps no push plug-in; the adapter keeps its own instance. */
    private Object pushPlugin() throws Exception {
        // mInstance is a static field, so field.get(null) reads it with no receiver.
        java.lang.reflect.Field field = Class.forName("com.belsalix.xsdk.jpush.PushAdapter").getDeclaredField("mInstance");
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void riskControlInitAndResult() {
        results.start();
        // Loading the risk plug-in reports risk code 0.
        assertTrue(results.has("risk", 0));
        InterfaceRiskControl risk = AgentManger.getInstance().getRiskControlPlugin();
        // With an empty argument, the result is TdEcbc's blackbox value.
        assertEquals(TdEcbc.getBlackbox(), risk.getRiskControlResult(""));
        assertTrue(risk.isSupportFunction("getRiskControlResult"));
        // Loading the risk plug-in also puts the crash handler in place as the default
        // uncaught-exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DelegatingCrashHandler);
    }
}
