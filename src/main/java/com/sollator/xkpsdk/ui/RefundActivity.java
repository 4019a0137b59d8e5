/*
 * Shows a refund request screen. On creation it inflates the layout, tints the status bar, finds
 * the four views, wires the submit button and then fills the views from the saved user. The views
 * must be found before showNoNetworkDialog runs, because it writes into them. Submitting sends no
 * request: it shows a loading dialog and closes the screen after one second.
 */
package com.sollator.xkpsdk.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.StatusBarUtils;

public class RefundActivity extends BaseActivity {

    private TextView phoneText;
    private TextView projectText;
    private TextView moneyText;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
        bindSubmitClick();
        showNoNetworkDialog();
    }

    private void showNoNetworkDialog() {
        SharedPreferences preferences = getSharedPreferences("adminInfo", BaseActivity.MODE_PRIVATE);
        // The user is read from the private "adminInfo" preferences, the same store the cancel
        // screen reads.
        UserInfo userInfo= Common.getUserInfo(preferences);
        // Prepending an empty string turns TelPhone into text whatever its type.
        phoneText.setText(""+userInfo.TelPhone);
        projectText.setText(userInfo.PrjName);
        // The amount shown is AccMoney plus GivenAccMoney, formatted by Common.getShowMonty with
        // the yuan suffix string.
        moneyText.setText(Common.getShowMonty(userInfo.AccMoney+userInfo.GivenAccMoney,getString(R.string.yuan1)));
    }

    private void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a loading dialog for one second, then closes the screen
                confirmDialog= CommonUtils.getInstance().createLoadingDialog(RefundActivity.this,"提交中");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmDialog.dismiss();
                        finish();
                    }
                },1 * 1000);
            }
        });
    }

    private void initViews() {
        initTitleBar("退款申请");
        phoneText= (TextView) findViewById(R.id.refund_1);
        projectText= (TextView) findViewById(R.id.refund_2);
        moneyText= (TextView) findViewById(R.id.refund_3);
        submitButton= (Button) findViewById(R.id.refund_4);
    }

}
