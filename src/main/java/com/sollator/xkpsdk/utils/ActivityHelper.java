package com.sollator.xkpsdk.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * SDK 页面栈：BaseActivity 创建时加入，销毁时移除
 */
public class ActivityHelper {

    private static final ActivityHelper instance = new ActivityHelper();

    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityHelper getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭栈顶到 cls 之间的页面，回到 cls
     */
    public void backTo(Class<? extends Activity> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                break;
            }
            activity.finish();
        }
    }
}
