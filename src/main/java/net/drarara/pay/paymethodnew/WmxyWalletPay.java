package net.drarara.pay.paymethodnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.webview.WebViewActivity;

/**
 * 钱包支付：在支付网页（pay_params 的 url）中完成；页面结果由 DraraRaPayActivity.onActivityResult
 * 经 sendResultBroadcast 送回（pay_state 为 1 表示支付成功）
 */
public class WmxyWalletPay extends PayMethod {

    private static final String ACTION_RESULT = "net.drarara.pay.wallet.result.action";

    protected int requestCode() {
        return 4;
    }

    @Override
    public NCPPayResultStatus checkUsable() {
        return NCPPayResultStatus.SUCCESS;
    }

    @Override
    public void pay(String payParams) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                String state = intent.getStringExtra(WebViewActivity.EXTRA_PAY_STATE);
                onResult(state == null ? NCPPayResultStatus.PAYERROR_BYCANCEL
                        : "1".equals(state) ? NCPPayResultStatus.SUCCESS : NCPPayResultStatus.PAYFAIL, null);
            }
        }, new IntentFilter(ACTION_RESULT));
        String url = JSON.parseObject(payParams).getString("url");
        ((Activity) context).startActivityForResult(WebViewActivity.newGetIntent(context, url), requestCode());
    }

    public static void sendResultBroadcast(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(ACTION_RESULT);
        if (resultCode == Activity.RESULT_OK && data != null) {
            intent.putExtra(WebViewActivity.EXTRA_PAY_STATE, data.getStringExtra(WebViewActivity.EXTRA_PAY_STATE));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
