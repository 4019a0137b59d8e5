/*
 * Runs a payment in between a web page and the payment library, then reports the outcome back.
 * onCreate reads the order info, target URL and type from the intent extras and starts the payment
 * with request code 7701. onActivityResult parses the returned NCPPayResp, records success, the
 * message and the pay result, and opens the target URL in a WebViewActivity. Every exit goes
 * through the overridden finish, which sends a "payway" callback built from those fields.
 */
package com.eldavik.gmp.hnjxy.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;
import com.eldavik.gmp.hnjxy.webview.jsBridge.jsapi.CallbackParameter;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

import unnamed.AppLog;
import unnamed.ToastUtils;

/**
 * 支付转场Activity
 */
public class PaywayTransferActivity extends Activity {
    /**
     * Intent extra keys that callers use to pass the order, the page to open afterwards and the
     * payment type.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ORDER_INFO = "orderInfo";
    public static final String EXTRA_TARGET_URL = "targetUrl";

    private String orderInfo;
    private String targetUrl;
    private String type;

    /**
     * Written by onActivityResult and read by sendPayCallback at finish. If the activity closes
     * before a result arrives, they keep false and null.
     */
    private boolean paySuccess;
    private String message;
    private String payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_ORDER_INFO)) {
                orderInfo = bundle.getString(EXTRA_ORDER_INFO);
            }
            if (bundle.containsKey(EXTRA_TARGET_URL)) {
                targetUrl = bundle.getString(EXTRA_TARGET_URL);
            }
            if (bundle.containsKey(EXTRA_TYPE)) {
                type = bundle.getString(EXTRA_TYPE);
            }
        }
        AppLog.log("收到参数：orderInfo=%s, targetUrl=%s, type=%s", orderInfo, targetUrl, type);
        // Without order info there is nothing to pay, so the activity closes at once; the callback
        // still fires, with code 1.
        if (!TextUtils.isEmpty(orderInfo)) {
            startPay(orderInfo, type);
        } else {
            finish();
        }

    }

    private void startPay(String orderInfo, String type) {
        try {
            AppLog.log("&&&&&&&&&&&&&&&&&++++callThirdWay++++&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

            // 7701 must match the request code checked in onActivityResult; results with any other
            // code are ignored apart from finishing.
            DrararaPay.sendPay(this, orderInfo, type, 7701);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("订单信息有误" + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.log("&&&&&&&&&&&&&&&&&++++resultCode：" + resultCode
                + "&&&&&&&&&&&&&&&&&++++data：" + data
                + "++++&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
        // Only a result with OK status that carries the payment-result extra is parsed; anything
        // else falls through to finish as a failure.
        if (requestCode == 7701 && resultCode == Activity.RESULT_OK && data.getExtras().containsKey(DrararaPay.NCPPayIntentExtraResult)) {
            String result = data.getStringExtra(DrararaPay.NCPPayIntentExtraResult);
            AppLog.log("支付结果= " + result);
            try {
                NCPPayResp ncpPayResp = JSONObject.parseObject(result, NCPPayResp.class);
                // Success stores the pay result for the callback. A cancel or the other WeChat
                // error code fails silently, and any other error code shows its message in a
                // toast.
                if (ncpPayResp != null && ncpPayResp.getErrCode() == NCPPayResultStatus.SUCCESS.errCode()) {
                    paySuccess = true;
                    payResult = ncpPayResp.getPayResult();
                } else if (ncpPayResp != null && ncpPayResp.getErrCode() != NCPPayResultStatus.PAYERROR_BYCANCEL.errCode() && ncpPayResp.getErrCode() != NCPPayResultStatus.WXPAY_PAYERROR_OTHER.errCode()) {
                    showToast(ncpPayResp.getErrMsg());
                }
                // The error message is kept on both success and failure and is passed back in the
                // callback.
                message = ncpPayResp.getErrMsg();
                // The target page is opened whatever the payment outcome.
                if (!TextUtils.isEmpty(targetUrl)) {
                    WebViewActivity.start(this, "", targetUrl);
                }
            } catch (Exception e) {
                showToast("支付结果解析出错");
            }
        }
        // Reached on every path, so the callback is always sent once a result returns.
        finish();

    }

    protected void showToast(String text) {
        ToastUtils.show(getApplicationContext(), text);
    }

    /**
     * Overridden so that each way out of the activity reports back to the page before closing.
     */
    @Override
    public void finish() {
        sendPayCallback();
        super.finish();
    }

    private void sendPayCallback() {
        CallbackParameter parameter = new CallbackParameter();
        parameter.setType("payway");
        // 0 means the payment succeeded; 1 covers failure, cancellation, a parse error and a
        // missing order.
        parameter.setCode(paySuccess ? 0 : 1);
        parameter.setMessage(message);
        JSONObject extra_data = JSON.parseObject(payResult);
        parameter.setExtra_data(extra_data);
        parameter.send(this, "js_callback");
    }

}
