package com.sollator.xkpsdk.widget;

import android.content.Context;

/**
 * 带文字的加载框，点击外部不关闭（CommonUtils.createLoadingDialog）
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context, String message) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }
}
