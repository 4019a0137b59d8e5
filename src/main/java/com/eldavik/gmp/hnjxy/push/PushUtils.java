/*
 * Keeps a single lazily created MyJPush and hands the user's alias and tags to it. Tags are copied
 * into an ordered set, and then the push SDK is initialised with them.
 */
package com.eldavik.gmp.hnjxy.push;

import android.content.Context;

import com.eldavik.gmp.hnjxy.push.jpush.MyJPush;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppLog;

public class PushUtils
{
    public static final String          TAG   = "PushUtils";

    /**
     * Created on first use with the context passed at that moment; later calls reuse it and ignore
     * their own context.
     */
    private static MyJPush jPush;

    public static MyJPush getJPush(Context context)
    {
        if (jPush == null)
        {
            jPush = new MyJPush(context);
        }
        return jPush;
    }

    /*******************************************************
     ***  设置 极光推送 的Tag 和 Alias
     *******************************************************/
    public static void setAliasAndTags(Context context, String alias, List<String> tags)
    {
                // A LinkedHashSet keeps the list order and drops duplicate tags; a null or empty
                // list gives an empty set, so no tags are set.
                Set<String> tagSet = new LinkedHashSet<String>();
                if (tags != null && tags.size() > 0)
                {
                    for (String tag : tags)
                    {
                        tagSet.add(tag);
                    }
                }
                AppLog.log("---初始化用户标签alias=" + alias + "  tags=" + tagSet);
                getJPush(context).init(alias, tagSet);
    }

}
