/*
 * Shows bill rows fetched page by page through the inherited PaymentPresenter with RecTypeID "3",
 * adding each page unchanged to allBills, which a BillAdapter2 displays. initViews binds the
 * views, reads the user from the "adminInfo" preferences and sets up refresh and load-more.
 * onResume shows held rows or requests pageNum. Refresh starts again at page 1 with a new
 * allBills, and load-more requests lastLoadedPage + 1.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TransferBillFragment extends NetFragment {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private BillAdapter2 adapter;
    /**
     * Points at the parsed page list; clearing it on refresh makes onResume request again until
     * the next page lands.
     */
    private List<BillInfoBean> billList;//每一页分页数据
    /**
     * Pages start at 1. Refresh resets the page to 1, and load-more asks for the page after the
     * last one that arrived, so a page that failed is asked for again.
     */
    private int pageNum = 1;//分页页码
    /**
     * Last page whose response had non-null data; it is reset to 0 on refresh.
     */
    private int lastLoadedPage = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        initListView();
        initUserInfo();
        initRefresh();
    }

    /**
     * Keeps a single adapter per fragment object across view re-creation.
     */
    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.lv_bill);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        if (adapter == null)
            adapter = new BillAdapter2(getActivity());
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
                // A new list rather than a clear, so the earlier rows leave the adapter only when
                // the response calls setItems.
                allBills = new ArrayList<BillInfoBean>();
                lastLoadedPage = 0;
                requestBills();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: lastLoadedPage 2 gives pageNum 3.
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
    }


    /**
     * Relies on initViews having set userInfo3, which requestBills reads. With no page held, the
     * current pageNum is fetched, which is page 1 the first time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (billList != null && !billList.isEmpty()) {
            adapter.setItems(allBills);
            adapter.notifyDataSetChanged();
        } else {
            requestBills();
        }
    }


    /***
     * 获取转存流水信息
     */
    private void requestBills() {

        // Keys match the other bill fragments except RecTypeID; loginCode joins phone and login
        // code with a comma.
        Map<String, String> map = new HashMap<String, String>();
        map.put("TelPhone", "" + userInfo3.TelPhone);
        map.put("PrjID", "" + userInfo3.PrjID);
        map.put("GroupID", "2");
        map.put("BeginDT", "2017-01-01 12:00");
        map.put("EndDT", Common.timeconvertHHmm(System.currentTimeMillis()));
        map.put("CurNum", "" + pageNum);
        map.put("RecTypeID", "3");
        map.put("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode);
        ((PaymentPresenter) presenter).load("personBillList", map);
    }

    @Override
    public void onRequestFinished() {

    }


    @Override
    public void onDataSuccess(String result, String serviceCode) {
        // Finishes whichever spinner, refresh or load-more, started this request.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();

            }
        }
        // Gson maps the whole response to BillEntity, and only its data list is used here.
        BillEntity entity = new Gson().fromJson(result, BillEntity.class);
        // Null data changes nothing: lastLoadedPage stays as it was and the adapter is not reset.
        if (entity.getData() != null) {
            billList = entity.getData();
            lastLoadedPage = pageNum;
            // An empty page leaves allBills as it was.
            if (billList != null && !billList.isEmpty()) {
                for (int i = 0; i < billList.size(); i++) {
                    allBills.add(billList.get(i));
                }
            }
            adapter.setItems(allBills);
            adapter.notifyDataSetChanged();
        }
    }


}
