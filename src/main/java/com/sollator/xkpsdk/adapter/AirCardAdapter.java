/*
 * Shows AirCardBuildBean items as rows of the shared pop_list_view layout, putting each item's
 * name into the row's pop_txt text view. Item storage, counting and refresh come from
 * ListBaseAdapter.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.AirCardBuildBean;

public class AirCardAdapter extends ListBaseAdapter<AirCardBuildBean> {

    public AirCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, and only its text is replaced below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pop_list_view, null);
        }

        TextView name = ViewFinder.find(convertView, R.id.pop_txt);
        AirCardBuildBean buildItem = getItem(position);
        name.setText(buildItem.getName());

        return convertView;
    }
}
