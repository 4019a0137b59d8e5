/*
 * Hosts a React Native screen whose target page comes from an intent extra and is handed to the
 * JavaScript side as the "page" launch option of the "GMP" component. startPage builds the
 * launching intent. onCreate reads the page name and the optional window animation, registers a
 * local broadcast receiver for two actions, and only then hands over to the base React activity.
 * The receiver stays registered for the activity's lifetime and is removed in onDestroy.
 * Native-page broadcasts reach navigateTo, which only logs them.
 */
package com.eldavik.gmp.hnjxy.reactnative.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.app.SystemApplication;
import com.eldavik.gmp.hnjxy.cloudapp.CloudAppInfo;
import com.eldavik.gmp.hnjxy.reactnative.base.BaseReactActivity;

import unnamed.AppLog;

/**
 * the ReactActivity
 */
public class MineReactActivity extends BaseReactActivity {

    /**
     * Set once in onCreate from KEY_PAGE_NAME. If the extra was absent it is null, and
     * getLaunchOptions then passes a null "page" value.
     */
    private String pageName;//当前页面名称
    private static final String KEY_IS_WITH_ANIM = "key_is_with_anim";//是否需要开启动画效果
    public static final String KEY_PAGE_NAME = "key_page_name";//要跳转的页面名称
    public static final String KEY_NATIVE_PAGE_NAME = "key_native_page_name";//要跳转的原生页面名称
    public static final String KEY_OPEN_PAGE_TYPE = "key_open_page_type";//页面跳转类型
    public static final int REQUEST_CODE = 2457;
    public static final String ACTION_OPEN_NATIVE_PAGE = "action_open_native_page";//打开原生页面的广播
    public static final String ACTION_OPEN_CLOUD_APP = "action_open_cloud_app";//打开云应用的广播
    public static final String INTENT_CLOUD_APP_INFO = "intent_cloud_app_info";//云应用对象
    private BroadcastReceiver receiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //获取要打开的rn页面名称
        pageName = getIntent().getStringExtra(KEY_PAGE_NAME);
        AppLog.log("获取打开RN页面名称为：" + pageName);

        // An absent extra reads as false, so only callers of startPage that pass true get the
        // enterandentrance window animation style.
        if (getIntent().getBooleanExtra(KEY_IS_WITH_ANIM, false)) {
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.windowAnimations = R.style.enterandentrance;
            getWindow().setAttributes(windowParams);
        }

        // Both the native-page and cloud-app actions are added to the filter below, so each
        // branch in this receiver can run.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SystemApplication.getAppContext());
        // The null check keeps a single receiver instance per activity, and that is the instance
        // onDestroy unregisters.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    // Broadcasts without an action are ignored here, because a switch on a null
                    // String would throw NullPointerException.
                    if (TextUtils.isEmpty(action)) return;
                    switch (action) {
                        case ACTION_OPEN_CLOUD_APP:
                            // The extra is cast to CloudAppInfo. When the extra is missing, the
                            // null result is passed on unchanged.
                            CloudAppInfo appInfo = (CloudAppInfo) intent.getSerializableExtra(INTENT_CLOUD_APP_INFO);
                            openCloudApp(appInfo);
                            break;
                        case ACTION_OPEN_NATIVE_PAGE:
                            // This local shadows the pageName field, so a broadcast never changes
                            // the React page chosen at launch.
                            String pageName = intent.getStringExtra(KEY_NATIVE_PAGE_NAME);
                            String type = intent.getStringExtra(KEY_OPEN_PAGE_TYPE);
                            AppLog.log("收到打开原生页面的广播通知,nativePageName=" + pageName);
                            if (TextUtils.isEmpty(pageName)) {
                                AppLog.log(" pageName is null");
                                return;
                            }
                            navigateTo(pageName, type);
                            break;
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_OPEN_NATIVE_PAGE);
        intentFilter.addAction(ACTION_OPEN_CLOUD_APP);
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        // super.onCreate runs last, after pageName has been read, so getLaunchOptions already has
        // the page name when the base activity asks for it.
        super.onCreate(savedInstanceState);
    }

    /**
     * 跳转到原生页面，目前仅记录日志
     *
     * @param pageName
     */
    private void navigateTo(String pageName, String type) {
        AppLog.log("跳转到：" + pageName + " ,type=" + type);
    }


    private void openCloudApp(CloudAppInfo appInfo) {
        // 空实现
    }


    @Override
    public String getMainComponentName() {

        return "GMP";
    }

    @Override
    public Bundle getLaunchOptions() {
        // A fresh Bundle is built on each call and reaches JavaScript as initial props under the
        // key "page"; for example, startPage(ctx, "Mine", false) yields {page: "Mine"}.
        Bundle bundle = new Bundle();
        bundle.putString("page", pageName);
        return bundle;
    }

    /**
     * The intent is built on the application context and flagged FLAG_ACTIVITY_NEW_TASK, so the
     * given context can be a non-activity context; it is used only to start the activity.
     */
    public static void startPage(Context context, String pageName, boolean isWithAnim) {

        Intent mineIntent = new Intent(SystemApplication.getAppContext(), MineReactActivity.class);
        mineIntent.putExtra(KEY_PAGE_NAME, pageName);
        mineIntent.putExtra(KEY_IS_WITH_ANIM, isWithAnim);
        mineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mineIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later local broadcasts from calling into a destroyed activity.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

    }

}
