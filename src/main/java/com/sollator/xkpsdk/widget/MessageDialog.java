package com.sollator.xkpsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollator.xkpsdk.R;

/**
 * 提示框：标题、内容、两个按钮和关闭按钮。每次关闭后清空设置，下次使用时重新设置
 */
public class MessageDialog extends Dialog {

    private final View content;
    private final TextView titleText;
    private final TextView messageText;
    private final ImageView typeIcon;
    private final ImageView closeButton;
    private final Button button1;
    private final Button button2;
    private DialogAnimation effect;
    private int duration = 700;

    public static MessageDialog getInstance(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog(Context context) {
        super(context, R.style.dialog_untran);
        setContentView(R.layout.widget_message_dialog);
        content = findViewById(R.id.dialog_content);
        titleText = (TextView) findViewById(R.id.dialog_title);
        messageText = (TextView) findViewById(R.id.dialog_message);
        typeIcon = (ImageView) findViewById(R.id.dialog_type_icon);
        closeButton = (ImageView) findViewById(R.id.dialog_close);
        button1 = (Button) findViewById(R.id.dialog_button1);
        button2 = (Button) findViewById(R.id.dialog_button2);
        reset();
    }

    public MessageDialog withTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog withMessage(CharSequence message) {
        messageText.setText(message);
        return this;
    }

    /** 类型不为 0 时在标题处显示图标 */
    public MessageDialog withDialogType(int type) {
        typeIcon.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog withEffect(DialogAnimation effect) {
        this.effect = effect;
        return this;
    }

    /** 动画时长（毫秒） */
    public MessageDialog withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MessageDialog withCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public MessageDialog withButton1Text(CharSequence text) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public MessageDialog withButton2Text(CharSequence text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    /** 设置后显示右上角的关闭按钮 */
    public MessageDialog setCloseButtonClick(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
        closeButton.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        if (effect == DialogAnimation.Fadein) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(duration);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        reset();
    }

    private void reset() {
        titleText.setText("");
        messageText.setText("");
        typeIcon.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        closeButton.setOnClickListener(null);
        button1.setOnClickListener(null);
        button2.setOnClickListener(null);
        effect = null;
        duration = 700;
    }
}
