/*
 * Base support-library Fragment that, in onCreate, captures the context, a MessageDialog, the
 * "adminInfo" preferences and an OkHttpClient for subclasses to use. In onDestroy it dismisses its
 * loading dialog.
 */
package com.sollator.xkpsdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.utils.SslUtils;
import com.sollator.xkpsdk.widget.LoadingDialog;
import com.sollator.xkpsdk.widget.MessageDialog;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class BaseFragment extends Fragment {

    protected Context context;
    public MessageDialog dialogHelper;

    protected SharedPreferences adminPrefs;
    protected UserInfo userInfo;
    protected OkHttpClient httpClient;

    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        dialogHelper = MessageDialog.getInstance(getActivity());
        // Needs an attached activity, since getActivity() is dereferenced here and for the dialog
        // helper.
        adminPrefs = getActivity().getSharedPreferences("adminInfo",
                Context.MODE_PRIVATE);

        // Connect, write and read each time out after 12 seconds. The socket factory comes from
        // SslUtils, the hostname check delegates to the platform default verifier, and requests go
        // through MyApp.proxy.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .sslSocketFactory(SslUtils.createSocketFactory(getActivity()))
                .hostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .proxy(MyApp.proxy)
                .build();
    }

    @Override
    public void onDestroy() {
        dismissDialog();

        super.onDestroy();
    }

    /**
     * Acts only while the activity exists and is not finishing; otherwise the dialog and the field
     * are left as they are. After a dismiss the field is nulled, so a second call does nothing.
     */
    protected void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
