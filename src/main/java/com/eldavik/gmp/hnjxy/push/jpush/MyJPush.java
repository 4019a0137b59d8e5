/*
 * Wraps the push SDK. init sets up the SDK and its notification style, then asks for the tags and
 * alias under fixed sequence numbers. The SDK reports each outcome asynchronously through
 * MyJPushMessageReceiver, which passes it to onOperatorResult. A busy or timeout error (6002 or
 * 6014) posts a message to the handler, which resends the same request a minute later under the
 * same sequence. That resent request can be retried again in turn. Delete requests use their own
 * sequences, so their outcomes are never retried.
 */
package com.eldavik.gmp.hnjxy.push.jpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.eldavik.gmp.hnjxy.R;

import java.util.Set;

import unnamed.AppLog;

public class MyJPush
{
    private static final String TAG        = "MyJPush";

    private Context           context;
    /**
     * Saved by init so that clearTagsAndAlias deletes the same tag set; it is null on an instance
     * where init was never called.
     */
    private Set<String>                       tags;

    // 极光推送广播的序列，用于判断初始化推送标签、推送别名操作是否成功的判别
    public static int       ALIAS_SEQUENCE = 1001;
    /**
     * The SDK returns these numbers with each outcome, and onOperatorResult matches on them to
     * tell a tag result from an alias result.
     */
    public static int       TAGS_SEQUENCE  = 1002;
    // 删除标签、别名使用独立的序列，其结果不会被当作设置标签、别名重试
    public static int       DELETE_TAGS_SEQUENCE = 1003;
    public static int       DELETE_ALIAS_SEQUENCE = 1004;

    /**
     * Message codes telling the handler whether msg.obj holds a tag set or an alias.
     */
    public static final int WHAT_SET_TAGS  = 1;
    public static final int WHAT_SET_ALIAS = 2;


    public MyJPush(Context context)
    {
        this.context = context;
    }

    public void init(String alias, Set<String> tags)
    {
        JPushInterface.setDebugMode(false);
        // The SDK is initialised before the notification builder and the tag and alias requests
        // that rely on it.
        JPushInterface.init(context);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        JPushInterface.setDefaultPushNotificationBuilder(builder);

        this.tags = tags;
        // Both calls only queue requests; whether they worked is known only when onOperatorResult
        // receives the outcome.
        JPushInterface.setTags(context, TAGS_SEQUENCE, tags);
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, alias);
    }

    public void clearTagsAndAlias()
    {
        // Uses the tags kept from init on this same instance.
        JPushInterface.deleteTags(context, DELETE_TAGS_SEQUENCE, tags);
        JPushInterface.deleteAlias(context, DELETE_ALIAS_SEQUENCE);
    }


    public void clearAllNotifications()
    {
        JPushInterface.clearAllNotifications(context);
    }

    public void clearNotificationById(int notificationId)
    {
        JPushInterface.clearNotificationById(context, notificationId);
    }

    public void onOperatorResult(JPushMessage message)
    {
        // Outcomes under any other sequence, including both delete sequences, are ignored.
        if (message.getSequence() == TAGS_SEQUENCE)
        {
            retryOperation(message, WHAT_SET_TAGS);
        }
        else if (message.getSequence() == ALIAS_SEQUENCE)
        {
            retryOperation(message, WHAT_SET_ALIAS);

        }
    }

    /**
     * 极光标签操作结果处理： 1、如果标签错误码==6002或错误码==6014,1分钟后重试推送标签/别名 2、如果标签错误码==6018,输出日志
     */
    private void retryOperation(JPushMessage message, int what)
    {
        // Error code 0 means success, so it is only logged.
        if (message.getErrorCode() == 0)
        {// 成功
            AppLog.log(TAG + "=====action - modify tag Success,sequence:" + message.getSequence());
        }
        else if (message.getErrorCode() == 6002 || message.getErrorCode() == 6014)
        {// 失败
            // For example, a tag result failing with 6002 becomes a WHAT_SET_TAGS message carrying
            // the returned tag set, and it is resent after 60000 ms.
            Message msg = new Message();
            msg.what = what;
            msg.obj = what == WHAT_SET_ALIAS ? message.getAlias() : message.getTags();
            handler.sendMessageDelayed(msg, 60000);
        }
        else if (message.getErrorCode() == 6018)
        {// tag数量超过限制
            // Too many tags cannot be fixed by a retry, so it is only logged.
            AppLog.log(TAG + "=====action_ tags is exceed limit need to clean");
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this MyJPush, and
     * that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    public Handler     handler         = new Handler()
                                       {

                                           @Override
                                           public void handleMessage(Message msg)
                                           {
                                               switch (msg.what)
                                               {
                                                   case WHAT_SET_TAGS:
                                                       // A result without tags or an alias is dropped,
                                                       // because there is nothing to resend.
                                                       if (msg.obj != null)
                                                       {
                                                           // Reusing TAGS_SEQUENCE sends the new outcome back
                                                           // through onOperatorResult, so the request retries
                                                           // each minute while the error persists.
                                                           JPushInterface.setTags(context,
                                                                                  TAGS_SEQUENCE,
                                                                                  (Set<String>) msg.obj);
                                                       }

                                                       break;
                                                   case WHAT_SET_ALIAS:
                                                       if (msg.obj != null)
                                                       {
                                                           // Resent under ALIAS_SEQUENCE so that its outcome is
                                                           // checked again like the first request.
                                                           JPushInterface.setAlias(context,
                                                                                   ALIAS_SEQUENCE,
                                                                                   (String) msg.obj);
                                                       }
                                                       break;
                                               }

                                           }

                                       };
}
