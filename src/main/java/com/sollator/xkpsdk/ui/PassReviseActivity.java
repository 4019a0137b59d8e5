/*
 * Changes the stored user's password. onClick validates the old, new and confirm fields in order,
 * and only when all pass does submitPasswordChange send a modifyPassword request through the
 * presenter. On success the confirmed new password is saved locally and the screen closes. The old
 * and new values get the same encoding, chosen by the user's group.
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
 * 修改密码
 */
public class PassReviseActivity extends RsBaseNetActivity implements View.OnClickListener{

    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    Button   saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_revise);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.base_color),0);
        initTitleBar("修改密码");
        initViews();
        preferences = getSharedPreferences("adminInfo",MODE_PRIVATE);
        // Loaded before any click can happen; submitPasswordChange reads its phone, group and
        // login code.
        userInfo2 = Common.getUserInfo(preferences);
        CommonUtils.setupPasswordEdit(confirmPassword);
        CommonUtils.setupPasswordEdit(newPassword);
    }

    private void initViews(){
        oldPassword = (EditText)findViewById(R.id.pass_old);
        newPassword = (EditText)findViewById(R.id.pass_new);
        confirmPassword = (EditText)findViewById(R.id.pass_new_confirm);
        saveButton = (Button)findViewById(R.id.pass_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onDataSuccess(String responseData, String type) {
        showToast("密码修改成功!");
        // The confirm field is saved; onClick has already checked that it equals the new field.
        CardDataManager.getInstance().savePassword(confirmPassword.getText().toString());
        finish();
    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * 密码修改
     */
    private void submitPasswordChange(){
        Map<String, String> params = new HashMap<>();
        params.put("TelPhone", userInfo2.TelPhone + "");
        // Group 1 sends both passwords as typed with isOpUser 1, and group 2 sends hashes with
        // isOpUser 0; other groups send neither password key nor isOpUser.
        switch (userInfo2.GroupID){
            case 1:
                params.put("oldPassword",oldPassword.getText().toString());
                // The new value comes from the confirm field, which onClick has checked equals the
                // new field.
                params.put("newPassword",confirmPassword.getText().toString());
                params.put("isOpUser","1");
                break;
            case 2:
                params.put("isOpUser","0");
                String oldFourString = MD5Util.md5(oldPassword.getText().toString())
                        .toUpperCase();
                // Keeps the last 10 characters of the 32-character uppercase MD5 hex, the same cut
                // used for the new password below.
                params.put("oldPassword",oldFourString.substring(oldFourString.length() - 10, oldFourString.length()));
                String newFourString = MD5Util.md5(confirmPassword.getText().toString()).toUpperCase();
                params.put("newPassword",newFourString.substring(newFourString.length() - 10, newFourString.length()));
                break;
        }
        // Added after the switch, so loginCode is sent for every group, joined as phone, comma,
        // login code.
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter)presenter).load("modifyPassword",params);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pass_save) {
            // Checks run in this order and stop at the first failure, so each tap shows at most
            // one toast.
            if (oldPassword.getText().toString().length() <= 0) {
                showToast("请输入旧密码验证");
                return;
            }

            if (newPassword.getText().toString().length() <= 0) {
                showToast("请输入新的密码");
                return;
            }

            if (confirmPassword.getText().toString().length() <= 0) {
                showToast("请输入确认新的密码");
                return;
            }

            // Only a minimum of 6 characters is enforced here; there is no upper length limit on
            // this screen.
            if (newPassword.getText().toString().length() < 6) {
                showToast("请设置6位字符以上的密码!");
                return;
            }

            if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                showToast("两次新的密码输入不一致!");
                return;
            }

            submitPasswordChange();
        }
    }
}
