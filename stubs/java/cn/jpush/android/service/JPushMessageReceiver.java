package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.LinkedHashSet;

/**
 * Stand-in for JPush's receiver of operation results (see JPushInterface): the SDK's broadcast is
 * handed to onTagOperatorResult or onAliasOperatorResult.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0), 0,
                intent.getStringExtra("alias"), new LinkedHashSet<>(intent.getStringArrayListExtra("tags")));
        if (intent.getBooleanExtra("tagOperation", false)) {
            onTagOperatorResult(context, message);
        } else {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
