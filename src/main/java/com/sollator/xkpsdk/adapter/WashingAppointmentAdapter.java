/*
 * Shows bookable devices as icon-and-name rows in one of three modes fixed at construction,
 * recycling row views. The mode selects both the name field and the rule for the in-use look.
 * Modes 0 and 1 test IsDevUsed with different icon sets, while mode 2 tests status as
 * BathWaterMeterAdapter does. Separately from the mode, IsChose picks the row background that
 * marks the chosen device.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.WashingQueryBean;

/**
 * 洗浣花预约
 *
 */
public class WashingAppointmentAdapter extends ListBaseAdapter<WashingQueryBean> {
    private int type;  //2热水预约 1洗衣 0洗浣

    /**
     * The mode cannot change afterwards; switching modes needs a new adapter.
     */
    public WashingAppointmentAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_appointment_layout, null);
        }
        ImageView item_appoint_icon = ViewFinder.find(convertView, R.id.item_appoint_icon);
        TextView item_appoint_name = ViewFinder.find(convertView, R.id.item_appoint_name);
        LinearLayout linearlayout = ViewFinder.find(convertView, R.id.item_appointment_layout);
        WashingQueryBean item = getItem(position);
        // A type other than 0, 1 or 2 leaves the name and icon as the recycled view had them.
        switch (type){
            case 0:
                item_appoint_name.setText(item.getDevName());
                // Any non-zero IsDevUsed counts as in use and is shown with the in-use icon and
                // dimmer text.
                if (item.getIsDevUsed()!=0){
                    item_appoint_icon.setImageResource(R.mipmap.appoint_water_using);
                    item_appoint_name.setTextColor(context.getResources().getColor(R.color.txt_three));
                }else{
                    item_appoint_icon.setImageResource(R.mipmap.appoint_water_deafult);
                    item_appoint_name.setTextColor(context.getResources().getColor(R.color.base_color));
                }
                break;
            case 1:
                item_appoint_name.setText(item.getDevName());
                if (item.getIsDevUsed()!=0){
                    item_appoint_icon.setImageResource(R.mipmap.appoint_washing_using);
                    item_appoint_name.setTextColor(context.getResources().getColor(R.color.txt_three));
                }else{
                    item_appoint_icon.setImageResource(R.mipmap.appoint_washing_deafult);
                    item_appoint_name.setTextColor(context.getResources().getColor(R.color.base_color));
                }
                break;
            case 2:
                // This mode reads the water name instead of the device name; status 1 means free
                // and 0 means in use.
                item_appoint_name.setText(item.getWaterName());
                switch (item.getStatus()) {
                    case 1:
                        item_appoint_icon.setImageResource(R.mipmap.appoint_water_deafult);
                        item_appoint_name.setTextColor(context.getResources().getColor(R.color.base_color));
                        break;
                    case 0:
                        item_appoint_icon.setImageResource(R.mipmap.appoint_water_using);
                        item_appoint_name.setTextColor(context.getResources().getColor(R.color.txt_three));
                        break;
                }
                break;
        }


        // Only 1 and 0 set the background; any other value keeps the one the reused view last had.
        switch (item.getIsChose()) {
            case 1:
                linearlayout.setBackgroundResource(R.drawable.bath_chose_bg_appointment);
                break;
            case 0:
                linearlayout.setBackgroundResource(R.drawable.bath_chose_bg_default);
                break;
        }
        return convertView;
    }





}
