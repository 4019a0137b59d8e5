/*
 * Holds the rows for a list view and offers ways to replace, append or remove them. The plain
 * variants call notifyDataSetChanged after each change so the attached view redraws; the NotNotify
 * variants only change the list and leave the refresh to the caller. getView hands back the
 * recycled view untouched, so a subclass has to override it to draw rows.
 */
package cn.drarara.nfc.ecard.fzinfolk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas=new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public List<T> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		// A position at or past the end gives null instead of an exception; a negative position
		// still reaches datas.get and throws.
		if (datas.size() <= position)
			return null;
		return datas.get(position);
	}

	public void clearAndAppendData(List<T> newDataList) {
		datas.clear();
		appendDatas(newDataList);
	}

	public void removeData(T data) {
		datas.remove(data);
		this.notifyDataSetChanged();
	}

	public void removeData(int i) {
		// Removal is by value after the lookup, so if an equal element sits earlier in the list,
		// that earlier one is removed.
		final T t = datas.get(i);
		datas.remove(t);
		this.notifyDataSetChanged();
	}

	public void appendData(T newData) {
		datas.add(newData);
		this.notifyDataSetChanged();
	}

	public void appendDatas(List<T> newDatas) {
		datas.addAll(newDatas);
		this.notifyDataSetChanged();
	}

	public void appendDatasNotNotify(List<T> newDatas) {
		datas.addAll(newDatas);
	}

	public void clearAndAppendDataNotNotify(List<T> newDataList) {
		datas.clear();
		appendDatasNotNotify(newDataList);
	}

	public void appendDataNotNotify(T newData) {
		datas.add(newData);
	}

	public void clearDatas() {
		datas.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;

	}

}
