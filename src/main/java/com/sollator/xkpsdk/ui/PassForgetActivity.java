/*
 * Lets a logged-in user set a new password. The save button checks both fields, then sends a
 * setPassword request through the presenter, built from the stored user's phone and login code.
 * onDataSuccess stores the confirmed password locally and closes the screen. userInfo2 is loaded
 * in onCreate, and onClick reads it on every save.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */

public class PassForgetActivity extends RsBaseNetActivity implements View.OnClickListener{

    EditText newPassword;
    EditText confirmPassword;
    Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_forget);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.base_color),0);
        initTitleBar("设置密码");
        initViews();
        preferences = getSharedPreferences("adminInfo",MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        CommonUtils.setupPasswordEdit(newPassword);
        CommonUtils.setupPasswordEdit(confirmPassword);
    }

    private void initViews(){
        newPassword = (EditText)findViewById(R.id.pass_new);
        confirmPassword = (EditText)findViewById(R.id.pass_new_confirm);
        saveButton = (Button)findViewById(R.id.pass_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onDataSuccess(String responseData, String type) {
        showToast("密码设置成功!");
        // Saves the confirm field's text, which onClick has already required to equal the new
        // password field.
        CardDataManager.getInstance().savePassword(confirmPassword.getText().toString());
        finish();
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pass_save) {// 保存
            // Length must be 6 to 16 characters inclusive; for example, 5 or 17 characters are
            // rejected before the match check runs.
            if (newPassword.getText().toString().length() < 6 || newPassword.getText().toString().length() > 16) {
                showToast("对不起,您输入的密码不合规范!");
                return;
            }

            if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                showToast("对不起,两次密码输入不一致,请确认密码!");
                return;
            }

            Map<String, String> params = new HashMap<>();
            // String concatenation turns the phone value into text whatever its type.
            params.put("TelPhone", userInfo2.TelPhone + "");
            // loginCode is sent as the phone and the login code joined by a comma.
            params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);

            // GroupID 1 sends the typed text with isOpUser 1, and GroupID 2 sends a hash with
            // isOpUser 0; any other GroupID adds neither key.
            switch (userInfo2.GroupID){
                case 1:
                    params.put("isOpUser","1");
                    params.put("password",confirmPassword.getText().toString());
                    break;
                case 2:
                    params.put("isOpUser","0");
                    String md5 = MD5Util.md5(confirmPassword.getText().toString())
                            .toUpperCase();
                     // Sends only the last 10 characters of the uppercase MD5 hex; for a
                     // 32-character digest this is substring(22, 32).
                     params.put("password",md5.substring(md5.length() - 10, md5.length()));
                    break;
            }

            ((PaymentPresenter)presenter).load("setPassword",params);

        }
    }
}
