/*
 * Callback that receives the fetched QR-code result as a plain string; it declares no failure
 * method.
 */
package com.eldavik.gmp.hnjxy.virtualcard.listen;

/**
 * 获取插云二维码
 */
public interface GetCapQrCode {

	public void getSuccess(String resultData);
}
