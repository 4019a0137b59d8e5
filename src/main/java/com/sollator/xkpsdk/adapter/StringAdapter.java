/*
 * Shows a list of plain strings, one per pop_listview_item row, writing each string into the row's
 * pop_list_item_name text view.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;

public class StringAdapter extends ListBaseAdapter<String> {
    public StringAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(  int position,  View convertView,  ViewGroup parent) {
        // Recycled rows are reused, and only their text is replaced.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pop_listview_item, null);
        }
        TextView name = ViewFinder.find(convertView, R.id.pop_list_item_name);

        name.setText(getItem(position));

        return convertView;
    }

}
