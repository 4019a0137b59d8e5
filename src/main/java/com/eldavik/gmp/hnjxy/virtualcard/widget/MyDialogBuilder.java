package com.eldavik.gmp.hnjxy.virtualcard.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;

/**
 * 提示框：一段内容、可选分割线，左右两个按钮
 */
public class MyDialogBuilder extends Dialog {

    private final TextView tvContent;
    private final View divider;
    private final TextView btnNegative;
    private final TextView btnOppotion;

    private MyDialogBuilder(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.sdk_virtual_card_dialog);
        tvContent = (TextView) findViewById(R.id.tvDialogContent);
        divider = findViewById(R.id.viewDialogDivider);
        btnNegative = (TextView) findViewById(R.id.btnDialogNegative);
        btnOppotion = (TextView) findViewById(R.id.btnDialogOppotion);
    }

    public static MyDialogBuilder getInstance(Context context) {
        return new MyDialogBuilder(context);
    }

    public MyDialogBuilder withDividerLineShow(boolean show) {
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MyDialogBuilder withContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public MyDialogBuilder showAtCenter(boolean center) {
        getWindow().setGravity(center ? Gravity.CENTER : Gravity.BOTTOM);
        return this;
    }

    public MyDialogBuilder withNegativetion(String text, View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(listener);
        return this;
    }

    public MyDialogBuilder withOppotion(String text, View.OnClickListener listener) {
        btnOppotion.setText(text);
        btnOppotion.setOnClickListener(listener);
        return this;
    }
}
