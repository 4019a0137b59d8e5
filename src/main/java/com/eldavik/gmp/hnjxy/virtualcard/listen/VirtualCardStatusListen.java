/*
 * Callback for the card status query with three outcomes: a parsed GetVirtualCardRes, a failure
 * message, or Error() with no detail.
 */
package com.eldavik.gmp.hnjxy.virtualcard.listen;

import com.eldavik.gmp.hnjxy.virtualcard.entity.GetVirtualCardRes;

/**
 * 查询虚拟卡状态
 */
public interface VirtualCardStatusListen {

	public void success(GetVirtualCardRes getVirtualCardRes);

	public void failure(String message);
	
	public void Error();
}
