/*
 * Shows the user's bills as four swipeable tabs, a ViewPager whose BillPagerAdapter creates one
 * fragment per page and a TabLayout that mirrors the page titles. The activity issues no requests
 * itself, and its network callbacks are empty.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.fragment.AllBillFragment;
import com.sollator.xkpsdk.fragment.ConsumeBillFragment;
import com.sollator.xkpsdk.fragment.RechargeBillFragment;
import com.sollator.xkpsdk.fragment.TransferBillFragment;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 我的账单
 */

public class MyBillInfoActivity extends RsBaseNetActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_info);
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.base_color), 0);
        initViews();
    }

    private void initViews() {
        initTitleBar("我的账单");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With four pages, a limit of 3 keeps every page within range of any other, so all four
        // fragments are created up front and stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BillPagerAdapter(getSupportFragmentManager()));
        // Must follow setAdapter, because the tabs are built from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDataSuccess(String resultStr, String method) {

    }

    @Override
    public void onRequestFinished() {

    }

    public class BillPagerAdapter extends FragmentPagerAdapter {
        public BillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AllBillFragment();
                case 1:
                    return new ConsumeBillFragment();
                case 2:
                    return new RechargeBillFragment();
                default:
                    return new TransferBillFragment();
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "消费";
                case 2:
                    return "充值";
                default:
                    // Pairs with TransferBillFragment at position 3.
                    return "其它";
            }
        }
    }
}
