package com.eldavik.gmp.hnjxy.kailulib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.RequiresApi;

import com.sollator.xkpsdk.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a process-wide list of live activities, filled by lifecycle callbacks registered in
 * onCreate. The last entry is treated as the top.
 */
public abstract class KailuApplication extends MyApp {
    protected static String appKey;

    protected static Context appContext;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate() {
        super.onCreate();
        // Set before loadAppKey runs, so a subclass may call getAppContext from inside loadAppKey.
        appContext = this;
        appKey = loadAppKey();
        registerActivityCallbacks();
    }

    /**
     * @return String
     */
    public static String getAppKey() {
        return appKey;
    }

    protected abstract String loadAppKey();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Ordered by creation: onActivityCreated appends, so the last element is the most recently
     * created activity still in the list.
     */
    private static List<Activity> activityStack = Collections.synchronizedList(new LinkedList<>());


    /**
     * Activity添加到堆栈中去
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Activity从堆栈中移除
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * @return top activity
     */
    public static Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * finish top activity
     */
    public static void finishTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        Activity activity = activityStack.get(activityStack.size() - 1);
        finishActivity(activity);
    }

    /**
     * finish 指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (activityStack == null || activityStack.isEmpty() || activity == null) {
            return;
        }
        // Removed before finish, so the later onActivityDestroyed no longer finds it and skips its
        // own remove.
        activityStack.remove(activity);
        activity.finish();
    }

    public static void finishActivities(Class<?> cls) {
        if (activityStack == null || activityStack.isEmpty()) {
            return;
        }
        // 遍历副本，finishActivity 会修改堆栈
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match: instances of subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * get目标activity
     */
    public static Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public Activity getCurrentActivity(){
        // Locks the list so the size read and the get see the same contents. A size of -1 means
        // the list is empty and yields null.
        synchronized(activityStack) {
            int size = activityStack.size() - 1;
            return size < 0 ?null:activityStack.get(size);
        }
    }
    public String getTopActivityName(){
        synchronized(activityStack) {
            int size = activityStack.size() - 1;
            return size < 0 ?null: activityStack.get(size).getClass().getName();
        }
    }
    /**
     * 除指定类型外，finish其余activity
     */
    public static void finishOtherActivities(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Removes through the iterator so the list can change during the walk. Every instance of
        // cls is kept, not just one.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                continue;
            } else {
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * 退出应用程序
     */
    public static void exitApp() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
        // The process is killed right after the finishes, so nothing placed after this call runs.
        Process.killProcess(Process.myPid());
    }
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                KailuApplication.this.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activityStack == null || activityStack.isEmpty()) {
                    return;
                }
                // Activities already dropped by finishActivity or finishOtherActivities are
                // skipped here.
                if (activityStack.contains(activity)) {
                    KailuApplication.this.removeActivity(activity);
                }
            }
        });
    }


}
