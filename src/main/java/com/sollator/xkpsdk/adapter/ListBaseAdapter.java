/*
 * Generic base for the list adapters here. It holds the item list, the context and an inflater,
 * and leaves getView to subclasses.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = null;
	protected Context context = null;
	protected LayoutInflater inflater;

	public ListBaseAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setItems.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	public void setItems(List<T> items) {
		// The list is stored by reference, and notifyDataSetChanged makes the attached view redraw
		// from it.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
