/*
 * Shows one row per project with its device error count, taken from a list given at construction.
 * A holder in each row's tag caches the child views, so they are looked up only when a row is
 * first inflated. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.ExceptionData;

import java.util.ArrayList;

/**
 * 设备异常记录
 */
public class ExceptionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ExceptionData> exceptions;

    public ExceptionAdapter(Context context,
                            ArrayList<ExceptionData> exceptions) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exceptions = exceptions;
    }

    @Override
    public int getCount() {
        return exceptions.size();
    }

    @Override
    public Object getItem(int position) {
        return exceptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptionViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row; the list attaches it.
            convertView = inflater.inflate(R.layout.exception_item, parent, false);

            holder = new ExceptionViewHolder();

            holder.projectNameTxt = (TextView) convertView
                    .findViewById(R.id.exception_project_name_txt);
            holder.countTxt = (TextView) convertView
                    .findViewById(R.id.exception_count_txt);

            convertView.setTag(holder);
        } else {
            holder = (ExceptionViewHolder) convertView.getTag();
        }

        ExceptionData exception = exceptions.get(position);
        holder.projectNameTxt.setText(exception.PrjName);
        // Appending an empty string turns the count into text, so setText receives a string rather
        // than a number.
        holder.countTxt.setText(exception.DevErrCount + "");

        return convertView;
    }

    static class ExceptionViewHolder {
        TextView projectNameTxt;
        TextView countTxt;
    }
}
