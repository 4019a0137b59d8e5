package net.drarara.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.ABCPay;
import net.drarara.pay.paymethod.AliPay;
import net.drarara.pay.paymethod.BankPay;
import net.drarara.pay.paymethod.BestPay;
import net.drarara.pay.paymethod.CCBDragonPay;
import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.HttpUtil;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;
import net.drarara.pay.utils.ThreadUtil;

/**
 * 订单已指定支付方式（gateway_id、gateway_type）：向支付服务下单后直接调起该支付方式，
 * 结果（PayResultNotifier）以 DrararaPay.NCPPayIntentExtraResult 返回调用方
 */
public class PayNoViewActivity extends Activity {

    protected JSONObject order;

    // 已开始下单（PayMainActivity 选定支付方式后才下单）：页面重建时只等待支付结果
    protected boolean ordered = true;

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra(DrararaPay.NCPPayIntentExtraResult);
            LogUtil.d("xq_drarara_pay", "支付结果--->" + result);
            Intent data = new Intent();
            data.putExtra(DrararaPay.NCPPayIntentExtraResult, result);
            PayNoViewActivity.this.setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, new IntentFilter(PayResultNotifier.ACTION_PAY_RESULT));
        if (savedInstanceState != null && savedInstanceState.getBoolean("ordered")) {
            // 页面重建：已下单并调起支付，只等待支付结果
            ordered = true;
            return;
        }
        if (!DrararaPay.isCheckToken()) {
            startOrder();
            return;
        }
        // 与 DraraRaPayActivity 一样，支付前确认支付token有效（过期则重新换取）
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (new AccountManager(PayNoViewActivity.this).verifyToken("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startOrder();
                        }
                    });
                } else {
                    PayResultNotifier.sendResult(PayNoViewActivity.this, NCPPayResultStatus.PAYFAIL, "支付账户验证失败", null);
                }
            }
        });
    }

    private void startOrder() {
        try {
            order = JSON.parseObject(getIntent().getStringExtra(DrararaPay.NCPPayIntentExtraOrderParam));
            start();
        } catch (Exception e) {
            LogUtil.d("xq_drarara_pay", "订单参数有误--->" + e.getMessage());
            PayResultNotifier.sendResult(this, NCPPayResultStatus.PAY_EXCEPTION, null);
        }
    }

    protected void start() {
        pay(order.getString("gateway_id"), order.getString("gateway_type"), order.getString("acc_code"));
    }

    /**
     * 支付方式实现
     */
    static PayMethodBase getPayMethod(String gatewayType) {
        if (gatewayType.startsWith("alipay")) {
            return new AliPay();
        } else if (gatewayType.startsWith("bestpay")) {
            return new BestPay();
        } else if (gatewayType.startsWith("1501")) {
            return new ABCPay();
        } else if (gatewayType.startsWith("1002")) {
            return new CCBDragonPay();
        } else if (gatewayType.startsWith("bankpay")) {
            return new BankPay();
        }
        return null;
    }

    /**
     * 向支付服务下单，取得支付参数后调起支付方式
     */
    protected void pay(final String gatewayId, final String gatewayType, final String accCode) {
        final PayMethodBase payMethod = getPayMethod(gatewayType);
        if (payMethod == null) {
            PayResultNotifier.sendResult(this, NCPPayResultStatus.PAYPAY_UNSUPPORT, null);
            return;
        }
        ordered = true;
        final String appId = order.getString("app_id");
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject req = new JSONObject();
                req.put("app_id", appId);
                req.put("gateway_id", gatewayId);
                req.put("gateway_type", gatewayType);
                req.put("acc_code", accCode);
                req.put("order", order);
                try {
                    final JSONObject res = JSON.parseObject(HttpUtil.post(PayNoViewActivity.this, "/pay/create", req));
                    if (!"0".equals(res.getString("code"))) {
                        PayResultNotifier.sendResult(PayNoViewActivity.this, NCPPayResultStatus.PAYFAIL, res.getString("msg"), null);
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayPrefs.put(PayNoViewActivity.this, "xq_drarara_pay_businessno", res.getString("businessno"));
                            payMethod.goToPay(PayNoViewActivity.this, res.getString("pay_params"), appId, accCode);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.d("xq_drarara_pay", "下单异常--->" + e.getMessage());
                    PayResultNotifier.sendResult(PayNoViewActivity.this, NCPPayResultStatus.PAY_EXCEPTION, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {  //翼支付
            Intent intent = new Intent();
            intent.putExtra(BestPay.ReceiverExtraName, resultCode);
            intent.setAction(BestPay.ReceiverActionName);
            sendBroadcast(intent);
        } else if (requestCode == 3333 && data == null) {  //农行wap支付页面未支付就返回
            PayResultNotifier.sendResult(this, NCPPayResultStatus.PAYERROR_BYCANCEL, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ordered", ordered);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }
}
