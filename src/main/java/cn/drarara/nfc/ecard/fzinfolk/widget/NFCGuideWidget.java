/*
 * Inflates the NFC card guide layout and switches its image and description between a default and
 * a reading state. mStatus remembers the current state, and each setter returns at once when that
 * state is already set, so repeated calls leave the views untouched.
 */
package cn.drarara.nfc.ecard.fzinfolk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.R;

import unnamed.ResourceDrawable;

/**
 * NFC刷卡引导界面
 *
 */
public class NFCGuideWidget extends LinearLayout {

    private final int STATUS_DEFAULT = 0; //默认状态
    private final int STATUS_READING = 1; //正在读取
    /**
     * Starts at default, so setDefaultStatus on a new widget changes nothing and the inflated
     * layout's own image and text stay shown.
     */
    private int mStatus = STATUS_DEFAULT;

    private ImageView iv_nfc_signal;
    private TextView tv_des;

    public NFCGuideWidget(Context context) {
        super(context);

        init();
    }

    public NFCGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fzinfo_widget_nfc_guide, this);

        iv_nfc_signal = (ImageView) findViewById(R.id.iv_nfc_signal);
        tv_des = (TextView) findViewById(R.id.tv_des);
    }

    public void setDefaultStatus() {
        if (mStatus == STATUS_DEFAULT) { //如果已经是默认状态了，就没必要再次设置
            return;
        }
        mStatus = STATUS_DEFAULT;
        iv_nfc_signal.setImageResource(R.drawable.fzinfo_nfc_guide_reading);
        tv_des.setText(R.string.fzinfo_nfc_guide_default_status);
    }

    public void setReadingStatus() {
        if (STATUS_READING == mStatus) { //如果已经是读数卡中的状态了，就没必要再次设置
            return;
        }
        mStatus = STATUS_READING;
        tv_des.setText(R.string.fzinfo_nfc_guide_reading_status);


        // The text is updated before the drawable. If building the ResourceDrawable throws, the
        // stack trace is printed, the previous image stays and mStatus still reads reading.
        try {
            ResourceDrawable resourceDrawable = new ResourceDrawable(getResources(), R.drawable.fzinfo_nfc_guide_reading);
            iv_nfc_signal.setImageDrawable(resourceDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
