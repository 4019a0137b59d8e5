/*
 * Binds a list of ExceptionDetailData records to rows showing device name, converted status time
 * and status name. The caller's ArrayList is stored by reference, not copied, so row count and
 * contents follow that list. The adapter has no setter and never calls notifyDataSetChanged, so
 * the owner must notify after changing the list. Each row keeps its three text views in a
 * ViewHolder tag for reuse.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.ExceptionDetailData;

import java.util.ArrayList;

/**
 * 异常详情适配器
 *
 */
public class ExceptionDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ExceptionDetailData> data;

    public ExceptionDetailAdapter(Context context, ArrayList<ExceptionDetailData> data) {
        this.context = context;
        // The inflater is fetched once here and reused for every row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row, since the list adds it itself.
            convertView = this.inflater.inflate(R.layout.exception__detail_item, parent, false);
            holder = new ViewHolder();
            holder.deviceAddressTxt = (TextView) convertView.findViewById(R.id.exception_device_address_txt);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.exception_time_txt);
            holder.reasonTxt = (TextView) convertView.findViewById(R.id.exception_reason_txt);
            // The holder becomes the view's tag, so a recycled view reaches its text views through
            // getTag in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExceptionDetailData ed = this.data.get(position);
        holder.deviceAddressTxt.setText(ed.DevName);
        // UpStatusDT is shown only after passing through Common.timeconvertHHmm, not raw.
        holder.timeTxt.setText(Common.timeconvertHHmm(ed.UpStatusDT));
        holder.reasonTxt.setText(ed.StatusName);
        return convertView;
    }

    /**
     * Being static, a holder carries no reference to the adapter.
     */
    static class ViewHolder {
        TextView deviceAddressTxt;
        TextView timeTxt;
        TextView reasonTxt;
    }
}
