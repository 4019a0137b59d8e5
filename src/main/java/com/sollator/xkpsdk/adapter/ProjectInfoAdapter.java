package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.ProjectInfo;

public class ProjectInfoAdapter extends ListBaseAdapter<ProjectInfo> {
    public ProjectInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pop_listview_item, null);
        }
        TextView name = ViewFinder.find(convertView, R.id.pop_list_item_name);


        ProjectInfo infoItem = getItem(position);

        // A null PrjName clears the text, so a recycled row does not keep the text from its previous item.
        if (infoItem.PrjName != null) {
            name.setText(infoItem.PrjName);
        } else {
            name.setText("");
        }


        return convertView;
    }

}
