/*
 * Shows each AreaInfo as a single text row in a popup list, reusing recycled row views. The label
 * is the area name, or the device name for entries whose AreaName is null.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.AreaInfo;

/**
 * 区域选择
 */
public class AreaAdapter2 extends ListBaseAdapter<AreaInfo> {
    public AreaAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.pop_listview_item, null);
        TextView pop_list_item_name = ViewFinder.find(convertView, R.id.pop_list_item_name);
        AreaInfo item = getItem(position);
        // Only null triggers the fallback; an empty AreaName is shown as blank text.
        if (item.AreaName==null) {
            pop_list_item_name.setText(item.devName);
        } else {
            pop_list_item_name.setText(item.AreaName);
        }
        return convertView;
    }
}
