/*
 * Shows scanned water devices with a name, a MAC and a link button, using a DeviceViewHolder
 * cached in the row tag. The constructor reads the signed-in user from the adminInfo shared
 * preferences. getView compares that user's project with each device's project to enable the row
 * or grey it out. A link click does not act directly: it posts a message with what 999 and the
 * DeviceInfo as obj to the Handler given at construction, and the owner of that Handler decides
 * what follows.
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

public class DeviceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DeviceInfo> devices;
	private Handler handler;
	private SharedPreferences prefs;
	private UserInfo userInfo; //用户信息
	
	public DeviceAdapter(Context context, List<DeviceInfo> devices, Handler handler) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		this.devices = devices;
		this.handler = handler;
		// User info is read once here, so a project change saved later is not seen until a new
		// adapter is built.
		prefs = context.getSharedPreferences(
				  "adminInfo", Context.MODE_PRIVATE);
		userInfo  = Common.getUserInfo(prefs);
	}
	
	// 重写的方法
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
		DeviceViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.scan_water_device_item, parent, false);
			viewHolder = new DeviceViewHolder();
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.name_txt);
			viewHolder.macText = (TextView)convertView.findViewById(R.id.mac_txt);
			viewHolder.linkButton = (Button)convertView.findViewById(R.id.link_btn);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.user_scan_list_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DeviceViewHolder)convertView.getTag();
		}
		DeviceInfo device = devices.get(position);
		// A device with PrjID 0 is shown enabled. Otherwise the row is enabled when its project
		// matches the user's or the user's PrjID is 0, and greyed out and disabled for any other
		// project.
		if(device.PrjID!=0){
			// For example, a device in project 5 is enabled for a user in project 5 or project 0
			// and disabled for a user in project 7.
			if(device.PrjID==userInfo.PrjID){
				viewHolder.layout.setBackgroundResource(R.color.white);
				viewHolder.linkButton.setEnabled(true);
			}else{
				if(userInfo.PrjID==0){
					viewHolder.layout.setBackgroundResource(R.color.white);
					viewHolder.linkButton.setEnabled(true);
				}else{
					// Every branch sets both the background and the enabled state, because holders
					// are reused across devices.
					viewHolder.layout.setBackgroundResource(R.color.text_hint);
					viewHolder.linkButton.setEnabled(false);
				}
			}
		}else{
			viewHolder.layout.setBackgroundResource(R.color.white);
			viewHolder.linkButton.setEnabled(true);
		}
		viewHolder.nameText.setText(device.DevName);
		viewHolder.macText.setText("MAC："+device.devMac);
		// The device travels on the button's tag, and the click handler reads it back from the
		// clicked view.
		viewHolder.linkButton.setTag(device);
		viewHolder.linkButton.setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View view) { 
            	DeviceInfo info = (DeviceInfo)view.getTag(); 
            		// The message is handled on the Handler's looper thread; the receiver must
            		// check what 999 and cast obj back to DeviceInfo.
            		Message message = new Message();
            		message.obj = info;
            		message.what = 999;
            		handler.sendMessage(message);
            } 
        });
		return convertView;
	}
	
	static class DeviceViewHolder{
		TextView nameText;
		TextView macText;
		Button linkButton;
		RelativeLayout layout;
	}
	
	/**
	 * Replaces the list by reference and redraws; the user info read at construction is kept.
	 */
	public void setDevices(ArrayList<DeviceInfo> devices){
		this.devices = devices;
		this.notifyDataSetChanged();
	}
}
