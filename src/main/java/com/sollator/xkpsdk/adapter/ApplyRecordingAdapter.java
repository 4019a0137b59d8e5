/*
 * Builds the rows of an application-record list. Each row shows the application date, a category
 * label from the numeric type, a status label and the device name. Its check and cancel buttons
 * report the row position to an ApplyAction callback. getView compares each item's day with only
 * the previous item's through formatDate, so records from the same day share one date header only
 * when they sit next to each other in the list. The callback is stored by setListener or the
 * public field and is read at click time, so it can be set after rows are bound.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyRecordingAdapter extends ListBaseAdapter<ApplyRecordingBean> {
    private String placeholder = "";
    /**
     * Read when a button is clicked, not when the row is bound; while it is null, check and cancel
     * clicks do nothing.
     */
    public ApplyAction listener;

    public ApplyRecordingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each row starts from the layout's defaults and
        // the visibility and colours set below never carry over from another row.
        View view = View.inflate(context, R.layout.item_apply_recording, null);
        TextView item_apply_time = ViewFinder.find(view, R.id.item_apply_time); //申请时间
        TextView item_apply_type = ViewFinder.find(view, R.id.item_apply_type); //类别
        TextView item_apply_status = ViewFinder.find(view, R.id.item_apply_status);//状态
        TextView item_apply_dev = ViewFinder.find(view, R.id.item_apply_dev);//设备名
        TextView item_apply_time_info = ViewFinder.find(view, R.id.item_apply_time_info);//时间显示类别的时间
        RelativeLayout item_apply_check = ViewFinder.find(view, R.id.item_apply_check); //查看
        RelativeLayout item_apply_cancel = ViewFinder.find(view, R.id.item_apply_cancle); //取消
        RelativeLayout item_apply_time_layout = ViewFinder.find(view, R.id.item_apply_time_layout);
        ApplyRecordingBean item = getItem(position);

        // The header is hidden when the formatted date equals the previous item's, so records on
        // the same day share one header; the first row always shows it.
        if (position == 0) {
            item_apply_time_layout.setVisibility(View.VISIBLE);
        } else {
            // Only the immediately preceding item is compared, so two same-day records with a
            // different day between them each get their own header.
            ApplyRecordingBean itemPre = getItem(position - 1);
            if (formatDate(itemPre.getApplicateDT()).equals(formatDate(item.getApplicateDT()))) {//和上一个的时间相同，不显示时间栏
                item_apply_time_layout.setVisibility(View.GONE);
            } else {
                item_apply_time_layout.setVisibility(View.VISIBLE);
            }
        }
        // The same formatted day fills both the header and the row's own date field.
        String time = formatDate(item.getApplicateDT());
        item_apply_time.setText(time);
        item_apply_time_info.setText(time);

        // A type outside 1 to 4 leaves the category text as the layout defines it.
        int applicateType = item.getApplicateType();
        switch ((applicateType)) {
            case 1: {
                item_apply_type.setText("押金退款申请");
                break;
            }
            case 2: {
                item_apply_type.setText("租赁申请");
                break;
            }
            case 3: {
                item_apply_type.setText("退款申请");
                break;
            }
            case 4: {
                item_apply_type.setText("空调申诉");
                break;
            }
        }
        int status = item.getStatus();
        // The normal colour is set first; only status 5 overrides it below.
        item_apply_status.setTextColor(context.getResources().getColor(R.color.txt_two));
        switch ((status)) {
            // Statuses 1 and 2 both read as under review and are the only ones that show the
            // cancel button; statuses 3 to 5 hide it.
            case 1: {
                item_apply_status.setText("审核中");
                item_apply_cancel.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                item_apply_status.setText("审核中");
                item_apply_cancel.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                item_apply_status.setText("申请成功");
                item_apply_cancel.setVisibility(View.GONE);
                break;
            }
            case 4: {
                item_apply_status.setText("已取消");
                item_apply_cancel.setVisibility(View.GONE);

                break;
            }
            case 5: {
                item_apply_status.setText("拒绝");
                item_apply_cancel.setVisibility(View.GONE);
                item_apply_status.setTextColor(context.getResources().getColor(R.color.shuangse));
                break;
            }
        }
        item_apply_dev.setText(item.getDevname());
        // position is final and captured here, so the callback gets the index this row was bound
        // with, which the receiver can pass to getItem.
        item_apply_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(position);
                }
            }
        });
        item_apply_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheck(position);
                }
            }
        });
        return view;
    }

    /*
    时间戳转时间
     */
    public static String formatDate(String date) {
        // The string is parsed as epoch milliseconds, and a null or non-numeric string throws
        // NumberFormatException. Formatting uses the device's default time zone, so 86400000 gives
        // 1970-01-02 in UTC but 1970-01-01 five hours west of it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long aLong = new Long(date);
        return sdf.format(new Date(aLong));

    }

    public void setListener(ApplyAction listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the adapter position of the row whose button was clicked.
     */
    public interface ApplyAction {
        public void onCheck(int position);

        public void onCancel(int position);
    }

}
