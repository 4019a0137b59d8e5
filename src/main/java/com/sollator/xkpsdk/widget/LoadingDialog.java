package com.sollator.xkpsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sollator.xkpsdk.R;

/**
 * 加载框：转圈和一行文字
 */
public class LoadingDialog extends Dialog {

    private final TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_untran);
        setContentView(R.layout.widget_loading_dialog);
        messageText = (TextView) findViewById(R.id.loading_message);
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
