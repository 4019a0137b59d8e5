package com.eldavik.gmp.hnjxy.virtualcard.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位密码输入框，输入内容以圆点显示
 */
public class PasswordInputView extends EditText {

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
