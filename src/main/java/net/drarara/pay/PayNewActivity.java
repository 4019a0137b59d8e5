package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 新支付平台：订单已带支付方式（gateway_type）和支付参数（pay_params），交给 DraraRaPayActivity 调起，
 * 其结果以 DrararaPay.NCPPayIntentExtraResult 返回调用方
 */
public class PayNewActivity extends Activity {

    private static final int REQ_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DraraRaPayActivity.open(this, getIntent().getStringExtra(DrararaPay.NCPPayIntentExtraOrderParam), REQ_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_PAY && data != null && data.hasExtra("data")) {
            String result = data.getStringExtra("data");
            if ("change_user_failure".equals(result)) {
                result = JSON.toJSONString(new NCPPayResp(NCPPayResultStatus.PAYFAIL.errCode(), "支付账户验证失败", NCPPayResultStatus.PAYFAIL.errMsg(), null));
            }
            Intent intent = new Intent();
            intent.putExtra(DrararaPay.NCPPayIntentExtraResult, result);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
