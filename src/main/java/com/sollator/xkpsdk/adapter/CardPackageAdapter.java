/*
 * Fills each card-package row with the type value and description of the item's wrapped
 * CardPackageAll, and marks the chosen package with a different background. Selection is read from
 * each item's chosed flag, so moving the highlight means changing those flags and refreshing the
 * list.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.CardPackageAll;
import com.sollator.xkpsdk.databean.CardPackageData;

public class CardPackageAdapter extends ListBaseAdapter<CardPackageData> {
    public CardPackageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_card_pakeage, null);
        } else {
            view = convertView;
        }


        CardPackageData data=getItem(i);
        // Each item needs a non-null CardPackageAll, because its getters are called directly.
        CardPackageAll cardPackageAll=data.getCardPackageAll();

        LinearLayout ll=(LinearLayout)ViewFinder.find(view,R.id.item_card_bg);
        TextView tv1=(TextView)ViewFinder.find(view,R.id.item_card_text1);
        TextView tv2=(TextView)ViewFinder.find(view,R.id.item_card_text2);

        tv1.setText(cardPackageAll.getTypevalue());
        tv2.setText(cardPackageAll.getDescname());

        // Only a flag value of exactly 1 counts as chosen; 0 or any other value draws the unchosen
        // background.
        if (data.getChosed()==1){
            ll.setBackgroundResource(R.mipmap.card_package_chosed);
        }
        else {
            ll.setBackgroundResource(R.drawable.card_pakeage_unchoased);
        }


        return view;
    }

}
