package net.drarara.pay.paymethodnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.drarara.pay.CMBAppPayEntryActivity;
import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 招行APP支付：由 CMBAppPayEntryActivity 调起招行，其结果以本地广播 net.drarara.pay.cmbapp.pay.action
 * 送回（调起失败、中断经 PayResultNotifier 送回）；pay_params 为 {cmbpay_appid, request_data}
 */
public class CmbAppPay extends PayMethod {

    private static final String ACTION_CMBAPP_PAY = "net.drarara.pay.cmbapp.pay.action";

    @Override
    public NCPPayResultStatus checkUsable() {
        return NCPPayResultStatus.SUCCESS;
    }

    @Override
    public void pay(String payParams) {
        IntentFilter filter = new IntentFilter(ACTION_CMBAPP_PAY);
        filter.addAction(PayResultNotifier.ACTION_PAY_RESULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if (PayResultNotifier.ACTION_PAY_RESULT.equals(intent.getAction())) {
                    resultCallback.onResult(intent.getStringExtra(DrararaPay.NCPPayIntentExtraResult));
                    return;
                }
                String code = intent.getStringExtra("cmbapp_pay_result_code");
                onResult("0".equals(code) ? NCPPayResultStatus.SUCCESS
                        : "cmb_cancel".equals(code) ? NCPPayResultStatus.PAYERROR_BYCANCEL : NCPPayResultStatus.PAYFAIL, null);
            }
        }, filter);
        JSONObject params = JSON.parseObject(payParams);
        CMBAppPayEntryActivity.launch(context, params.getString("cmbpay_appid"), params.getString("request_data"));
    }
}
