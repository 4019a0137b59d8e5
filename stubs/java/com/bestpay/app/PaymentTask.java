package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the BestPay SDK's PaymentTask (not served by any registry here). The pay screen it
 * opens for request code 1000 stands for the BestPay app, which is not on this machine: it closes
 * at once as cancelled by the user, so nothing is paid.
 */
public class PaymentTask {

    private Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("order", orderInfo), 1000);
    }

    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
