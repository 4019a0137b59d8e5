/*
 * Lists bath water meters as icon-and-name rows, recycling row views. The status decides the icon
 * and the name colour: 1 shows the default icon in the base colour, and 0 shows the in-use icon in
 * the dimmer text colour. WashingAppointmentAdapter uses the same layout and icon pairing for its
 * hot-water mode.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BathWaterMeterInfo;

public class BathWaterMeterAdapter extends ListBaseAdapter<BathWaterMeterInfo> {
    public BathWaterMeterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          if (convertView == null) {
              convertView = View.inflate(context,R.layout.item_appointment_layout,null);
          }
         ImageView item_appoint_icon = ViewFinder.find(convertView, R.id.item_appoint_icon);
         TextView item_appoint_name = ViewFinder.find(convertView, R.id.item_appoint_name);
         LinearLayout linearlayout = ViewFinder.find(convertView, R.id.item_appointment_layout);
         BathWaterMeterInfo item = getItem(position);

            item_appoint_name.setText(item.getWaterName());
            // Rows are recycled, so a status other than 0 or 1 keeps the icon and colour the
            // reused view last had.
            switch (item.getStatus()){
                case 1:
                    item_appoint_icon.setImageResource(R.mipmap.appoint_water_deafult);
                    item_appoint_name.setTextColor(context.getResources().getColor(R.color.base_color));
                    break;
                case 0:
                    item_appoint_icon.setImageResource(R.mipmap.appoint_water_using);
                    item_appoint_name.setTextColor(context.getResources().getColor(R.color.txt_three));
                    break;
            }

        return convertView;
    }



}
