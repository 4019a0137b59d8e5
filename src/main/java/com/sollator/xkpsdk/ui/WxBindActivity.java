/*
 * Walks a user who arrived with a third-party openId through linking a phone number, using three
 * panels whose visibility is swapped. Step 1 posts the phone to threeLogin directly with OkHttp,
 * and the server's error_code picks the next panel. The step 2 and step 3 buttons submit through
 * the presenter under the tags hasRegister and hasNotRegister. onDataSuccess chains those results
 * into loginWithOpenId, whose newLogin reply stores the user, registers push alias and tags, opens
 * the admin or user main screen, posts a bind_finish event and finishes. The code button first
 * gets a time on a background thread, then the activity's Handler requests getCodeNew.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.TimeButton;
import com.sollator.xkpsdk.wxapi.event.BindEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//===========用于绑定或者设置密码
public class WxBindActivity extends RsBaseNetActivity implements View.OnClickListener {
    /**
     * Sent as status in both bind submissions; loginWithOpenId sends the fixed status 2 instead of
     * this value.
     */
    private String threeStatus;//用于存QQ或者微信判断
    /**
     * Null when the three_openId extra is absent; it is passed unchanged to the hasRegister,
     * hasNotRegister and newLogin requests.
     */
    private String openId;//用于存QQ或者微信的openId代号
    /**
     * Forwarded as isOpUser to threeLogin, to both bind submissions and to PassSettingActivity,
     * but newLogin always sends 0.
     */
    private String opUserFlag;//是否是运营用户

    /**
     * requestThreeLogin makes one panel visible and hides the other two; which panel shows first
     * comes from the layout.
     */
    LinearLayout step1Layout;
    LinearLayout step2Layout;
    LinearLayout step3Layout;

    EditText phoneEdit;
    Button step1Button;

    EditText step2PassEdit;
    Button step2Button;

    EditText step3PassEdit;
    EditText step3PassConfirmEdit;
    EditText codeEdit;
    TimeButton codeButton;
    Button step3Button;

    /**
     * Set from the telPhone extra or by the step 1 button; messageHandler cuts substrings up to
     * index 11 from it, so it must hold at least 11 characters before a code is requested.
     */
    private String phoneNumber;
    /**
     * Overwritten by every requestThreeLogin call; after a successful newLogin, an 11-character
     * value replaces the TelPhone returned by the server.
     */
    private String initialPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);

        //设置透明状态栏，设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);

        initTitleBar("绑定手机");

        //内容view的findview
        initViews();

        Intent intent = getIntent();

        threeStatus = intent.getStringExtra("three_status");
        openId = intent.getStringExtra("three_openId");
        opUserFlag = intent.getStringExtra("isOpUser");
        // The field is prefilled only when the caller passed a phone; otherwise the user types it
        // in step 1.
        if (intent.getStringExtra("telPhone") != null) {
            phoneNumber = intent.getStringExtra("telPhone");
            phoneEdit.setText(phoneNumber);
            initialPhone = phoneNumber;
        }

        // The user record and user type built in onDataSuccess are written to these preferences.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);

        codeButton.setEditText(phoneEdit);
    }

    /**
     * All four buttons share this activity as listener, and onClick tells them apart by view id.
     */
    private void initViews() {

        step1Layout = (LinearLayout)findViewById(R.id.bind_wx_1);
        step2Layout = (LinearLayout)findViewById(R.id.bind_wx_2);
        step3Layout = (LinearLayout)findViewById(R.id.bind_wx_3);

        phoneEdit = (EditText)findViewById(R.id.bind_1_iphone);
        step1Button = (Button)findViewById(R.id.bind_1_btn);

        step2PassEdit = (EditText)findViewById(R.id.bind_2_pass);
        step2Button = (Button)findViewById(R.id.bind_2_btn);

        step3PassEdit = (EditText)findViewById(R.id.bind_3_pass);
        step3PassConfirmEdit = (EditText)findViewById(R.id.bind_3_pass_confirm);
        codeEdit = (EditText)findViewById(R.id.bind_3_code_et);
        codeButton = (TimeButton)findViewById(R.id.bind_3_code_btn);
        step3Button = (Button)findViewById(R.id.bind_3_btn);

        step1Button.setOnClickListener(this);
        step2Button.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        step3Button.setOnClickListener(this);
    }

    @Override
    public void onDataSuccess(String data, String urltag) {
        if (urltag.equals("getCodeNew")) {
            showToast("验证码发送成功!");
            codeButton.startCountDown(codeButton);
        }
        else if (urltag.equals("newLogin")) {
            Gson json = new Gson();
            PublicGetData result = json.fromJson(data, PublicGetData.class);
            // Error codes 0, 5 and 3 are all treated as a successful login; any other code only
            // shows the server message.
            if(result.error_code.equals("0")||result.error_code.equals("5")||result.error_code.equals("3")){
                UserInfo userInfo = new Gson().fromJson(result.data, UserInfo.class);

                // Tags are split on commas, and empty or invalid pieces are dropped, so "a,,b"
                // yields {a, b} when both pass isValidTag; the outcome arrives in aliasCallback.
                if (userInfo != null && userInfo.tags != null && userInfo.tags.length() > 0) {

                    Set<String> tagSet = new HashSet<String>();
                    String[] tags = userInfo.tags.split(",");
                    for (String t : tags) {
                        if(!TextUtils.isEmpty(t)){
                            if (CommonUtils.isValidTag(t)) {
                                tagSet.add(t);
                            }
                        }
                    }

                    JPushInterface.setAliasAndTags(this, userInfo.alias, tagSet, aliasCallback);
                }
                /**
                 * 初始手机号有效时，使用初始手机号
                 */
                if (userInfo != null && initialPhone != null && initialPhone.length() == 11) {
                    userInfo.TelPhone = initialPhone;
                }

                Intent adminIntent = new Intent();
                SharedPreferences.Editor editor
                        = preferences.edit();
                editor.putString("user_phone_num", ""+(userInfo == null ? "" : userInfo.TelPhone));
                // A null userInfo and any GroupID other than 1 lead to the user screen with type
                // 2; only GroupID 1 opens the admin screen with type 1.
                if (userInfo == null) {
                    editor.putInt("is_user", 2);
                    CardDataManager.getInstance().setUserType("2");

                    adminIntent.setClass(this, MainUserActivity.class);
                    editor.putString("user_info", "");
                } else if (userInfo.GroupID == 1) {
                    editor.putInt("is_user", 1);
                    CardDataManager.getInstance().setUserType("1");

                    adminIntent.setClass(this, MainAdminActivity.class);
                } else {
                    // The GroupID is forced to 2 before the record is serialized, so the stored
                    // JSON agrees with the stored user type.
                    userInfo.GroupID=2;
                    editor.putInt("is_user", 2);
                    CardDataManager.getInstance().setUserType("2");

                    adminIntent.setClass(this, MainUserActivity.class);
                }

                //当密码输入control有内容时，替换当前SP中的密码
                if (step2PassEdit.getText() != null) {
                    if (step2PassEdit.getText().length() > 0) {
                        CardDataManager.getInstance().savePassword(step2PassEdit.getText().toString());
                    }
                    else if (step3PassEdit.getText() != null && step3PassEdit.getText().length() > 0) {
                        CardDataManager.getInstance().savePassword(step3PassEdit.getText().toString());
                    }
                    else {
                        CardDataManager.getInstance().savePassword("wx123");
                    }
                }
                else {
                    CardDataManager.getInstance().savePassword("wx123");
                }

                editor.putString("user_info", new Gson().toJson(userInfo));
                // commit writes synchronously, so the values are stored before the next screen
                // starts and reads them.
                editor.commit();
                // 本地记录用户账号信息

                startActivity(adminIntent);

                // Subscribers to BindEvent learn that binding is done, and finish removes this
                // screen from the back stack.
                BindEvent event = new BindEvent();
                event.setMessage("bind_finish");
                EventBus.getDefault().post(event);

                finish();
            }else{
                Common.showToast(this, result.message, Gravity.CENTER);
            }
        }
        else if (urltag.equals("hasNotRegister")) {
            // A hasNotRegister reply always proceeds to login without checking its error code,
            // unlike hasRegister below.
            loginWithOpenId(openId);
        }
        else if (urltag.equals("hasRegister")) {
            BaseEntity result=new Gson().fromJson(data,BaseEntity.class);
            showToast(result.getMessage());
            // Login follows only when error_code is 0; the server message is shown in every case.
            if (result.getError_code().equals("0")) {
                loginWithOpenId(openId);
            }
        }
    }

    @Override
    public void onRequestFinished() {//请求数据结束
    }

    /**
     * Each submit button validates its own fields first and shows a toast on the first failing
     * check instead of sending.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bind_1_btn) {
            // Only the length is checked, so any 11 characters pass.
            if (phoneEdit.getText().toString().length() != 11) {
                showToast("输入的手机号码格式错误");
                return;
            }

            phoneNumber = phoneEdit.getText().toString();
            requestThreeLogin(phoneNumber);
        }
        else if (v.getId() == R.id.bind_2_btn) {
            // Lengths from 6 to 16 inclusive are accepted.
            if (step2PassEdit.getText().toString().length() < 6 ||
                    step2PassEdit.getText().toString().length() > 16) {
                showToast("输入的密码不符合规范!");
            }
            else {//请求接口
                submitPasswordCheck();
            }
        }
        else if (v.getId() == R.id.bind_3_code_btn) {
            // No request is sent here; the time lookup ends in messageHandler case 1, which sends
            // getCodeNew.
            fetechServerTime();
        }
        else if (v.getId() == R.id.bind_3_btn) {
            // Checks run in order: password length, then both passwords equal, then a non-empty
            // code.
            if (step3PassEdit.getText().toString().length() < 6 || step3PassEdit.getText().toString().length() > 16) {
                showToast("输入的密码不符合规范!");
            }
            else if (!step3PassEdit.getText().toString().equals(step3PassConfirmEdit.getText().toString())) {
                showToast("对不起,两次密码输入不一致!");
            }
            else if (codeEdit.getText().toString().length() <= 0) {
                showToast("请输入验证码!");
            }
            else {//提交数据
                Map<String, String> params = new HashMap<String, String>();

                params.put("TelPhone", phoneEdit.getText().toString());
                params.put("VerifyCode", codeEdit.getText().toString());
                params.put("openid", openId);
                params.put("isOpUser", opUserFlag);

                // MD5 gives 32 hex characters, upper-cased; substring(22, 32) keeps the last 10,
                // the same form submitPasswordCheck sends.
                String newPass = MD5Util.md5(step3PassEdit.getText().toString()).toUpperCase();
                newPass = newPass.substring(newPass.length()-10, newPass.length());
                params.put("password", newPass);
                params.put("status", threeStatus);

                ((PaymentPresenter) presenter).load("hasNotRegister", params);
            }
        }
    }

    /**
     * Bypasses the presenter, so OkHttp runs the callbacks on a background thread and every view
     * change goes through runOnUiThread. Replies failing isValidResponse, or carrying codes other
     * than 1, 2 or 3, change nothing on screen.
     */
    private void requestThreeLogin(String phoneNumber) {
        initialPhone = phoneNumber;

        FormBody body = new FormBody.Builder()
                .add("TelPhone", phoneNumber)
                .add("isOpUser", opUserFlag)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "threeLogin")
                .post(body)
                .build();

        httpClient2.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络连接失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the check and
                // the parse.
                final String baseResponse = response.body().string();

                if (CommonUtils.isValidResponse(baseResponse)) {
                    BaseEntity resultEntity = new Gson().fromJson(baseResponse, BaseEntity.class);
                    // Code 1 shows the password panel handled by submitPasswordCheck.
                    if (resultEntity.getError_code().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                step1Layout.setVisibility(View.GONE);
                                step2Layout.setVisibility(View.VISIBLE);
                                step3Layout.setVisibility(View.GONE);
                            }
                        });

                    }
                    else if (resultEntity.getError_code().equals("2")) {
                        // Code 2 shows the same panel and also opens PassSettingActivity with the
                        // typed phone.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                step1Layout.setVisibility(View.GONE);
                                step2Layout.setVisibility(View.VISIBLE);
                                step3Layout.setVisibility(View.GONE);

                                Intent intent = new Intent(WxBindActivity.this, PassSettingActivity.class);
                                intent.putExtra("tell", phoneEdit.getText().toString());
                                intent.putExtra("isOpUser", opUserFlag);
                                startActivity(intent);
                            }
                        });

                    }
                    else if (resultEntity.getError_code().equals("3")) {
                        // Code 3 shows the panel with password confirmation and SMS code,
                        // submitted as hasNotRegister.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                step1Layout.setVisibility(View.GONE);
                                step2Layout.setVisibility(View.GONE);
                                step3Layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Hashes the step 2 password like the step 3 path, keeping the last 10 upper-case hex
     * characters; the reply arrives in onDataSuccess as hasRegister.
     */
    private void submitPasswordCheck() {
        String newPass = MD5Util.md5(step2PassEdit.getText().toString()).toUpperCase();
        newPass = newPass.substring(newPass.length()-10, newPass.length());
        Map<String, String> params=new HashMap<String,String>();
        params.put("TelPhone", phoneEdit.getText().toString());
        params.put("openid", openId);
        params.put("passWord", newPass);
        params.put("status", threeStatus);
        params.put("isOpUser", opUserFlag);

        ((PaymentPresenter) presenter).load("hasRegister", params);
    }

    /**
     * The parameter shadows the field; isOpUser and status are fixed at 0 and 2 whatever the
     * activity received.
     */
    private void loginWithOpenId(final String openId) {

        Map<String, String> params=new HashMap<String,String>();
        params.put("isOpUser", "0");
        params.put("openid", openId);
        params.put("status", "2");
        ((PaymentPresenter) presenter).load("newLogin", params);
    }

    /**
     * Result of the push alias and tag registration from onDataSuccess; only code 0 installs the
     * custom notification builder, and 6002 or any other code is just logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Log.d("LoginActivity", "code:" + code);
            switch (code) {
                case 0:
                    Log.d("LoginActivity", "极光推送设置别名成功");
                    setPushNotificationBuilder();
                    break;

                case 6002:
                    Log.d("LoginActivity", "极光推送设置别名失败");
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
                    Log.d("LoginActivity", "极光推送设置别名" + code);
            }
        }
    };

    /**
     * Registers this layout as push notification builder number 2, with the icon, title and text
     * views taken from the given ids.
     */
    private void setPushNotificationBuilder() {
        CustomPushNotificationBuilder build = new CustomPushNotificationBuilder(
                this, R.layout.customer_notitfication_layout,
                R.id.icon, R.id.title, R.id.text);
        build.layoutIconDrawable = R.drawable.jpush_notification_icon;
        build.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, build);
    }

    /**
     * Created with the activity, so its messages run on the main thread where presenter.load is
     * called; what 0 does nothing and what 1 sends the code request.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    Log.e("WxBindActivity", "手机号码：="+phoneNumber);
                    // Keeps characters 0 to 2 and 7 to 10, so 13812345678 gives 1385678.
                    String phoneSub = phoneNumber.substring(0, 3) + phoneNumber.substring(7, 11);
                    String klcx = "klcx";
                    // The request secret is the MD5 of those seven digits followed by a fixed
                    // suffix.
                    String secret = MD5Util.md5(phoneSub+klcx);
                    Map<String, String> params=new HashMap<String,String>();
                    params.put("secret", secret);
                    params.put("TelPhone", phoneNumber);
                    ((PaymentPresenter) presenter).load("getCodeNew", params);
                    break;
            }
        }
    };

    /**
     * Carries the formatted time in Message.obj from the lookup thread to messageHandler.
     */
    class TimeMessage{
        public String time;

        private TimeMessage() {}
    }

    /**
     * 获取服务器时间
     */
    private void fetechServerTime(){
        // Runs on a new thread because network I/O is not allowed on the main thread. The Date
        // header of a fixed HTTPS address gives the time; a header of 0 or any exception falls
        // back to the device clock, so each path sends what 1 and a code request always follows.
        new Thread(new Runnable(){
            @Override
            public void run() {

                try {
                    java.net.URL url = new URL("https://www.baidu.com/");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    long ld = uc.getDate();
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                    if (ld != 0) {
                        // The pattern gives 12 digits, year down to minute.
                        String currTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(ld));
                        TimeMessage tmsg = new TimeMessage();
                        tmsg.time = currTime;
                        Message message = new Message();
                        message.what = 1;
                        message.obj = tmsg;
                        messageHandler.sendMessage(message);
                    }
                    else {
                        String currTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                        TimeMessage tmsg = new TimeMessage();
                        tmsg.time = currTime;
                        Message message = new Message();
                        message.what = 1;
                        message.obj = tmsg;
                        messageHandler.sendMessage(message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    String currTime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
                    TimeMessage tmsg = new TimeMessage();
                    tmsg.time = currTime;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = tmsg;
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }
}
