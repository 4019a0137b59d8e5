/*
 * Lists refund records, each row with a status text, amount, apply time, a status-specific string,
 * a refund button and a cancel button. Status 3 restyles and disables the refund button, so each
 * newly inflated row first saves the button's layout defaults in a tag and every bind restores
 * them; a recycled row never keeps the cancelled look. Button clicks reach the
 * RefundActionListener with the row position, and are dropped while no listener is set.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.RecordListBean;

public class RefundRecordAdapter extends ListBaseAdapter<RecordListBean> {
    /**
     * Both callbacks receive the position the row was bound to when it was last displayed.
     */
    public interface RefundActionListener {
        void onRefundClick(int position);
        void onCancelClick(int position);
    }

    public RefundActionListener listener;

    public RefundRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_refund_record, null);
            TextView newBtn = ViewFinder.find(convertView, R.id.item_refund_btn);
            // The defaults are saved as background, text, text colors and enabled state, in that
            // order, keyed by the button's own id. restoreRefundBtn reads them back by the same
            // indices.
            newBtn.setTag(R.id.item_refund_btn, new Object[]{newBtn.getBackground(), newBtn.getText(),
                    newBtn.getTextColors(), newBtn.isEnabled()});
        }
        TextView item1 = ViewFinder.find(convertView, R.id.item_refund_1);
        TextView item2 = ViewFinder.find(convertView, R.id.item_refund_2);
        TextView item3 = ViewFinder.find(convertView, R.id.item_refund_3);
        TextView item4 = ViewFinder.find(convertView, R.id.item_refund_4);
        TextView refundBtn = ViewFinder.find(convertView, R.id.item_refund_btn);
        // Restoring before the switch means only status 3 changes the button, and statuses 0 to 2
        // show the layout's original button.
        restoreRefundBtn(refundBtn);
        TextView cancelBtn = ViewFinder.find(convertView, R.id.item_refund_cancel_btn);

        RecordListBean recordItem = getItem(position);
        int status = recordItem.getStatus();
        // For example, a row that showed a status 3 record and is reused for status 1 shows "退款成功"
        // with the enabled default button again, because of the restore above.
        switch (status){
            case 0://退款待处理
                item1.setText("退款待处理");
                item4.setText(context.getString(R.string.money_refund_3));
                break;
            case 1://退款成功
                item1.setText("退款成功");
                item4.setText(context.getString(R.string.money_refund_4));
                break;
            case 2://申请失败
                item1.setText("退款申请失败");
                item4.setText(context.getString(R.string.money_refund_5));
                break;
            case 3://已经取消
                item1.setText("退款已取消");
                item4.setText(context.getString(R.string.money_refund_6));
                refundBtn.setBackgroundResource(R.drawable.bianjiziliao_btn);
                refundBtn.setText("已取消");
                refundBtn.setTextColor(context.getResources().getColor(R.color.txt_three));
                refundBtn.setEnabled(false);
                break;
        }
        // Appending an empty string turns the amount into its text form.
        item2.setText(recordItem.getAmount() + "");
        item3.setText(recordItem.getApplyTime());

        // Each bind replaces the listeners, so a recycled row reports its current position, not
        // the one it first showed.
        refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRefundClick(position);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancelClick(position);
                }
            }
        });
        return convertView;
    }

    public void setListener(RefundActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no defaults were saved, leaving the button as it is.
     */
    private static void restoreRefundBtn(TextView btn) {
        Object[] defaults = (Object[]) btn.getTag(R.id.item_refund_btn);
        if (defaults == null) {
            return;
        }
        // Puts back the same drawable object that was captured when the row was inflated.
        btn.setBackgroundDrawable((Drawable) defaults[0]);
        btn.setText((CharSequence) defaults[1]);
        btn.setTextColor((ColorStateList) defaults[2]);
        btn.setEnabled((Boolean) defaults[3]);
    }
}
