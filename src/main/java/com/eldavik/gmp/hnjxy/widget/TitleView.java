package com.eldavik.gmp.hnjxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.commonlib.widget.AbsLinearLayout;

/**
 * 标题栏：a back control and the screen's title.
 */
public class TitleView extends AbsLinearLayout {

    private TextView backView;
    private TextView titleView;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_title_view;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.title_back);
        titleView = findView(R.id.title_text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
