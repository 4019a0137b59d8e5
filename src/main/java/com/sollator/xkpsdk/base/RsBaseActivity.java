/*
 * Activity base that, in onCreate, creates the subclass's presenter, prepares a shared message
 * dialog and builds an HTTPS-capable OkHttp client. It also wires the common title bar. The
 * presenter is detached in onDestroy, which clears its view and cancels its subscriptions.
 */
package com.sollator.xkpsdk.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.ui.BaseActivity;
import com.sollator.xkpsdk.utils.SslUtils;
import com.sollator.xkpsdk.widget.LoadingDialog2;
import com.sollator.xkpsdk.widget.MessageDialog;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public abstract class RsBaseActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Assigned once in onCreate from createPresenter; it stays null when the subclass returns
     * none.
     */
    public              P            presenter;
    public LoadingDialog2 loadingDialog;
    public MessageDialog messageDialog;
    public UserInfo userInfo2;
    protected SharedPreferences preferences;
    protected OkHttpClient      httpClient2;
    protected TextView          logoutButton2;
    protected LinearLayout      backButton2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (createPresenter() != null) {
            presenter = createPresenter();
        }

        getWindow().setDimAmount(0.0f);

        // showReLoginDialog in the net subclasses uses this dialog, so it only works after
        // onCreate has run.
        messageDialog = MessageDialog.getInstance(this);

        // Every timeout is 12 seconds. TLS uses a socket factory built from MyApp.certificates,
        // and the hostname check defers to the platform's default verifier.
        httpClient2 = new OkHttpClient.Builder()
                .connectTimeout(12L, TimeUnit.SECONDS)
                .writeTimeout(12L, TimeUnit.SECONDS)
                .readTimeout(12L, TimeUnit.SECONDS)
                .sslSocketFactory(SslUtils.createSocketFactory(MyApp.certificates))
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return Boolean.valueOf(HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));
                    }
                })
                .proxy(MyApp.proxy)
                .build();

    }


    /**
     * 初始化标题栏
     */
    @Override
    public void initTitleBar(String title) {

        // The current layout must contain top_btn_back and menu_title. If either is missing, the
        // lookup returns null and the call on it fails.
        backButton2 = (LinearLayout) findViewById(R.id.top_btn_back);
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.menu_title);
        textView.setText(title);

        // Only stored here; this class sets no listener on it.
        logoutButton2 = (TextView) findViewById(R.id.logout_btn);
    }


    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }
    }

}
