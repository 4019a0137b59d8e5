/*
 * Shows PrjIDItem entries as item_pro_lv rows, setting each row's item_pro_name text to the
 * project name. Storage, count and refresh come from ListBaseAdapter.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.PrjIDItem;

public class ProjectIdAdapter extends ListBaseAdapter<PrjIDItem> {
    public ProjectIdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when none is offered for reuse, and the name text is replaced
        // on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pro_lv, null);
        }
        TextView projectName = ViewFinder.find(convertView, R.id.item_pro_name);

        PrjIDItem prjIDItem = getItem(position);

        projectName.setText(prjIDItem.getPrjName());
        return convertView;
    }
}
