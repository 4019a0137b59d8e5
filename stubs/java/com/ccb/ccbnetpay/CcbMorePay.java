package com.ccb.ccbnetpay;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

/**
 * Stand-in for the CCB pay SDK (not served by any registry here). There is no bank app on this
 * machine: every payment fails as cancelled by the user, so nothing is paid.
 */
public class CcbMorePay {

    private static final CcbMorePay instance = new CcbMorePay();

    public static CcbMorePay getInstance() {
        return instance;
    }

    public void pay(Activity activity, String params, CcbPayResultListener listener) {
        listener.onFailed("用户取消支付");
    }
}
