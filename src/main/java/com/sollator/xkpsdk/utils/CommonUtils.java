package com.sollator.xkpsdk.utils;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.sollator.xkpsdk.widget.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 公共工具：服务端应答检查、加载框、输入框设置
 */
public class CommonUtils {

    private static final CommonUtils instance = new CommonUtils();

    /** 推送标签只允许字母、数字、中文和 _!@#$&*+=.| */
    private static final Pattern TAG_PATTERN = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static CommonUtils getInstance() {
        return instance;
    }

    /**
     * 创建并显示加载框
     */
    public LoadingDialog2 createLoadingDialog(Context context, String msg) {
        LoadingDialog2 dialog = new LoadingDialog2(context, msg);
        dialog.show();
        return dialog;
    }

    /**
     * 应答不为空且是 JSON 对象
     */
    public static boolean isValidResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            new JSONObject(response);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isValidTag(String tag) {
        return !TextUtils.isEmpty(tag) && TAG_PATTERN.matcher(tag).matches();
    }

    public static void setupPasswordEdit(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
