package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the JPush client SDK (not served by any registry here). There is no push cloud on
 * this machine: the device's alias, tags and notification builders are kept in memory, and each
 * tag or alias operation is answered as the SDK answers it, with a JPushMessage broadcast to the
 * app's JPushMessageReceiver (or through the TagAliasCallback given), always with result 0.
 */
public class JPushInterface {

    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tagSet) {
        tags = new LinkedHashSet<>(tagSet);
        answer(context, sequence, true);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tagSet) {
        if (tagSet != null) {
            tags.removeAll(tagSet);
        }
        answer(context, sequence, true);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, sequence, false);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, sequence, false);
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> tagSet, TagAliasCallback callback) {
        alias = newAlias;
        tags = new LinkedHashSet<>(tagSet);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        builders.put(0, builder);
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    private static void answer(Context context, int sequence, boolean tagOperation) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.putExtra("sequence", sequence);
        intent.putExtra("tagOperation", tagOperation);
        intent.putExtra("alias", alias);
        intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }
}
