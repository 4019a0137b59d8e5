package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.DeciveInfo2;

/**
 * 可登记的设备类型选择
 */
public class DeviceTypeAdapter extends ListBaseAdapter<DeciveInfo2> {
    public DeviceTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.pop_listview_item, null);
        TextView name = ViewFinder.find(convertView, R.id.pop_list_item_name);
        name.setText(getItem(position).getTypename2());
        return convertView;
    }
}
