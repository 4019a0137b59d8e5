/*
 * Runs a payment through the CMB API as a short-lived screen. launch packs an app id and request
 * data into the intent, and onCreate builds a CMBApi from them, hands it the intent and sends a
 * pay request. Every outcome ends the activity. A restored instance reports an interruption and a
 * rejected request reports failure. A response, a cancelled result or a second onResume each go
 * out as a local broadcast with action net.drarara.pay.cmbapp.pay.action, carrying a code and a
 * message. cmbApi is only set after the restore check, so the later callbacks guard against it
 * being null.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.utils.LogUtil;

public class CMBAppPayEntryActivity extends Activity implements CMBEventHandler {

    /**
     * Counts onResume calls. The first comes right after onCreate, so any higher count means the
     * user came back here without a response having finished the screen.
     */
    private int resumeCount = 0;

    private CMBApi cmbApi;

    /**
     * Wraps the caller's data as a form field prefixed with jsonRequestData= and sets the app jump
     * link. It also sets an H5 fallback, whose host comes from the system property
     * xq_drarara_cmb_h5_host when that is set. The method is always pay.
     */
    private CMBRequest buildCMBRequest(String requestData) {
        CMBRequest request = new CMBRequest();
        request.mRequestData = "jsonRequestData=" + requestData;
        request.mCMBJumpUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
        request.mH5Url = "http://" + System.getProperty("xq_drarara_cmb_h5_host", "203.0.113.10:801") + "/netpayment/BaseHttp.dll?H5PayJsonSDK";
        request.mMethod = "pay";
        return request;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 有 bundle， 说明 activity 被系统回收了
        if(savedInstanceState!=null){
            LogUtil.d("activity被系统回收，结束支付....");
            // Returns before cmbApi is created, so cmbApi stays null for this instance and the
            // null checks in onNewIntent and onActivityResult skip handleIntent.
            PayResultNotifier.notifyResult(this,NCPPayResultStatus.PAY_INTERRUPT,null);
            finish();
            return;
        }

        cmbApi = CMBApiFactory.createCMBAPI(this, getIntent().getStringExtra("cmbpay_appid"));
        cmbApi.handleIntent(getIntent(), this);
        startPayment();
    }

    private void startPayment() {
        String requestData = getIntent().getStringExtra("cmb_pay_request_data");
        CMBRequest request = buildCMBRequest(requestData);
        LogUtil.d("getCMBRequest---->" + request.mRequestData);
        // Only IllegalArgumentException is caught; it is reported as PAYFAIL and the screen
        // closes. Any other exception from sendReq propagates out of onCreate.
        try {
            cmbApi.sendReq(request);
        } catch (IllegalArgumentException e) {
            LogUtil.d("sendReq IllegalArgumentException:" + e.getMessage());
            PayResultNotifier.notifyResult(this, NCPPayResultStatus.PAYFAIL,null);
            finish();
        }
    }

    public static void launch(Context context,String cmbPayAppId,String cmbRequestData){
        Intent intent = new Intent(context,CMBAppPayEntryActivity.class);
        intent.putExtra("cmbpay_appid",cmbPayAppId);
        intent.putExtra("cmb_pay_request_data",cmbRequestData);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so later getIntent calls see the new one. The
        // result is only handed to cmbApi if onCreate got past the restore check.
        setIntent(intent);
        if (cmbApi != null) {
            cmbApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(CMBResponse response) {
        LogUtil.d("招行app支付结果：code=" + response.mRespCode + "  msg=" + response.mRespMsg);
        Intent intent = new Intent();
        intent.setAction("net.drarara.pay.cmbapp.pay.action");
        // The numeric response code is turned into a string by concatenation, e.g. 0 becomes "0".
        // Receivers therefore read both this and the cmb_cancel case as string extras.
        intent.putExtra("cmbapp_pay_result_code","" + response.mRespCode);
        intent.putExtra("cmbapp_pay_result_msg",response.mRespMsg);
        LocalBroadcastManager.getInstance(CMBAppPayEntryActivity.this).sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult---->" + "requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only a cancel with no data is broadcast as cmb_cancel; any other result skips this
        // block. The cmbApi step below runs in both cases.
        if (resultCode == RESULT_CANCELED && data == null) {
            Intent intent = new Intent();
            intent.setAction("net.drarara.pay.cmbapp.pay.action");
            intent.putExtra("cmbapp_pay_result_code","cmb_cancel");
            intent.putExtra("cmbapp_pay_result_msg","支付取消");
            LocalBroadcastManager.getInstance(CMBAppPayEntryActivity.this).sendBroadcast(intent);
            finish();
        }
        if (cmbApi != null) {
            cmbApi.handleIntent(data, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if (resumeCount > 1) { // 再次回到前台且尚未结束时，视为支付取消
            // isFinishing prevents a second broadcast when a response or failure has already
            // called finish.
            if (!isFinishing()) {
                Intent intent = new Intent();
                intent.setAction("net.drarara.pay.cmbapp.pay.action");
                intent.putExtra("cmbapp_pay_result_code","cmb_cancel");
                intent.putExtra("cmbapp_pay_result_msg","支付取消");
                LocalBroadcastManager.getInstance(CMBAppPayEntryActivity.this).sendBroadcast(intent);
                finish();
            }
        }
    }
}
