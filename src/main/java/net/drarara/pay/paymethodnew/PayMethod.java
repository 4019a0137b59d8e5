package net.drarara.pay.paymethodnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.PayPrefs;

/**
 * 新支付平台的支付方式（DraraRaPayActivity 按 gateway_type 反射创建）
 */
public abstract class PayMethod {

    protected Context context;
    protected ResultCallback resultCallback;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * 是否可用
     */
    public abstract NCPPayResultStatus checkUsable();

    /**
     * @param payParams 支付参数（JSON）
     */
    public abstract void pay(String payParams);

    protected void onResult(NCPPayResultStatus status, String payResult) {
        resultCallback.onResult(JSON.toJSONString(new NCPPayResp(status.errCode(), status.errMsg(), status.errMsg(), payResult)));
    }

    /**
     * 调起旧支付SDK中的同名支付方式（支付后向支付服务查询结果），其结果交回 ResultCallback
     */
    protected void goToPay(PayMethodBase payMethod, String payParams) {
        JSONObject params = JSON.parseObject(payParams);
        if (params.containsKey("businessno")) {
            PayPrefs.put(context, "xq_drarara_pay_businessno", params.getString("businessno"));
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                resultCallback.onResult(intent.getStringExtra(DrararaPay.NCPPayIntentExtraResult));
            }
        }, new IntentFilter(PayResultNotifier.ACTION_PAY_RESULT));
        payMethod.goToPay(context, payParams, params.getString("app_id"), params.getString("acc_code"));
    }
}
