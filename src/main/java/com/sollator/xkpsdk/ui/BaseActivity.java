/*
 * Base activity that gives subclasses shared dialogs, a title bar, network monitoring and clients
 * for HTTP and file upload. onCreate stores the context, registers a connectivity receiver that
 * shows a no-network dialog, adds the activity to ActivityHelper, and builds an upload manager and
 * an OkHttpClient; onDestroy undoes the receiver and helper registration. Subclasses call
 * initTitleBar after setContentView and wrap work in showLoading and dismissLoading. They may call
 * checkNetwork, which probes a fixed URL and on any response calls the onNetworkAvailable hook.
 * uploadImage compresses an image with Luban and hands the result to the upload manager.
 */
package com.sollator.xkpsdk.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.utils.ActivityHelper;
import com.sollator.xkpsdk.utils.SslUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.LoadingDialog;
import com.sollator.xkpsdk.widget.LoadingDialog2;
import com.sollator.xkpsdk.widget.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 提供一些系统的基础功能
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate. showToast and checkNetwork use it, so they must not run before
     * onCreate.
     */
    protected Context context;
    /**
     * 提示弹框
     */
    protected MessageDialog tipDialog;

    protected LoadingDialog2 confirmDialog;

    /**
     * 加载弹框
     */
    private LoadingDialog loadingDialog;

    protected UserInfo userInfo;

    protected SharedPreferences prefs;

    protected UploadManager uploader;

    /**
     * Built in onCreate with 12-second connect, write and read timeouts, the socket factory from
     * SslUtils and the proxy from MyApp.proxy.
     */
    protected OkHttpClient httpClient;

    protected ActivityHelper activityHelper;

    protected LinearLayout backButton;
    protected TextView logoutButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // One MessageDialog instance serves both the Bluetooth prompt and the no-network prompt,
        // so whichever is shown last sets its content.
        tipDialog = MessageDialog.getInstance(this);
        // 监听网络状态
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired for every
        // activity instance.
        registerReceiver(networkReceiver, filter);

        activityHelper = ActivityHelper.getInstance();
        // Paired with removeActivity in onDestroy, so the helper holds each activity only while it
        // is alive.
        activityHelper.addActivity(this);

        // 文件上传配置
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(6)
                .useHttps(true)
                .responseTimeout(10)
                .recorder((Recorder) null)
                .recorder(null, null)
                .zone(AutoZone.autoZone)
                .build();
        // Upload settings: 512 * 1024 = 524,288-byte chunks, a put threshold of 1024 * 1024 =
        // 1,048,576 bytes, HTTPS, a 6-second connect timeout and a 10-second response timeout.
        uploader = new UploadManager(config);
        // The hostname verifier passes every check to HttpsURLConnection's default verifier and
        // adds no rule of its own.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .sslSocketFactory(SslUtils.createSocketFactory(this))
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .proxy(MyApp.proxy)
                .build();
    }

    /**
     * Hook called from checkNetwork's onResponse, which runs on OkHttp's callback thread rather
     * than the main thread, so overrides must post any UI work.
     */
    protected void onNetworkAvailable() {

    }


    /**
     * Needs a layout containing top_btn_back, menu_title and logout_btn, and must be called after
     * setContentView; otherwise findViewById returns null and the next call throws. logoutButton
     * is only looked up here, and any listener for it is left to subclasses.
     */
    protected void initTitleBar(String title) {
        backButton = (LinearLayout) findViewById(R.id.top_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTitle.setText(title);
        logoutButton = (TextView) findViewById(R.id.logout_btn);
    }


    public void showToast(String paramString) {
        Toast.makeText(this.context, paramString, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(String content) {
        showToast(content);
    }

    /**
     * The dialog is created only when none exists, so while one exists a later call only re-shows
     * it and its message argument is ignored. Because dismissLoading nulls the field, the next
     * call builds a new dialog with the new message.
     */
    protected void showLoading(Context paramContext, String paramString) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(paramContext);
            loadingDialog.setMessage(paramString);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 提示用户打开蓝牙设置
     */
    protected void showBluetoothDialog() {
        // Button 1 opens the Bluetooth settings and then closes the dialog, button 2 only closes
        // it, and touching outside does not close it.
        tipDialog.withTitle(getString(R.string.tips)).
                withMessage(getString(R.string.tips_bluetooth_disconnect)).
                withEffect(DialogAnimation.Fadein).
                withCancelableOnTouchOutside(false).
                withButton1Text(getString(R.string.settings)).
                setButton1Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openBluetoothSettings();
                        tipDialog.dismiss();
                    }
                }).
                withButton2Text(getString(R.string.ok)).
                setButton2Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    protected void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK lets the settings screen start in its own task. If no activity handles the
        // action, the exception is only logged.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the R.string.loading text as the default message.
     */
    protected void showLoading(Context paramContext) {
        showLoading(paramContext, getString(R.string.loading));
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions are logged and super.onDestroy still runs; an exception in unregisterReceiver
        // skips removeActivity.
        try {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            unregisterReceiver(networkReceiver);
            activityHelper.removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 监听到网络不可用时弹框
     */
    private void showNoNetworkDialog() {
        // If the shared dialog is already showing, for example with the Bluetooth prompt, it is
        // closed before being filled with the no-network text.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.no_network))
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 监听网络状态的广播
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // The dialog appears when there is no active network or the active one reports it is
            // not available; an available network triggers nothing.
            if (activeNetworkInfo != null) {
                if (!activeNetworkInfo.isAvailable()) {
                    showNoNetworkDialog();
                }

            } else {
                showNoNetworkDialog();
            }
        }
    };

    /**
     * When not connected, Common shows its own dialog. Otherwise a separate client with 10-second
     * connect and write timeouts and a 30-second read timeout sends a GET to a fixed URL; this
     * client does not use httpClient's proxy or socket settings.
     */
    protected void checkNetwork() {
        if (!Common.isNetWorkConnected(context)) {
            Common.showNoNetworkDailog(tipDialog, context);
        } else {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            String url = "https://www.baidu.com/";
            Request request = new Request.Builder().url(url).get().build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    // Any HTTP response, whatever its status code, counts as success. The body is
                    // unused, so the response is closed to free the connection.
                    response.close();
                    // AirChoseActivity reads -1 as permission to open the using screen without a
                    // server request.
                    MyApp.networkState = -1;
                    onNetworkAvailable();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls onFailure on a background thread, so the toast is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "加载失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    protected String uploadImage(final String path, final String floder, final String fileName) {
        // A one-element array lets the anonymous upload handler write the key into a final local
        // variable.
        final String[] imgurl = {""};

        Luban
                .with(getApplicationContext())
                .ignoreBy(100)
                .load(new File(path))
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The filter is false for empty paths and for names ending in .gif after
                        // lowercasing, so "a.GIF" becomes "a.gif" and gives false.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The file that Luban returns is handed to the upload manager with
                        // fileName and floder, and no upload options are passed.
                        uploader.put(file, fileName, floder, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // 上传完成后的操作
                                if (info.isOK()) {
                                    // The key is kept only when info.isOK() holds. Other results
                                    // leave the array empty.
                                    imgurl[0] = key;
                                }
                            }
                        }, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩出现错误时调用
                    }
                })
                .launch();

        return imgurl[0];
    }
}
