/*
 * Resets a forgotten password using a phone number and a verification code. Tapping the code
 * button with an 11-character phone starts a background thread. That thread takes the time from a
 * web server's Date header, falls back to the device clock, and posts the result to
 * messageHandler. messageHandler then asks the presenter for a code, sending a secret derived from
 * the phone. When that request succeeds the button starts its countdown. The save button validates
 * all fields and sends forgetPassword, and that request's success closes the screen. The isOpUser
 * extra from the launching intent decides how the password is encoded.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.TimeButton;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class PassSettingActivity extends RsBaseNetActivity implements View.OnClickListener{

    EditText phoneEdit;
    EditText codeEdit;
    TimeButton codeButton;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    Button saveButton;
    private String opUserFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_setting);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.base_color),0);
        initTitleBar("忘记密码");
        initViews();
        // Hands the phone field to the countdown button before any tap.
        codeButton.setEditText(phoneEdit);
        // Null when the intent lacks the extra. It is sent as is, and later parsed as an int in
        // submitReset, where null or non-numeric text throws NumberFormatException.
        opUserFlag = getIntent().getStringExtra("isOpUser");
        // When the "tell" extra is present, it prefills the phone field.
        if (getIntent().getStringExtra("tell") != null){
            phoneEdit.setText(getIntent().getStringExtra("tell"));
        }
        CommonUtils.setupPasswordEdit(newPasswordEdit);
        CommonUtils.setupPasswordEdit(confirmPasswordEdit);
    }


    private void initViews(){
        phoneEdit = (EditText)findViewById(R.id.pass_set_phone);
        codeEdit = (EditText)findViewById(R.id.pass_set_phone_code);
        codeButton = (TimeButton)findViewById(R.id.pass_set_phone_code_get);
        newPasswordEdit = (EditText)findViewById(R.id.pass_set_phone_new);
        confirmPasswordEdit = (EditText)findViewById(R.id.pass_set_phone_new_confirm);
        saveButton = (Button)findViewById(R.id.et_pass_save);
        codeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pass_set_phone_code_get){
          // Only the length is checked, not whether the characters are digits.
          if (phoneEdit.getText().toString().length() == 11){
              fetchNetworkTime();
          }else{
              showToast("您填写的手机号码格式不正确!");
          }
        }else if (view.getId() == R.id.et_pass_save){
           submitReset();
        }
    }

    /**
     * 提交修改数据
     */
    private void submitReset(){
        // Checks stop at the first failure, in this order: an 11-character phone, a non-empty
        // code, a password of 6 to 16 characters, then a matching confirmation.
        if(phoneEdit.getText().toString().length() != 11) {
            showToast("对不起,您输入的手机号码有误");
            return;
        }

        if(codeEdit.getText().toString().length() == 0) {
            showToast("对不起,您输入的验证码不能为空!");
            return;
        }

        if(newPasswordEdit.getText().toString().length() < 6 || newPasswordEdit.getText().toString().length() > 16 ) {
            showToast("对不起,您设置的新密码不符合规格!");
            return;
        }

        if(!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            showToast("对不起,两次密码输入不一致,请重新确认!");
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("TelPhone", phoneEdit.getText().toString());
        params.put("VerifyCode", codeEdit.getText().toString());
        params.put("isOpUser",opUserFlag);

        int type = Integer.parseInt(opUserFlag) ;
        // isOpUser 0 sends the last 10 characters of the uppercase MD5 hex, and 1 sends the typed
        // text; any other number adds no password key.
        switch (type){
            case 0:
                String md5 = MD5Util.md5(confirmPasswordEdit.getText().toString()).toUpperCase();
                params.put("password",md5.substring(md5.length() - 10, md5.length()));
                break;
            case 1:
                params.put("password",confirmPasswordEdit.getText().toString());
                break;
        }
        ((PaymentPresenter)presenter).load("forgetPassword",params);
    }

    /**
     * 获取网络时间
     */
    private void fetchNetworkTime() {

        // The connection runs off the main thread because Android rejects network calls on it;
        // results come back through messageHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.baidu.com/");// 取得资源对象
                    URLConnection uc = url.openConnection();// 生成连接对象

                    uc.connect(); // 发出连接
                    // getDate returns the Date header in milliseconds, or 0 when the header is
                    // missing, and 0 selects the device-clock branch below.
                    long ld = uc.getDate(); // 取得网站日期时间
                    if (uc instanceof HttpURLConnection) ((HttpURLConnection) uc).disconnect();

                    if(ld != 0) {
                        // Formats the time as 12 digits (year, month, day, hour and minute) in the
                        // device's default time zone.
                        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                        String timestamp = format.format(new Date(ld));

                        TimeHolder holder = new PassSettingActivity.TimeHolder();
                        holder.timestamp = timestamp;

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = holder;
                        messageHandler.sendMessage(msg);
                    }else {
                        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                        String timestamp = format.format(new Date());

                        TimeHolder holder = new PassSettingActivity.TimeHolder();
                        holder.timestamp = timestamp;

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = holder;
                        messageHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                    String timestamp = format.format(new Date());

                    PassSettingActivity.TimeHolder holder = new PassSettingActivity.TimeHolder();
                    holder.timestamp = timestamp;

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = holder;
                    messageHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Created as a field while the activity is built on the main thread, so it handles messages on
     * the main looper, where touching views is allowed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                case 0:
                    break;

                case 1:
                    // 请求验证码
                    {
                        String phone = phoneEdit.getText().toString();
                        // Takes the first 3 and last 4 characters plus a fixed suffix; for
                        // example, phone 12345678901 gives "123" + "8901" before the suffix.
                        // substring(7, 11) relies on the 11-character check in onClick.
                        String text = phone.substring(0, 3) + phone.substring(7,11) + "YOUR_SALT";
                        String secret = MD5Util.md5(text);

                        Map<String, String> params = new HashMap<>();
                        params.put("secret",secret);
                        params.put("TelPhone",phone);
                        ((PaymentPresenter)presenter).load("getCodeNew",params);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDataSuccess(String responseData, String type) {

        // Any type other than getCodeNew is treated as the forgetPassword reply.
        if (type.equals("getCodeNew")){
            showToast("验证码发送成功!");
            // The countdown starts only after the code request succeeds, not when the button is
            // tapped.
            codeButton.startCountDown(codeButton);
        }else{
            showToast("密码修改成功!");
            finish();
        }
    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * Carries the formatted time from the worker thread to messageHandler inside Message.obj.
     */
    class TimeHolder {
        public String timestamp;

        private TimeHolder() {}
    }
}
