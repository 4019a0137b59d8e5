/*
 * Backs a list of card trading records kept in TradingRecordInfo's natural order and re-sorted on
 * every insert. Each row shows a type label, a signed amount in yuan and the reformatted time.
 * addRecord skips a record that matches a held one on time, amount and type, while addRecords adds
 * records without that check.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.nfc.entity.TradingRecordInfo;

import com.eldavik.gmp.hnjxy.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradingRecordAdapter extends BaseAdapter {
	private List<TradingRecordInfo> records;
	private Activity activity;
	/**
	 * Times arrive as 14 digits in yyyyMMddHHmmss and are shown as MM-dd HH:mm. SimpleDateFormat
	 * is not thread-safe, so these formats are only used from getView.
	 */
	private DateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss"),
			displayFormat = new SimpleDateFormat("MM-dd HH:mm");

	public TradingRecordAdapter (Activity activity) {
		this.activity = activity;
		records = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change after each re-sort.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row is reused only when its id is R.id.list_item; any other row is inflated
		// anew.
		if (convertView == null || convertView.getId() != R.id.list_item) {
			convertView = activity.getLayoutInflater().inflate(com.eldavik.gmp.hnjxy.R.layout.item_ecard_nfc_jymx, null);
			holder = new ViewHolder();
			holder.typeView = (TextView) convertView.findViewById(com.eldavik.gmp.hnjxy.R.id.tvType);
			holder.moneyView = (TextView) convertView.findViewById(com.eldavik.gmp.hnjxy.R.id.tvMoney);
			holder.dateView = (TextView) convertView.findViewById(com.eldavik.gmp.hnjxy.R.id.tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (records.size() < 1) {
			return convertView;
		}
		TradingRecordInfo record = records.get(position);
		// A null record returns the row unchanged, so a recycled row keeps its earlier text.
		if (record != null) {
			// Only types 2 and 6 set text. Any other type shows a blank type and amount.
			// Amounts are in cents: 1234 shows "12.34元".
			if (record.getTradingType() == 2) {
				holder.typeView.setText("充值");
				holder.moneyView.setTextColor(activity.getResources().getColor(com.sollator.xkpsdk.R.color.green));
				holder.moneyView.setText("+" + String.format("%1$.2f元", record.getTradingMoney() / 100f));
			} else if (record.getTradingType() == 6) {
				holder.typeView.setText("消费");
				holder.moneyView.setTextColor(activity.getResources().getColor(com.eldavik.gmp.hnjxy.R.color.text_66));
				holder.moneyView.setText("-" + String.format("%1$.2f元", record.getTradingMoney() / 100f));
			} else {
				holder.typeView.setText("");
				holder.moneyView.setText("");
			}
			// An unparseable date shows a blank date.
			try {
				holder.dateView.setText(displayFormat.format(parseFormat.parse(record.getTradingDateTime())));
			} catch (ParseException e) {
				holder.dateView.setText("");
			}

		}
		return convertView;
	}

	public void addRecord(TradingRecordInfo info) {
		boolean has = false;
		// The loop checks every held record; a match needs an equal time string, amount and type.
		for (TradingRecordInfo r : records) {
			if (r.getTradingDateTime().equals(info.getTradingDateTime())) {
				if (r.getTradingMoney() == info.getTradingMoney() && r.getTradingType() == info.getTradingType()) {
					has = true;
				}
			}
		}
		if (!has) {
			records.add(info);
			// Sorting relies on TradingRecordInfo being Comparable.
			Collections.sort(records);
			notifyDataSetChanged();
		}
	}

	public void addRecords(List<TradingRecordInfo> records) {
		// There is no duplicate check here, so the same record can be listed twice.
		this.records.addAll(records);
		Collections.sort(this.records);
		notifyDataSetChanged();
	}

	public void clear() {
		records.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView typeView, moneyView, dateView;
	}
}
