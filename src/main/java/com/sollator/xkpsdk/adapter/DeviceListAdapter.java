/*
 * Lists discovered devices with their name, MAC and a bind button, and passes bind requests to the
 * caller's Handler instead of acting on them. The current user's PrjID is read from the given
 * SharedPreferences at construction. Each device's PrjID is compared with it to grey out and
 * disable devices that belong to another project. setDevices swaps in a new list and redraws it.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<DeviceInfo> devices;
    private UserInfo userInfo;

    private Handler handler;

    public DeviceListAdapter(Context context,
                             List<DeviceInfo> devices,Handler handler,SharedPreferences preferences) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.devices=devices;
        // The user info is fetched only here, once, when the adapter is created.
        userInfo= Common.getUserInfo(preferences);

        this.handler=handler;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view holder kept in the row's tag caches the child views, so recycled rows skip the
        // findViewById lookups.
        BrathDeviceViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.scan_brathe_device_item, parent,
                    false);

            holder = new BrathDeviceViewHolder();


            holder.nameTxt = (TextView) convertView
                    .findViewById(R.id.name_txt);
            holder.macTxt = (TextView) convertView
                    .findViewById(R.id.mac_txt);
            holder.bindBtn = (Button) convertView
                    .findViewById(R.id.bind_btn);

            holder.userLayout = (RelativeLayout)convertView.findViewById(R.id.user_decive_layout);


            convertView.setTag(holder);
        } else {
            holder = (BrathDeviceViewHolder) convertView.getTag();
        }

        DeviceInfo device = devices.get(position);

        // A device with PrjID 0 may be bound by any user, so its row is always white and enabled.
        if (device.PrjID!=0){
            // A device tied to a project can be bound when it matches the user's project, or when
            // the user has no project (PrjID 0); otherwise it is greyed and its button disabled.
            // For example, device 5 with user 5 or user 0 is enabled, while device 5 with user 7
            // is disabled.
            if (device.PrjID==userInfo.PrjID){
                holder.userLayout.setBackgroundResource(R.color.white);

                holder.bindBtn.setEnabled(true);
            }
            else {
                if(userInfo.PrjID==0){
                    holder.userLayout.setBackgroundResource(R.color.white);
                    holder.bindBtn.setEnabled(true);
                }
                else{
                    holder.userLayout.setBackgroundResource(R.color.text_hint);
                    holder.bindBtn.setEnabled(false);
                }

            }
        } else {
            holder.userLayout.setBackgroundResource(R.color.white);
            holder.bindBtn.setEnabled(true);
        }
        holder.nameTxt.setText(device.DevName);

        holder.macTxt.setText("MAC：" + device.devMac);


        holder.bindBtn.setText(R.string.bind);
        // The device is stored in the button's tag so the click handler reads the device of the
        // row that was clicked, even after the row has been recycled for another position. A new
        // listener replaces the old one on every bind.
        holder.bindBtn.setTag(device);
        holder.bindBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DeviceInfo device = (DeviceInfo) v.getTag();
                        TextView btn = (TextView) v;
                        // Posts a message with what 998 and the device as obj, but only when the
                        // button shows the bind label; the caller's Handler must handle that code.
                        if (btn.getText().toString()
                                .equals(context.getString(R.string.bind))) {
                            //绑定
                            Message msg=new Message();
                            msg.obj=device;
                            msg.what=998;
                            handler.sendMessage(msg);
                        }
                    }
                });
        return convertView;

    }

    /**
     * Replaces the backing list reference and redraws the list; getView reads the new list from
     * then on.
     */
    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    static class BrathDeviceViewHolder {
        TextView nameTxt;
        TextView macTxt;
        Button bindBtn;
        RelativeLayout userLayout;
    }

}
