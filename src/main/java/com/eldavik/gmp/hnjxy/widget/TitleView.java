package com.eldavik.gmp.hnjxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;

/**
 * 标题栏：左侧返回键，中间标题
 */
public class TitleView extends LinearLayout {

    private final ImageView backView;
    private final TextView titleView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = getResources().getDimensionPixelSize(R.dimen.title_view_height);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.sdk_virtual_card_image_head_back_black);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        addView(backView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(new TextView(context), new LayoutParams(size, size));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
