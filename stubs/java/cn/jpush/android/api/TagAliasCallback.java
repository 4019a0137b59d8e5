package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's answer to setAliasAndTags (see JPushInterface). */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
