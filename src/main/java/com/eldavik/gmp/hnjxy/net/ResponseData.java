package com.eldavik.gmp.hnjxy.net;

/**
 * 响应信息：服务端的回复解析后的结果
 */
public interface ResponseData<T> {
    boolean getResultStatus();

    int getResultCode();

    String getResultMessage();

    /**
     * Fills this object from the raw reply text.
     */
    void toObjectFromJson(String value);

    T getResultData();
}
