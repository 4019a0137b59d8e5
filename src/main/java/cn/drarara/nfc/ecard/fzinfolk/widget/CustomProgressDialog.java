/*
 * Shows a progress dialog whose content is built in code: a white row with a spinner and a message
 * text, and under it an optional close button. createDialog stores a new instance in a static
 * field, builds the view and returns the dialog, and onCreate later installs that view as the
 * content. setMessage and setCustomCancelable act on the static instance, not on the object they
 * are called on, so they reach whichever dialog createDialog made last. The close button runs the
 * caller's listener and then dismisses the dialog it was built for.
 */
package cn.drarara.nfc.ecard.fzinfolk.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.util.DensityHelper;
import cn.drarara.nfc.ecard.fzinfolk.util.ResourceUtils;

public class CustomProgressDialog extends ProgressDialog {
    /**
     * Latest dialog made by createDialog; it is written again on each call and read by
     * createCustomView, setMessage and setCustomCancelable.
     */
    private static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建Dialog
     */
    public static CustomProgressDialog createDialog(Context context, boolean cancelable) {
        // Each call replaces the static reference, so setMessage on an older dialog reaches the
        // newest one. This assignment must happen before createCustomView, which
        // writes mIbtnClose on it.
        customProgressDialog = new CustomProgressDialog(context);
        // 设置自定义的布局
        customProgressDialog.mCustomView = createCustomView(context, cancelable);

        // 触屏时是否取消对话框
        customProgressDialog.setCanceledOnTouchOutside(false);

        // Back-press cancelling is off whatever cancelable says. That flag only decides whether
        // the close button is shown, so inside the dialog only the close button, when visible,
        // dismisses it.
        customProgressDialog.setCancelable(false);
        return customProgressDialog;
    }

    public void setCustomCancelable(boolean cancelable) {
        // Goes through the static instance, so on an older dialog this shows or hides the newest
        // dialog's close button.
        if (customProgressDialog.mIbtnClose != null) {
            customProgressDialog.mIbtnClose.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        }
    }

    private ImageButton mIbtnClose;
    private View mCustomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCustomView is set only by createDialog, so a dialog made straight through a constructor
        // keeps whatever content the superclass sets up.
        if (mCustomView != null) {
            setContentView(mCustomView);
        }
    }
    /**
     * View ids given to the spinner, message text and close button; setMessage finds the message
     * text inside mCustomView by ID_PBAR_TITLE.
     */
    private static final int ID_PBAR = 201;
    private static final int ID_PBAR_TITLE = 202;
    private static final int ID_PBAR_CLOSE = 203;

    private static View createCustomView(Context context, boolean cancelable) {
        // 10dp converted to pixels, used for the content row's padding, the gap between spinner
        // and text, and the close button's padding.
        int padding = DensityHelper.dip2px(context, 10.0F);

        //rootFrameLayout start
        LinearLayout rootFrameLayout = new LinearLayout(context);
        rootFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootFrameLayout.setOrientation(LinearLayout.VERTICAL);
        //rootFrameLayout end


        //logoLinearLayout start
        LinearLayout logoLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLinearLayout.setPadding(padding, padding, padding, padding);
        logoLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        logoLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));//内容区域背景
        rootFrameLayout.addView(logoLinearLayout, lLayoutParams1);
        //logoLinearLayout end

        //pBar start
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(ID_PBAR);
        LinearLayout.LayoutParams pBarParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//旋转图标布局
        int defId = ResourceUtils.getResId(context, "drawable", "fzinfo_drawable_progressdialog_default");
        // When getResId gives 0, the ProgressBar keeps its default indeterminate drawable; the
        // close image below is set under the same check.
        if (defId != 0) {
            Drawable indeterminateDrawable = context.getResources().getDrawable(defId);
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }
        logoLinearLayout.addView(progressBar, pBarParam);
        //pBar end

        //pBarTitle start
        TextView pBarTitle = new TextView(context);
        pBarTitle.setId(ID_PBAR_TITLE);
        LinearLayout.LayoutParams pBarTitleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pBarTitleParam.leftMargin = padding;//间距
        pBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        pBarTitle.setTextColor(Color.parseColor("#666666"));//字体颜色
        logoLinearLayout.addView(pBarTitle, pBarTitleParam);
        //pBarTitle end

        //pBarClose start
        ImageButton pBarClose = new ImageButton(context);
        pBarClose.setId(ID_PBAR_CLOSE);
        LinearLayout.LayoutParams pBarCloseParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pBarCloseParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The close button sits 40dp below the content row, centred horizontally, with a
        // transparent background so only its image shows.
        pBarCloseParam.topMargin = DensityHelper.dip2px(context, 40.0F);//间距
        pBarClose.setPadding(padding, padding, padding, padding);
        pBarClose.setBackgroundColor(Color.parseColor("#00000000"));//背景
        int res = ResourceUtils.getResId(context, "drawable", "fzinfo_drawable_dialog_close");
        if (res != 0) {
            pBarClose.setImageResource(res);
        }
        if (!cancelable) {
            pBarClose.setVisibility(View.GONE);
        }

        rootFrameLayout.addView(pBarClose, pBarCloseParam);
        //pBarClose end

        //pBarClose点击事件
        final CustomProgressDialog dialog = customProgressDialog;
        pBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first, then this button's dialog is dismissed either
                // way.
                if (dialog.onDialogCloseClickListener != null) {
                    dialog.onDialogCloseClickListener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        customProgressDialog.mIbtnClose = pBarClose;

        return rootFrameLayout;
    }


    /**
     * Optional; set through setOnDialogCloseClickListener and called by the close button just
     * before dismiss.
     */
    View.OnClickListener onDialogCloseClickListener;

    public void setOnDialogCloseClickListener(View.OnClickListener onDialogCloseClickListener) {
        this.onDialogCloseClickListener = onDialogCloseClickListener;
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * The text is set on the static dialog's title view. It does nothing if that view is not in
     * the custom view.
     */
    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog.mCustomView.findViewById(ID_PBAR_TITLE);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return customProgressDialog;
    }
}
