package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.EleModelBean;

/**
 * Electric mode list. Each row shows a type value and description.
 */
public class EleModelAdapter extends ListBaseAdapter<EleModelBean> {
    public EleModelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_ele_model, null);
        } else {
            view = convertView;
        }


        LinearLayout ll=(LinearLayout)ViewFinder.find(view,R.id.item_ele_layout);
        TextView rateTv=(TextView)ViewFinder.find(view,R.id.item_ele_rate);
        TextView rateHintTv=(TextView)ViewFinder.find(view,R.id.item_ele_rate_hint);

        EleModelBean data=getItem(i);
        rateHintTv.setText(data.getDescname());
        // PrjID must be non-null. Only the exact string "0" gets the chosen background; every
        // other value gets the unchosen one.
        if (data.getPrjID().equals("0")) {
            ll.setBackgroundResource(R.mipmap.card_package_chosed);
        }else {
            ll.setBackgroundResource(R.drawable.card_pakeage_unchoased);
        }

        rateTv.setText(data.getTypevalue());

        return view;
    }
}
