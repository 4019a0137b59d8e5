/*
 * Shows MsgPush entries in item_message_center rows with push time, title and text content. The
 * items come from ListBaseAdapter.setItems.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MsgPush;

public class MessageCenterAdapter extends ListBaseAdapter<MsgPush> {
    public MessageCenterAdapter(Context context) {
        super(context);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so the views are looked up again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_center, null);
        }

        MsgPush msg = getItem(position);
        TextView time = ViewFinder.find(convertView, R.id.push_msg_time);
        RelativeLayout type1 = ViewFinder.find(convertView, R.id.message_type_1);

        ImageView icon = ViewFinder.find(convertView, R.id.message_icon);
        TextView title = ViewFinder.find(convertView, R.id.message_title);
        TextView content = ViewFinder.find(convertView, R.id.message_content);

        // All three texts are set on every bind, which overwrites whatever a recycled row showed
        // before.
        time.setText(msg.getPushDT());
        title.setText(msg.getPushtitle());
        content.setText(msg.getContentTxt());

        return convertView;
    }
}
