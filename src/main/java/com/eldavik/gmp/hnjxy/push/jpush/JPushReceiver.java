/*
 * Receives push broadcasts and logs each action with its extras. When a notification is opened, it
 * reads the title, alert text, extra payload and message id from the extras for logging. It starts
 * the main screen only when the app is not already running, so an open app stays on its current
 * screen.
 */
package com.eldavik.gmp.hnjxy.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eldavik.gmp.hnjxy.MainActivity;

import unnamed.AppLog;
import unnamed.IntentLauncher;

public class JPushReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppLog.log("PushUtils - 收到极光通知");
        Bundle bundle = intent.getExtras();
        AppLog.log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundle);

        // Only the notification-opened action gets further handling; every other push broadcast is
        // just logged.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
        {
            AppLog.log("PushUtils - 用户点击打开了极光通知");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String message = bundle.getString("cn.jpush.android.ALERT");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String messageId = bundle.getString("cn.jpush.android.MSG_ID");
            Log.v("PushUtils", "title-------" + title);
            Log.v("PushUtils", "message-------" + message);
            Log.v("PushUtils", "extra------" + extra);
            Log.v("PushUtils", "messageId------" + messageId);

            // Checking whether the app is running avoids starting a second main screen on top of a
            // running one.
            if (!IntentLauncher.isAppRunning(context))
            {// 应用未启动时打开主界面
                Intent mainIntent = IntentLauncher.createIntent(context, MainActivity.class);
                context.startActivity(mainIntent);
            }
        }
    }

}
