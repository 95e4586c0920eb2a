// Stand-in for the JPush SDK (the real SDK can't be had here). No push server is reachable, so
// it keeps a per-install id and schedules local notifications with AlarmManager.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    /** Broadcast to the app when a custom message arrives; the text is in EXTRA_MESSAGE. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Broadcast to the app when a notification is opened; its extras are in EXTRA_EXTRA. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Makes the registration id once per install. */
    public static void init(Context context) {
        if (!prefs(context).contains("registration_id")) {
            // The id is a random UUID made on the device at once; the JPush SDK gets its
            // registration id from its server after init, so a real id may be empty right after
            // init.
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString()).apply();
        }
    }

    /** Empty until init has run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        // Opened messages are only recorded in local preferences here; the JPush SDK reports them
        // to its server.
        editSet(context, "opened", msgId + ":" + whichPushSDK, true);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification n) {
        int id = (int) n.getNotificationId();
        Intent i = new Intent(context, LocalNotificationReceiver.class)
                .putExtra("id", id).putExtra("title", n.getTitle()).putExtra("content", n.getContent());
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, n.getBroadcastTime(), pending(context, id, i));
        editSet(context, "local_ids", String.valueOf(id), true);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        int id = (int) notificationId;
        PendingIntent pi = pending(context, id, new Intent(context, LocalNotificationReceiver.class));
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
        pi.cancel();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        editSet(context, "local_ids", String.valueOf(id), false);
    }

    public static void clearLocalNotifications(Context context) {
        for (String id : new HashSet<>(prefs(context).getStringSet("local_ids", new HashSet<>()))) {
            removeLocalNotification(context, Long.parseLong(id));
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
    }

    static void editSet(Context context, String key, String value, boolean add) {
        Set<String> set = new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
        if (add) set.add(value); else set.remove(value);
        prefs(context).edit().putStringSet(key, set).apply();
    }

    private static PendingIntent pending(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
