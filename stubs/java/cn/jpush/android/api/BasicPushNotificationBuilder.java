package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for JPush's notification style (see JPushInterface): the icon of pushed notifications. */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
