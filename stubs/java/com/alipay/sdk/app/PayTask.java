package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry here).
 * There is no Alipay app on this machine: every payment ends as if the user backed out
 * (resultStatus 6001), so nothing is paid. A test alone may set another answer.
 */
public class PayTask {

    public static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
