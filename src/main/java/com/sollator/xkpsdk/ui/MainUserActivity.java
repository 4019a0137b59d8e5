/*
 * Hosts a bottom tab bar of three fragments whose icons and titles come from parallel arrays
 * indexed by tab position, so the three arrays must stay the same length and order. On creation it
 * builds the tabs and may jump once to the bill tab when the app-wide launch flag asks for it. It
 * also opens the password screen when no ID card data is cached, and subscribes to EventBus so
 * another screen can close it with a string event. Two static helpers check whether a package is
 * installed and open an app store page.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.fragment.AllBillFragment;
import com.sollator.xkpsdk.fragment.MyFragment2;
import com.sollator.xkpsdk.fragment.OneFragment;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主功能Activity
 */

@SuppressWarnings("rawtypes")
public class MainUserActivity extends FragmentActivity {

    private FragmentTabHost tabHost;
    private LayoutInflater inflater;

    /**
     * Position i here pairs with tabIcons[i] and tabTitles[i], and setupTabs builds one tab per
     * entry in this array.
     */
    private Class[] fragmentClasses = {
            OneFragment.class,
            AllBillFragment.class,
            MyFragment2.class,
    };

    private int[] tabIcons = {
            R.drawable.tab_home_btn,
            R.drawable.tab_wallet_btn,
            R.drawable.tab_my_btn,
    };
    private int[] tabTitles = {
            R.string.tab_usewater,
            R.string.tab_bill,
            R.string.tab_my,
    };

    protected MessageDialog loadingDialog;
    /**
     * The change listener keeps this in step with the visible tab, and the index matches the
     * fragmentClasses position.
     */
    private int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);

        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.base_color),
                0);

        setupTabs();

        loadingDialog = MessageDialog.getInstance(this);

        // A flag of -1 opens on the second tab, the bill list; resetting it to 0 keeps later
        // launches on the home tab.
        if (MyApp.launchFlag == -1) {
            selectTab(1);
            MyApp.launchFlag = 0;
        }

        // The password screen is started on top of this one rather than replacing it, so this
        // activity stays in the back stack behind it.
        if (CardDataManager.getInstance().getIdCardData() == null) {
            startActivity(new Intent(this, PassForgetActivity.class));
        }
        // Registration here is paired with unregister in onDestroy, so the bus holds no reference
        // once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String str) {
        // Any other string posted on the bus is ignored here.
        if (str.equals("re_finish")) {
            finish();
        }
    }

    private void setupTabs() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added, and fragments are placed into the realtabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int num = fragmentClasses.length;

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String arg0) {
                // Tabs are tagged with their localized title, so the tag is matched back to its
                // index by comparing it against each title string in turn.
                if (arg0.equals(getString(tabTitles[0]))) {
                    selectedTab = 0;
                } else if (arg0.equals(getString(tabTitles[1]))) {
                    selectedTab = 1;
                } else if (arg0.equals(getString(tabTitles[2]))) {
                    selectedTab = 2;
                } else if (arg0.equals(getString(tabTitles[3]))) {
                    selectedTab = 3;
                }
            }
        });


        for (int i = 0; i < num; i++) {
            // The title string doubles as the tab tag that onTabChanged compares against.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitles[i])).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }
    }

    /**
     * 选择底部的标签页
     */
    public void selectTab(int tab) {
        // Guards against calls made before setupTabs has assigned the host.
        if (tabHost != null) {
            tabHost.setCurrentTab(tab);
        }
    }

    private View createTabView(final int num) {
        // Inflated with no parent, so layout params declared on the item's root are not applied.
        View view = inflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[num]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[num]);
        return view;
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        List<String> pName = new ArrayList<>();
        // A null package list leaves the name list empty, so the result is false.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    public static void openAppMarket(Context context, String appId, String appPkg) {
        if (TextUtils.isEmpty(appId)) return;
        try {
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appPkg)) {
                // Setting a package limits the intent to that store app instead of letting the
                // system choose one.
                intent.setPackage(appPkg);
            }
            // Needed because the given context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
