package net.drarara.pay.paymethodnew;

/**
 * 支付结果回调，msg 为 NCPPayResp 的JSON
 */
public interface ResultCallback {
    void onResult(String msg);
}
