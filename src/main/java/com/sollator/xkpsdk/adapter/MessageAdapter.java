/*
 * Binds MessageData entries to message_item rows, each showing its message_content. The list is
 * held by reference from the constructor or from setMessages. Only setMessages notifies the view,
 * so a change made in place to the held list needs a notifyDataSetChanged from its owner. Rows
 * keep their text view in a ViewHolder tag so it is looked up once per inflated row.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.MessageData;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MessageData> messages;

    public MessageAdapter(Context context, ArrayList<MessageData> messages) {
        this.context = context;
        // The inflater is looked up once and shared by all rows.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets layout params that
            // match the list.
            convertView = this.inflater.inflate(R.layout.message_item, parent, false);
            holder = new ViewHolder();
            holder.contentTxt = (TextView) convertView.findViewById(R.id.message_content_txt);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        MessageData data = this.messages.get(position);
        holder.contentTxt.setText(data.message_content);
        return convertView;
    }

    public void setMessages(ArrayList<MessageData> messages) {
        // Replaces the reference rather than copying entries, then asks the view to redraw.
        this.messages = messages;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView contentTxt;
    }
}
