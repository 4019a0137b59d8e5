/*
 * Lists bill rows fetched through the inherited PaymentPresenter with RecTypeID "0", page by page,
 * appending each page to allBills, which a BillAdapter2 shows. initViews binds the views and loads
 * the user from the "adminInfo" preferences. Unless a page is already held, it then opens a
 * loading dialog and requests pageNum. Refresh restarts at page 1 with a new allBills, and
 * load-more asks for lastLoadedPage + 1. In each response, rows of type 充值赠送 pass their DealMoney
 * to the 充值 rows with the same DealDT and are then dropped.
 */
package com.sollator.xkpsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.BillAdapter2;
import com.sollator.xkpsdk.base.NetFragment;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BillInfoBean;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.BillEntity;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.widget.LoadingDialog2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AllBillFragment extends NetFragment {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private BillAdapter2 adapter;
    /**
     * Rebuilt from each response after filtering and cleared on refresh; initUserInfo uses its
     * emptiness to decide whether to fetch.
     */
    private List<BillInfoBean> billList;//每一页分页数据
    /**
     * Pages start at 1. Refresh resets the page to 1, and load-more asks for the page after the
     * last one that arrived, so a page that failed is asked for again.
     */
    private int pageNum = 1;//分页页码
    /**
     * Set only when a response has non-null data; it is 0 after a refresh, so a load-more at that
     * point asks for page 1.
     */
    private int lastLoadedPage = 0;

    private LoadingDialog2 loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * initListView must come first because initUserInfo may use the adapter, and initUserInfo
     * loads userInfo3, which every requestBills call reads.
     */
    @Override
    public void initViews() {
        super.initViews();
        initListView();
        initUserInfo();
        initRefresh();
    }

    /**
     * The null check keeps one adapter per fragment object, reattached to each new ListView.
     */
    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.lv_bill);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        if (adapter == null) {
            adapter = new BillAdapter2(getActivity());
        }
        listView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                if (billList != null) {
                    billList.clear();
                }
                allBills = new ArrayList<BillInfoBean>();
                lastLoadedPage = 0;
                requestBills();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNum = lastLoadedPage + 1;
                requestBills();
            }
        });
    }

    private List<BillInfoBean> allBills = new ArrayList<BillInfoBean>();

    private void initUserInfo() {

        adminPrefs = getActivity().getSharedPreferences(
                "adminInfo",
                getActivity().MODE_PRIVATE);
        userInfo3 = Common.getUserInfo(adminPrefs);
        // A held page means allBills already has rows, so they are shown again without a request.
        if (billList != null && !billList.isEmpty()) {
            adapter.setItems(allBills);
            adapter.notifyDataSetChanged();
        } else {
            loadingDialog = CommonUtils.getInstance().createLoadingDialog(getActivity(), "查询.");
            requestBills();
        }
    }

    /***
     * 获取全部流水信息
     */
    private void requestBills() {

        // The four bill fragments send the same keys and differ only in RecTypeID; CurNum carries
        // pageNum, and loginCode joins phone and login code with a comma.
        Map<String, String> map = new HashMap<String, String>();
        map.put("TelPhone", "" + userInfo3.TelPhone);
        map.put("PrjID", "" + userInfo3.PrjID);
        map.put("GroupID", "2");
        map.put("BeginDT", "2017-01-01 12:00");
        map.put("EndDT", Common.timeconvertHHmm(System.currentTimeMillis()));
        map.put("CurNum", "" + pageNum);
        map.put("RecTypeID", "0");
        map.put("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode);
        ((PaymentPresenter) presenter).load("personBillList", map);
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onDataSuccess(String result, String serviceCode) {
        // This is the only place loadingDialog is closed, and it runs on every successful page,
        // not just the first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
        // Either refresh or load-more may have started this request, so each spinner is finished
        // if it is active.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
        BillEntity entity = new Gson().fromJson(result, BillEntity.class);
        // With null data nothing is appended and lastLoadedPage is unchanged, but the adapter is
        // still reset below.
        if (entity.getData() != null) {

            billList = new ArrayList<BillInfoBean>();
            lastLoadedPage = pageNum;

            //算出所有充值并且赠送的充值款的编码
            List<BillInfoBean> dd = entity.getData();
            // Example: A (充值, DealDT t) and B (充值赠送, DealDT t, DealMoney 20) give B zStag -1 and A
            // zSong 20, so only A is kept. Every 充值 row sharing that DealDT gets the amount, and
            // the inner loop never matches B itself because its type is not 充值.
            for (int i = 0; i < dd.size(); i++) {
                String t = dd.get(i).getConsumeType();
                if (t != null && t.equals("充值赠送")) {
                    dd.get(i).setzStag(-1);//有赠送者设置为-1
                    for (int j = 0; j < dd.size(); j++) {
                        String ttemp = dd.get(j).getConsumeType();
                        //衍生数据过赠送时间就是充值时间，并且是充值
                        if (dd.get(j).getDealDT().equals(dd.get(i).getDealDT()) && "充值".equals(ttemp)) {
                            dd.get(j).setzSong(dd.get(i).getDealMoney());
                        }
                    }
                }
            }

            //没有充值赠送
            for (int i = 0; i < dd.size(); i++) {
                // Keeps rows whose zStag is not -1, which drops each 充值赠送 row flagged above.
                if (dd.get(i).getzStag() != -1) {
                    billList.add(dd.get(i));
                }
            }

            if (billList != null && !billList.isEmpty()) {
                for (int i = 0; i < billList.size(); i++) {
                    allBills.add(billList.get(i));
                }
            }
        }
        adapter.setItems(allBills);
        adapter.notifyDataSetChanged();
    }


}
