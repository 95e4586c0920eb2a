package com.belsalix.xsdk.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush's broadcasts. A custom message goes to the push plug-in; an opened notification
 * is flagged for PushAdapter, which reports it (code 4), and the app is brought to the front.
 */
public class MyReceiver extends BroadcastReceiver {

    public static boolean isPushOpen = false;
    public static String strPushOpenMsg = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            SDKWrapper.getInstance().receivePushMessage(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            strPushOpenMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            isPushOpen = true;
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.putExtras(bundle);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launch);
            }
        }
    }
}
