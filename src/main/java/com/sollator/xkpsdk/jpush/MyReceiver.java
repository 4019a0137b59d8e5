/*
 * Receives push SDK broadcasts and handles each one by its action. A custom message is sent on as
 * an in-process local broadcast, and a tapped notification opens MessageCenterActivity.
 * Registration, notification-arrival, rich-push and connection events are only logged. onReceive
 * first dumps every extra through bundleToString and then branches on the action. broadcastMessage
 * reads the static flag OneFragment.firstLoad to decide whether a message is passed on at all. All
 * of this runs inside one try block, so an exception from any branch is logged and the broadcast
 * is otherwise dropped.
 */
package com.sollator.xkpsdk.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.sollator.xkpsdk.fragment.OneFragment;
import com.sollator.xkpsdk.ui.MessageCenterActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 极光推送设置回调
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the steps below is caught here and logged under the same tag with its
        // stack trace, so it does not escape onReceive. This covers reading extras, parsing, and
        // starting the activity.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.debug("MessageReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.debug("MessageReceiver", "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // broadcastMessage only queues the local broadcast. Listeners get it about 800 ms
                // later, after onReceive has returned and after this log line has run.
                broadcastMessage(context, bundle);
                LogUtil.debug("MessageReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.debug("MessageReceiver", "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.debug("MessageReceiver", "[MyReceiver] 用户点击打开了通知");
                // The started activity gets no extras, so it opens the same way whichever
                // notification was tapped.
                Intent i = new Intent(context, MessageCenterActivity.class);
                // 从广播接收器启动界面需要新任务栈
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.debug("MessageReceiver", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent, so a missing value is logged as a
                // change to false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.warn("MessageReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.debug("MessageReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e("MessageReceiver", "[MyReceiver] onReceive failed for " + intent.getAction(), e);
        }
    }

    /**
     * 打印所有的 intent extra 数据
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Keys come out in the bundle's own iteration order. An empty bundle yields an empty
        // string.
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are stored as int and boolean, so they
            // are read with the matching getter. Bundle.getString returns null for a value that is
            // not a String.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra string is logged and skipped, so no line is added for
                // this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.info("MessageReceiver", "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON field becomes its own line. For the extra
                    // {"a":"1","b":2} the output gains "key:cn.jpush.android.EXTRA, value: [a -
                    // 1]" and "... value: [b - 2]", because optString turns the number into text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed extra JSON is only logged. Nothing is appended for this key, and
                    // the loop goes on with the remaining keys.
                    LogUtil.error("MessageReceiver", "Get message extra JSON error!");

                }
            } else {
                // Every other key is read as a string, so a key holding a non-String value prints
                // as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Forwards a custom message to local listeners only while OneFragment.firstLoad is true;
     * otherwise the message is dropped.
     */
    private void broadcastMessage(final Context context, Bundle bundle) {
        //设置是否可以收到消息
        if (OneFragment.firstLoad) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // Listeners must register with LocalBroadcastManager for exactly this action string. A
            // local broadcast reaches only receivers in this process.
            final Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // The extras string is attached unchanged, and only when it parses as a JSON object
            // with at least one key. "{}" or malformed text leaves the intent without extras, but
            // the message is still sent.
            if (!PushUtils2.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            Log.d("MessageReceiver", "发送激光广播");
            // The Handler is bound to the looper of the thread running onReceive, normally the
            // main thread, and the send waits 800 ms. firstLoad is checked when the message is
            // received, not when the delayed send runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
                }
            }, 800);


        }
    }

}
