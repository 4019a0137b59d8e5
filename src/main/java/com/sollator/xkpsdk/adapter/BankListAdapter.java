/*
 * Shows BankListBean items as single-line rows of the pop_list_view layout, with each bank's name
 * as the row text. The list itself is supplied through ListBaseAdapter.setItems.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BankListBean;

public class BankListAdapter extends ListBaseAdapter<BankListBean> {
    public BankListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list view offers none to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pop_list_view,null);
        }
        TextView name = ViewFinder.find(convertView, R.id.pop_txt);
        BankListBean bankItem = getItem(position);
        name.setText(bankItem.getBankName());
        return convertView;
    }
}
