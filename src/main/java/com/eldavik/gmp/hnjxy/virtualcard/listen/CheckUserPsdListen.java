/*
 * Callback for password verification: success receives the parsed CheckUserPsdRes, and failure
 * receives a message string.
 */
package com.eldavik.gmp.hnjxy.virtualcard.listen;

import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;

/**
 * 用户密码校验结果接口
 */
public interface CheckUserPsdListen {

	public void success(CheckUserPsdRes checkUserPsdRes);

	public void failure(String failureMessage);
}
