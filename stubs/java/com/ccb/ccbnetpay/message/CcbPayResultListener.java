package com.ccb.ccbnetpay.message;

import java.util.Map;

/**
 * Stand-in for the CCB pay SDK's result listener (not served by any registry here).
 */
public interface CcbPayResultListener {

    void onSuccess(Map<String, String> result);

    void onFailed(String msg);
}
