/*
 * Shows recharge packages as amounts and highlights at most one of them through a selection map
 * keyed by package. getView adds an unselected entry for each package it draws. selectPackage
 * clears the map and records a single choice, and setPackages replaces the list and forgets every
 * selection. Callers read the current choice through getSelectionMap.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.PackageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PackageAdapter extends BaseAdapter {
    /**
     * Keys are matched with PackageData's equals and hashCode; a package missing from the map is
     * drawn as unselected.
     */
    private Map<PackageData, Boolean> selectionMap = new HashMap<>();
    private Context context;
    private ArrayList<PackageData> packages;

    @Override
    public Object getItem(int i) {
        return getPackageAt(i);
    }

    public PackageAdapter(Context context, ArrayList<PackageData> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PackageData getPackageAt(int position){
        return packages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.package_item, null);

            holder = new PackageViewHolder();

            holder.countTxt = (TextView) convertView
                    .findViewById(R.id.package_count_txt);
            holder.packageLayout = (LinearLayout) convertView
                    .findViewById(R.id.current_package_layout);

            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        PackageData data = packages.get(position);
        // Adding a false entry first keeps the unboxing on the next line from hitting a null
        // Boolean for a package that was never selected.
        if (!selectionMap.containsKey(data)) {
            selectionMap.put(data, false);
        }

        if (selectionMap.get(data)) {
            holder.packageLayout.setSelected(true);
        } else {
            holder.packageLayout.setSelected(false);
        }

        // A package_id of -1 shows the "other" label instead of an amount; any other id shows
        // package_account followed by the currency string, so 50 shows as 50 plus the yuan1 text.
        if (data.package_id == -1) {
            holder.countTxt.setText(R.string.other);
        } else {
            holder.countTxt.setText(data.package_account
                    + context.getString(R.string.yuan1));
        }

        return convertView;
    }

    /**
     * Returns the live map, not a copy, so changes callers make to it affect what getView draws.
     */
    public Map<PackageData, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Clearing first leaves only this package in the map, so selecting one removes the highlight
     * from every other package; passing false leaves nothing highlighted.
     */
    public void selectPackage(PackageData data, boolean sel) {
        selectionMap.clear();
        selectionMap.put(data, sel);
        notifyDataSetChanged();
    }

    /**
     * Selection is cleared because the old keys belong to the list being replaced.
     */
    public void setPackages(ArrayList<PackageData> packages) {
        this.packages = packages;
        selectionMap.clear();
        notifyDataSetChanged();
    }

    static class PackageViewHolder {
        LinearLayout packageLayout;
        TextView countTxt;
    }
}
