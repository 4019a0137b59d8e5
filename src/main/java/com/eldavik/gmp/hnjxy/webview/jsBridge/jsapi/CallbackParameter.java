package com.eldavik.gmp.hnjxy.webview.jsBridge.jsapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The outcome of a native step that a web page started (e.g. a payment), handed back to the page:
 * the open web views call the page's JS function of the given name with it as JSON.
 */
public class CallbackParameter {

    public static final String ACTION_JS_CALLBACK = "action_js_callback";
    public static final String EXTRA_CALLBACK = "callback";
    public static final String EXTRA_DATA = "data";

    private String type;
    private int code;
    private String message;
    private JSONObject extra_data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(JSONObject extra_data) {
        this.extra_data = extra_data;
    }

    public void send(Context context, String callbackName) {
        Intent intent = new Intent(ACTION_JS_CALLBACK);
        intent.putExtra(EXTRA_CALLBACK, callbackName);
        intent.putExtra(EXTRA_DATA, JSON.toJSONString(this));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
