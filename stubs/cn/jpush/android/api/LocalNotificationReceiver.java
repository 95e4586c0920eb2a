// Stand-in for the JPush SDK (the real SDK can't be had here): shows a due local notification.
// Needs <receiver android:name="cn.jpush.android.api.LocalNotificationReceiver" /> in the manifest.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("jpush_local", "Local", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "jpush_local");
        } else {
            b = new Notification.Builder(context);
        }
        nm.notify(id, b.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(PendingIntent.getBroadcast(context, id,
                        new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msg_id\":\"" + id + "\"}"),
                        PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true).build());
        JPushInterface.editSet(context, "local_ids", String.valueOf(id), false);
    }
}
