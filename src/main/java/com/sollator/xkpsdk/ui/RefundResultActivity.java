/*
 * Shows the outcome of a refund application that the calling screen passes in through the
 * "refund_result" and "money" extras, and sends no requests of its own. onCreate looks up the
 * views, then showResult switches between the success and failure layouts and prints the amount
 * with a yuan sign. The confirm button posts a "refund_success" event on the default EventBus and
 * then closes the screen.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class RefundResultActivity extends RsBaseNetActivity implements View.OnClickListener {

    TextView amountText;

    LinearLayout successLayout;

    TextView detailAmountText;

    LinearLayout failLayout;

    Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("退款申请");
        initView();
        showResult();
    }

    private void initView() {
        amountText = (TextView) findViewById(R.id.refund_result_money_1);
        successLayout = (LinearLayout) findViewById(R.id.refund_result_1);
        failLayout = (LinearLayout) findViewById(R.id.refund_result_2);
        confirmButton = (Button) findViewById(R.id.loginOut_btn);
        confirmButton.setOnClickListener(this);
    }

    private void showResult() {
        // If the "refund_result" extra is missing, status is null and the equals call below
        // throws, so the caller must always set it.
        String status = getIntent().getStringExtra("refund_result");
        String money = getIntent().getStringExtra("money");
        // Only the exact string "0" selects the failure layout; any other value, such as "1",
        // shows success. Both branches write the same amount, so money "25.00" becomes "￥25.00".
        if (status.equals("0")) {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            amountText.setText("￥" + money);
            if (detailAmountText != null) {
                detailAmountText.setText("￥" + money);
            }
        } else {
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            amountText.setText("￥" + money);
            if (detailAmountText != null) {
                detailAmountText.setText("￥" + money);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginOut_btn) {
            // The event is the plain string "refund_success", so subscribers must accept a String.
            // It is posted whichever layout was shown.
            EventBus.getDefault().post("refund_success");
            finish();
        }
    }

    /**
     * Left empty because this screen starts no network request.
     */
    @Override
    public void onDataSuccess(String response, String tag) {

    }

    @Override
    public void onRequestFinished() {

    }
}
