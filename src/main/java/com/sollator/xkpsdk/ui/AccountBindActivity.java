/*
 * Walks a user through linking a phone number to a third-party login using three panels, shown one
 * at a time. Step 1 posts the phone to threeLogin, and the reply's error_code picks the next
 * panel: 1 shows the password panel, 2 shows it and also opens PassSettingActivity, and 3 shows
 * the panel for a new password and a verification code. The password panel posts directly to
 * hasRegister. The new-password panel sends both the code request and the final submit through the
 * presenter, whose results return to onDataSuccess by tag. Both paths end in requestNewLogin, and
 * a newLogin reply with code 0, 5 or 3 posts an account_bind_finish WxEvent and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.TimeButton;
import com.sollator.xkpsdk.wxapi.event.WxEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户绑定页面
 */
public class AccountBindActivity extends RsBaseNetActivity implements View.OnClickListener {
    /**
     * 绑定第一步和第二步和第三步的linearlayout
     */
    private LinearLayout layoutStep1, layoutStep2, layoutStep3;

    /**
     * 手机号码的EditText
     */
    private EditText etPhone;

    /**
     * 输入绑定手机号码后的确认按钮
     */
    private Button phoneNextBtn;

    /**
     * 第二步输入密码的EditText
     */

    private EditText etPassword;

    /**
     * 第二步的下一步按钮
      */

    private Button passwordNextBtn;

    /**
     * 密码设置 3
     * 重新设置密码的EditText
     */
    private EditText etNewPassword;

    /**
     * 密码设置 3
     * 确认密码的EditText
     */
    private EditText etConfirmPassword;

    /**
     * 密码设置 3
     * 验证码的EditText
     */
    private EditText etVerifyCode;


    /**
     * 密码设置 3
     * 提交的Button
     */
    Button submitBtn;

    /**
     * 密码设置 3
     * 获取验证码的Button
     */
    private TimeButton codeButton;


    /**
     * 手机号码
     */
    private String phoneNumber;

    /**
     * 第三方登录状态
     */
    private String loginStatus;


    /**
     * 第三方登录的openid
     */

    private String openId;

    /**
     * 操作员账号标识
     */
    private String isOpUser;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("绑定手机");
        initViews();
        // The three_status, three_openId and isOpUser extras are stored unchanged and later sent
        // as-is in the bind requests.
        Intent intent = getIntent();
        loginStatus = intent.getStringExtra("three_status");
        openId = intent.getStringExtra("three_openId");
        isOpUser = intent.getStringExtra("isOpUser");
        // phoneNumber is set here only when telPhone is supplied; otherwise it stays null until
        // the step-1 button stores a length-checked number.
        if (intent.getStringExtra("telPhone") != null) {
            phoneNumber = intent.getStringExtra("telPhone");
            etPhone.setText(phoneNumber);
        }
        preferences = getSharedPreferences("adminInfo", Activity.MODE_PRIVATE);
        codeButton.setEditText(etPhone);
    }

    private void initViews() {
        layoutStep1 = (LinearLayout) findViewById(R.id.bind_wx_1);
        layoutStep2 = (LinearLayout) findViewById(R.id.bind_wx_2);
        layoutStep3 = (LinearLayout) findViewById(R.id.bind_wx_3);

        etPhone = (EditText) findViewById(R.id.bind_1_iphone);
        phoneNextBtn = (Button) findViewById(R.id.bind_1_btn);
        etPassword = (EditText) findViewById(R.id.bind_2_pass);
        passwordNextBtn = (Button) findViewById(R.id.bind_2_btn);
        etNewPassword = (EditText) findViewById(R.id.bind_3_pass);
        etConfirmPassword = (EditText) findViewById(R.id.bind_3_pass_confirm);
        etVerifyCode = (EditText) findViewById(R.id.bind_3_code_et);
        codeButton = (TimeButton) findViewById(R.id.bind_3_code_btn);
        submitBtn = (Button) findViewById(R.id.bind_3_btn);

        // All four buttons share the single onClick below, which tells them apart by view id.
        phoneNextBtn.setOnClickListener(this);
        passwordNextBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        codeButton.setOnClickListener(this);

    }


    /**
     * Nothing to do when a presenter request finishes; outcomes are handled per tag in
     * onDataSuccess.
     */
    @Override
    public void onRequestFinished() {

    }

    /**
     * Dispatches presenter results by the tag given to load. getCodeNew starts the resend
     * countdown, hasNotRegister (the step-3 submit) chains into requestNewLogin, and newLogin
     * decides whether binding is complete.
     */
    @Override
    public void onDataSuccess(String data, String tag) {
        if (tag.equals("getCodeNew")) {
            showToast("验证码发送成功!");
            codeButton.startCountDown(codeButton);
        } else if (tag.equals("newLogin")) {
            PublicGetData getData = new Gson().fromJson(data, PublicGetData.class);

            // Codes 0, 5 and 3 all count as finished: listeners are notified through EventBus with
            // flag account_bind_finish before this screen closes. Any other code shows the server
            // message centered.
            if (getData.error_code.equals("0") || getData.error_code.equals("5") || getData.error_code.equals("3")) {
                WxEvent wxEvent = new WxEvent();
                wxEvent.setFlag("account_bind_finish");
                EventBus.getDefault().post(wxEvent);
                finish();
            } else {
                Common.showToast(AccountBindActivity.this, getData.message, Gravity.CENTER);
            }
        } else if (tag.equals("hasNotRegister")) {
            requestNewLogin(openId);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_1_btn) {//确认绑定手机的下一步按钮，判断是否已经注册过了
            // Requires exactly 11 characters, and only the length is checked, not the digits; a
            // 10- or 12-character entry is rejected.
            if (etPhone.getText().toString().length() != 11) {
                showToast("输入的手机号码格式错误");
                return;
            }

            // Stored in phoneNumber because the verification-code handler later builds its secret
            // from this field, not from the EditText.
            phoneNumber = etPhone.getText().toString();
            requestThreeLogin(phoneNumber);


        } else if (v.getId() == R.id.bind_2_btn) {
            // Accepts 6 to 16 characters inclusive: 5 is rejected, 6 and 16 pass, and 17 is
            // rejected.
            if (etPassword.getText().toString().length() < 6 || etPassword.getText().toString().length() > 16) {
                showToast("输入的密码不符合规范!");
                return;
            }
            requestHasRegister();
        } else if (v.getId() == R.id.bind_3_code_btn) {
            // The code is not requested here directly: fetchNetworkTime runs on a worker thread,
            // and the handler then issues the request on the main thread.
            fetchNetworkTime();
        } else if (v.getId() == R.id.bind_3_btn) {
            // Same 6 to 16 character rule as the step-2 password; the confirmation must then match
            // exactly and the code must be non-empty.
            if (etNewPassword.getText().toString().length() < 6 || etNewPassword.getText().toString().length() > 16) {
                showToast("输入的密码不符合规范!");
                return;
            }
            if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                showToast("对不起,两次密码输入不一致!");
                return;
            }
            if (etVerifyCode.getText().toString().length() <= 0) {
                showToast("请输入验证码!");
                return;
            }

            // TelPhone is read from the EditText, while the code secret used phoneNumber; the two
            // match as long as the field is not edited after step 1. The presenter sends this
            // under tag hasNotRegister, whose success callback then calls requestNewLogin.
            Map<String, String> params = new HashMap<String, String>();
            params.put("TelPhone", etPhone.getText().toString());
            params.put("VerifyCode", etVerifyCode.getText().toString());
            params.put("openid", openId);
            params.put("isOpUser", isOpUser);
            params.put("password", etNewPassword.getText().toString());
            params.put("status", loginStatus);
            ((PaymentPresenter) presenter).load("hasNotRegister", params);
        }
    }

    /**
     * 第一步，输入手机号点击确认，输入手机号判断是否存在
     */
    private void requestThreeLogin(String phone) {
        // Posts the phone, the isOpUser flag, the platform, the app version and secretToken as a
        // form to BASE_URL plus threeLogin on the inherited httpClient2.
        RequestBody body =
                new FormBody.Builder()
                        .add("TelPhone", phone)
                        .add("isOpUser", isOpUser)
                        .add("phoneSystem", "Android")
                        .add("version", MyApp.versionName)
                        .add("secretToken", MyApp.secretToken)
                        .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "threeLogin")
                .post(body)
                .build();

        // enqueue runs the callback on an OkHttp worker thread, so each panel change below is
        // wrapped in runOnUiThread.
        httpClient2.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once. It is parsed only if isValidResponse accepts
                // it; otherwise nothing visible happens.
                String data = response.body().string();

                if (CommonUtils.isValidResponse(data)) {
                    BaseEntity baseEntity = new Gson().fromJson(data, BaseEntity.class);
                    // error_code selects the panel as 1, 2 or 3. Any other code leaves step 1
                    // showing with no message.
                    if(baseEntity.getError_code().equals("1")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layoutStep1.setVisibility(View.GONE);
                                layoutStep2.setVisibility(View.VISIBLE);
                                layoutStep3.setVisibility(View.GONE);
                            }
                        });
                    }else if(baseEntity.getError_code().equals("2")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layoutStep1.setVisibility(View.GONE);
                                layoutStep2.setVisibility(View.VISIBLE);
                                layoutStep3.setVisibility(View.GONE);
                                // Passes the phone under key tell, plus isOpUser; the password
                                // panel is already visible behind the launched screen.
                                Intent intent = new Intent(AccountBindActivity.this,PassSettingActivity.class);
                                intent.putExtra("tell", etPhone.getText().toString());
                                intent.putExtra("isOpUser", isOpUser);
                                startActivity(intent);
                            }
                        });
                    }else if(baseEntity.getError_code().equals("3")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layoutStep1.setVisibility(View.GONE);
                                layoutStep2.setVisibility(View.GONE);
                                layoutStep3.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                // A network failure only shows a toast and leaves the current panel in place, so
                // the user can tap again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络请求失败,请稍后重试!");
                    }
                });
            }
        });

    }

    /**
     * 第二步，已注册的账号输入密码后绑定
     */
    private void requestHasRegister() {
        // Sends the phone, the openid, the entered password under key passWord, the login status
        // and isOpUser to hasRegister; the step-3 request uses the lower-case key password
        // instead.
        RequestBody body =
                new FormBody.Builder()
                        .add("TelPhone", etPhone.getText().toString())
                        .add("openid", openId)
                        .add("passWord", etPassword.getText().toString())
                        .add("status", loginStatus)
                        .add("isOpUser", isOpUser)
                        .add("phoneSystem", "Android")
                        .add("version", MyApp.versionName)
                        .add("secretToken", MyApp.secretToken)
                        .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "hasRegister")
                .post(body)
                .build();

        httpClient2.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();

                if (CommonUtils.isValidResponse(data)) {
                    BaseEntity baseEntity = new Gson().fromJson(data, BaseEntity.class);
                    // Only code 0 counts as success; requestNewLogin is called straight from this
                    // OkHttp callback thread rather than through runOnUiThread.
                    if(baseEntity.getError_code().equals("0")){
                            requestNewLogin(openId);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("绑定失败,请检查密码后重试!");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络请求失败,请稍后重试!");
                    }
                });
            }
        });
    }

    /**
     * 绑定成功之后跳转登录
     *
     * @param openId
     */
    private void requestNewLogin(String openId) {
        // Always sends isOpUser 0 and status 2, not the isOpUser and loginStatus fields, together
        // with the openid argument; both call sites pass the openId field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("isOpUser", "0");
        params.put("openid", openId);
        params.put("status", "2");
        ((PaymentPresenter) presenter).load("newLogin", params);
    }


    /**
     * 获取网络时间
     */
    private void fetchNetworkTime() {
        // Runs on a new thread because network access through URLConnection is not allowed on the
        // main thread; the result goes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.baidu.com/");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate reads the response Date header and returns 0 when there is none,
                    // which selects the device-clock branch below.
                    long ld = uc.getDate();
                    if (uc instanceof HttpURLConnection) ((HttpURLConnection) uc).disconnect();
                    String dates = "";
                    if (ld != 0) {
                        Date date = new Date(ld);
                        // Pattern yyyyMMddHHmm gives 12 digits: a four-digit year, then two digits
                        // each for month, day, hour and minute.
                        SimpleDateFormat formats = new SimpleDateFormat("yyyyMMddHHmm");
                        dates = formats.format(date);
                        DateMessage dateMessage = new DateMessage();
                        dateMessage.date = dates;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = dateMessage;
                        handler.sendMessage(msg);
                    } else {
                        Date date = new Date();
                        SimpleDateFormat formats = new SimpleDateFormat("yyyyMMddHHmm");
                        dates = formats.format(date);
                        DateMessage dateMessage = new DateMessage();
                        dateMessage.date = dates;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = dateMessage;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Date date = new Date();
                    SimpleDateFormat formats = new SimpleDateFormat("yyyyMMddHHmm");
                    String dates = formats.format(date);
                    DateMessage dateMessage = new DateMessage();
                    dateMessage.date = dates;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = dateMessage;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }


    /**
     * Created on the main thread with the no-argument constructor, so handleMessage runs on the
     * main looper and can call the presenter and update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what = 1 is handled. The secret is built from phoneNumber alone, and the date
            // carried in msg.obj is not part of it.
            switch (msg.what) {
                case 1:         //请求发送验证码
                    Log.e("AccountBindActivity", "手机号码：=" + phoneNumber);
                    String netPhoneNumber = phoneNumber;
                    String md5Str = "";

                    // Hashes the first 3 and the last 4 characters of an 11-character phone plus
                    // the fixed suffix: for 13812345678 the input is 138 + 5678 + klcx.
                    // substring(7, 11) needs at least 11 characters, which the step-1 length check
                    // ensures for numbers entered there.
                    md5Str = MD5Util.md5(netPhoneNumber.substring(0, 3) + netPhoneNumber.substring(7, 11) + "klcx");

                    // The reply returns to onDataSuccess with tag getCodeNew, which starts the
                    // countdown on codeButton.
                    Map<String, String> params3 = new HashMap<String, String>();
                    params3.put("secret", md5Str);
                    params3.put("TelPhone", netPhoneNumber);
                    ((PaymentPresenter) presenter).load("getCodeNew", params3);
                    break;
            }
        }

    };

    /**
     * Carries the formatted time string inside a Message. The private constructor still lets
     * AccountBindActivity create it, because Java gives an enclosing class access to its nested
     * class's private members.
     */
    class DateMessage {

        public String date;

        private DateMessage() {
        }
    }

}
