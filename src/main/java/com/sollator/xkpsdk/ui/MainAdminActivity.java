package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.fragment.AdminFragment;
import com.sollator.xkpsdk.fragment.MyFragment2;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 管理员主页：设备管理和我的
 */
@SuppressWarnings("rawtypes")
public class MainAdminActivity extends FragmentActivity {

    private Class[] fragmentClasses = {
            AdminFragment.class,
            MyFragment2.class,
    };

    private int[] tabIcons = {
            R.drawable.tab_home_btn,
            R.drawable.tab_my_btn,
    };

    private int[] tabTitles = {
            R.string.tab_admin,
            R.string.tab_my,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);

        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragmentClasses.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
            ((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabIcons[i]);
            ((TextView) view.findViewById(R.id.textview)).setText(tabTitles[i]);
            tabHost.addTab(tabHost.newTabSpec(getString(tabTitles[i])).setIndicator(view), fragmentClasses[i], null);
        }
    }
}
