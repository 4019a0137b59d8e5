package com.eldavik.gmp.hnjxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.eldavik.gmp.hnjxy.commonlib.widget.CountdownButton;
import com.eldavik.gmp.hnjxy.entity.SplashBean;
import com.eldavik.gmp.hnjxy.entity.SplashRequestData;
import com.eldavik.gmp.hnjxy.entity.SplashResponseData;
import com.eldavik.gmp.hnjxy.location.LocationService;
import com.eldavik.gmp.hnjxy.net.NetRequestBusinessImpl;
import com.eldavik.gmp.hnjxy.net.ResponseData;
import com.eldavik.gmp.hnjxy.push.PushUtils;
import com.eldavik.gmp.hnjxy.reactnative.base.BaseReactActivity;
import com.eldavik.gmp.hnjxy.reactnative.view.MineReactActivity;
import com.eldavik.gmp.hnjxy.scheme.sdk.SchemeRouter;

import net.drarara.pay.DrararaPay;

import unnamed.AppLog;
import unnamed.CardSession;
import unnamed.ResponseCallback;
import unnamed.TokenStore;

/**
 * 主界面：the app's JS component under a splash. The splash goes once JS has mounted, or, when the
 * service has a splash for the start, after its 3-second countdown or a tap on it. It starts the
 * location polling (reports are sent only while a user is signed in), takes JS's sign-out (clears
 * the session, pay account and push tags, stops the location polling) and, for its whole life, JS's
 * requests to open a native page (the scheme router's pages, by name).
 */
public class MainActivity extends BaseReactActivity {

    public static final String ACTION_DID_MOUNT = "ACTION_DID_MOUNT";
    public static final String ACTION_LOGIN_OUT = "action_login_out";

    private View splash;
    private CountdownButton countdownButton;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_DID_MOUNT:
                    if (countdownButton.getVisibility() != View.VISIBLE) {
                        splash.setVisibility(View.GONE);
                    }
                    break;
                case ACTION_LOGIN_OUT:
                    logout();
                    break;
            }
        }
    };

    /** Opens the native page JS asks for, once, whichever screen is in front. */
    private final BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String page = intent.getStringExtra(MineReactActivity.KEY_NATIVE_PAGE_NAME);
            AppLog.log("打开原生页面：" + page + " ,type=" + intent.getStringExtra(MineReactActivity.KEY_OPEN_PAGE_TYPE));
            SchemeRouter.open(MainActivity.this, page, "{}");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(getLayoutInflater().inflate(R.layout.activity_main_splash, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splash = findViewById(R.id.splash);
        countdownButton = (CountdownButton) findViewById(R.id.countdownButton);
        countdownButton.setJumpListener(() -> splash.setVisibility(View.GONE));
        IntentFilter filter = new IntentFilter(ACTION_DID_MOUNT);
        filter.addAction(ACTION_LOGIN_OUT);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(pageReceiver, new IntentFilter(MineReactActivity.ACTION_OPEN_NATIVE_PAGE));
        requestSplash();
        LocationService.startPolling();
    }

    private void requestSplash() {
        NetRequestBusinessImpl net = new NetRequestBusinessImpl(this);
        getLifecycle().addObserver(net);
        net.requestAsync(new SplashRequestData(), new ResponseCallback<SplashBean>() {
            @Override
            public ResponseData<SplashBean> createResponseData() {
                return new SplashResponseData();
            }

            @Override
            public void onSuccess(SplashBean data) {
                if (data != null && splash.getVisibility() == View.VISIBLE) {
                    countdownButton.setTimeEndListener(() -> splash.setVisibility(View.GONE));
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                AppLog.log("启动页：" + errorInfo);
            }

            @Override
            public void onError(Exception e) {
                AppLog.log("启动页：" + e);
            }
        });
    }

    private void logout() {
        CardSession.clear();
        TokenStore.saveToken(this, null);
        DrararaPay.clearAccount(this);
        PushUtils.getJPush(this).clearTagsAndAlias();
        LocationService.stopPolling();
    }

    @Override
    protected void onDestroy() {
        countdownButton.cancelTimer();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pageReceiver);
        super.onDestroy();
    }

    @Override
    protected String getMainComponentName() {
        return "GMP";
    }
}
