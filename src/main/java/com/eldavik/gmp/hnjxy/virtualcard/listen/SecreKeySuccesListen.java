/*
 * Callback for the secret-key request: succes receives the parsed GetUserSecretKeyRes, and
 * onFailure receives a message.
 */
package com.eldavik.gmp.hnjxy.virtualcard.listen;

import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyRes;

/**
 * 用户密钥结果接口
 */
public interface SecreKeySuccesListen {
	public void succes(GetUserSecretKeyRes getUserSecretKeyRes);

	public void onFailure(String message);
}
