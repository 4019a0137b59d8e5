/*
 * Callback for a payment-result poll that has only a success path, which carries the result as raw
 * text.
 */
package com.eldavik.gmp.hnjxy.virtualcard.listen;

/**
 * 支付结果返回接口
 */
public interface CheckPayResultListen {

	public void success(String resultData);
}
