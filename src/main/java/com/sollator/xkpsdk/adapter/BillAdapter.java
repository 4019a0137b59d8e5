/*
 * Binds a list of BillInfo records to transaction rows. Each row's views are cached in a
 * BillViewHolder stored as the view tag, so recycled rows skip findViewById. A bill's DealMark
 * picks the icon, the sign and colour of the amount, and which money field is shown; the consume
 * type and deal time fill the remaining fields. setBills swaps the backing list and asks the list
 * to redraw.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BillInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BillAdapter  extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BillInfo> bills;
	private Context context;
	
	public BillAdapter(Context context, List<BillInfo> bills) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		this.bills = bills;
		this.context = context;
	}
	
	// 重写的方法
	@Override
	public int getCount() {
		// Counts the list given to the constructor or to setBills; the list is held by reference,
		// so changes made to it elsewhere appear after notifyDataSetChanged.
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay attached to a bill when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillViewHolder viewHolder;
		if(convertView == null){
			// Inflating against parent with attachToRoot false applies the parent's layout params
			// without adding the row to it.
			convertView = inflater.inflate(R.layout.bill_item, parent, false);
			viewHolder = new BillViewHolder();
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.bill_icon);
			viewHolder.markText = (TextView)convertView.findViewById(R.id.dealmark_txt);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.deal_time_txt);
			viewHolder.moneyText = (TextView)convertView.findViewById(R.id.money_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (BillViewHolder)convertView.getTag();
		}
		BillInfo bill = bills.get(position);
		// The row is bound only when DealMark is non-null; otherwise it is cleared.
		if(bill.DealMark!=null){
			  // A consume bill is matched against a string resource and shows UpMoney, while the
			  // other two branches show DealMoney.
			  if (bill.DealMark.equals(context.getString(R.string.consume_bill))) {
				  viewHolder.icon.setImageResource(R.drawable.consume_bill_normal);
				  // The pattern always prints two decimals and at least one integer digit: 5
				  // becomes 5.00 and 0.5 becomes 0.50.
				  DecimalFormat df = new DecimalFormat("##0.00");
				  String money = df.format(bill.UpMoney);
				  viewHolder.moneyText.setText("-" + money+ context.getString(R.string.yuan1));
				  viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.red));
			  }else if(bill.DealMark.equals("退款")){
				  viewHolder.icon.setImageResource(R.drawable.recharge_bill_normal);
				  DecimalFormat df = new DecimalFormat("##0.00");
				  String money = df.format(bill.DealMoney);
				  viewHolder.moneyText.setText("-" + money + context.getString(R.string.yuan1));
				  viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.red));
				 
			  }else {
				  // Any other mark counts as income, with a plus sign in the recharge colour.
				  viewHolder.icon.setImageResource(R.drawable.recharge_bill_normal);
				  DecimalFormat df = new DecimalFormat("##0.00");
				  String money = df.format(bill.DealMoney);
				  viewHolder.moneyText.setText("+" + money + context.getString(R.string.yuan1));
				  viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.bill_recharge)); 
	    	  }
			viewHolder.markText.setText(bill.ConsumeType);
			viewHolder.timeText.setText(bill.DealDT); 
		}else{
			// Every field is cleared because the view may be recycled from a row that showed a
			// bill.
			viewHolder.icon.setImageDrawable(null);
			viewHolder.moneyText.setText("");
			viewHolder.markText.setText("");
			viewHolder.timeText.setText("");
		}
		return convertView;
	}
	
	static class BillViewHolder{
		ImageView icon;
		TextView markText;
		TextView timeText;
		TextView moneyText;
	}

	/**
	 * Takes the new list by reference and triggers a redraw.
	 */
	public void setBills(ArrayList<BillInfo> bills) {
		this.bills = bills;
		this.notifyDataSetChanged();
	}
}
