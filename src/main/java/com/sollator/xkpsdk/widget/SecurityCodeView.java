package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 图形验证码输入框：输满 4 位时通知
 */
public class SecurityCodeView extends LinearLayout implements TextWatcher {

    public interface InputCompleteListener {
        void onInputComplete();

        /** @param isDelete 是否删除了字符 */
        void onContentChanged(boolean isDelete);
    }

    private static final int LENGTH = 4;

    private final EditText editText;
    private InputCompleteListener listener;

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void clearContent() {
        editText.setText("");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener == null) {
            return;
        }
        listener.onContentChanged(before > count);
        if (count > 0 && s.length() == LENGTH) {
            listener.onInputComplete();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
