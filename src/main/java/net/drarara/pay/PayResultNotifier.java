package net.drarara.pay;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;

import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 把支付结果（NCPPayResp JSON）以本地广播交给正在等待的支付页面
 */
public class PayResultNotifier {

    public static final String ACTION_PAY_RESULT = "net.drarara.pay.result.action";

    public static void sendResult(Context context, NCPPayResultStatus status, String payResult) {
        sendResult(context, status, status.errMsg(), payResult);
    }

    public static void sendResult(Context context, NCPPayResultStatus status, String msg, String payResult) {
        NCPPayResp resp = new NCPPayResp(status.errCode(), msg, status.errMsg(), payResult);
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra(DrararaPay.NCPPayIntentExtraResult, JSON.toJSONString(resp));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyResult(Context context, NCPPayResultStatus status, String payResult) {
        sendResult(context, status, payResult);
    }
}
