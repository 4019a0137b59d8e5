/*
 * Forwards the SDK's tag and alias results to a new MyJPush, which decides whether to retry, and
 * then lets the base receiver handle them.
 */
package com.eldavik.gmp.hnjxy.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver
{
    @Override
    public void onTagOperatorResult(Context context, JPushMessage message)
    {
        if (context != null)
        {
            // Uses the application context because a retry posted by MyJPush uses it a minute
            // later, long after this callback has returned.
            context = context.getApplicationContext();
            // A fresh MyJPush has no saved tags, but retries only use the alias or tags carried in
            // the message.
            new MyJPush(context).onOperatorResult(message);
        }
        super.onTagOperatorResult(context, message);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message)
    {
        if (context != null)
        {
            context = context.getApplicationContext();
            new MyJPush(context).onOperatorResult(message);
        }
        super.onAliasOperatorResult(context, message);
    }

}
