package com.eldavik.gmp.hnjxy.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.eldavik.gmp.hnjxy.app.SystemApplication;

import unnamed.AppLog;
import unnamed.DataCrypto;

/**
 * 抽象响应
 */
public abstract class AbstractResponseData<T> implements ResponseData<T> {

    /**
     * 处理成功，OR 处理失败
     */
    public boolean resultStatus;
    /**
     * 返回码（成功：0；否则为错误码）
     */
    public int resultCode;
    /**
     * 返回消息（消息内容）
     */
    public String resultMessage;


    private T data = null;


    @Override
    public boolean getResultStatus() {
        return resultStatus;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultMessage() {
        return resultMessage;
    }


    @Override
    public void toObjectFromJson(String value) {
        // Null or empty input throws instead of leaving the fields untouched.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException();
        }
        BaseResult baseResult = null;
        // A reply that is not JSON is logged and thrown on, so that it can't pass for a success.
        try {
            baseResult = JSON.parseObject(value, BaseResult.class);
        } catch (JSONException e) {
            AppLog.debug("json 解析出错" + e.toString());
            throw e;
        }
        if (baseResult != null) {
            AppLog.debug("baseResult= " + baseResult.toString());
            resultStatus = baseResult.isResult();
            resultCode = baseResult.getCode();
            resultMessage = baseResult.getMessage();
            String dataStr;
            // Data is decoded only when the code is 0; resultStatus plays no part in that choice.
            if (resultCode == 0) {
                dataStr = baseResult.getData();
                if (baseResult.isEncrypt()) {
                    dataStr = DataCrypto.decrypt(dataStr);
                    AppLog.debug("解密后data:"+dataStr);
                }
                data = translateToObject(dataStr);
            } else {
                AppLog.debug("服务端处理失败："+baseResult.getMessage());
                // Code 1038 also sends a logout action through sendNativeNotice, on whatever
                // thread is parsing the response.
                if (baseResult.getCode() == 1038) {
                    WritableMap map = new WritableNativeMap();
                    map.putString("action", "logout");
                    SystemApplication.getInstance().sendNativeNotice(map);
                }
            }
        }
    }

    @Override
    public T getResultData() {
        return data;
    }

    /**
     * {@link #toObjectFromJson(String)}
     * <p>将服务端返回的数据转换为相应的对象 </p>
     */
    protected abstract T translateToObject(String resultData);
}
