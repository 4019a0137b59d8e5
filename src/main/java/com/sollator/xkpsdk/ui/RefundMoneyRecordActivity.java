/*
 * Shows the signed-in account's refund records in a list and opens a follow-up screen for a chosen
 * row. onCreate finds the list, then builds the adapter and fires the "refundRecord" request, then
 * attaches the row listener. The response arrives later in onDataSuccess, which stores the parsed
 * rows in records and hands them to the adapter. Row actions read those rows back: a refund tap
 * passes the row's Tdivid to RefundMoneyStatusActivity, and a cancel tap passes the whole row to
 * RefundCancelActivity.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.RefundRecordAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.RecordListBean;
import com.sollator.xkpsdk.response.RefundMoneyRecordEntity;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundMoneyRecordActivity extends RsBaseNetActivity {

    ListView listView;

    private RefundRecordAdapter adapter;

    private List<RecordListBean> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money_record);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        // initView must run before initData, which sets the adapter on listView. setListeners must
        // run after initData, because adapter is only created there.
        initView();
        initData();
        setListeners();
    }

    private void setListeners() {
        adapter.setListener(new RefundRecordAdapter.RefundActionListener() {

            @Override
            public void onRefundClick(int position) {
                Intent intent = new Intent(RefundMoneyRecordActivity.this, RefundMoneyStatusActivity.class);
                // The id is concatenated onto an empty prefix, so the extra is always stored as a
                // String.
                intent.putExtra("mTdivid","" + records.get(position).getTdivid());
                startActivity(intent);
            }

            @Override
            public void onCancelClick(int position) {
                Intent intent = new Intent(RefundMoneyRecordActivity.this, RefundCancelActivity.class);
                Bundle bundle = new Bundle();
                // The row object itself is sent, taken from the adapter rather than from records,
                // under the "RecordListBean" key.
                bundle.putSerializable("RecordListBean", (Serializable) adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        adapter = new RefundRecordAdapter(this);
        listView.setAdapter(adapter);
        // userInfo2 supplies the account, project and login fields that requestRecords sends, so
        // it is loaded before the request.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        requestRecords();
    }

    private void initView() {
        initTitleBar("退款记录");
        listView = (ListView) findViewById(R.id.list_view_refund);
    }

    private void requestRecords() {
        Map<String, String> map = new HashMap<>();
        map.put("AccID", "" + userInfo2.AccID);
        map.put("PrjID", "" + userInfo2.PrjID);
        // The phone and login code are joined with a comma; for example, phone "123" and code
        // "abc" give "123,abc".
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("refundRecord", map);
    }

    @Override
    public void onDataSuccess(String response, String tag) {
        // The tag is not checked because this screen issues only the "refundRecord" request. A
        // response without data leaves the current list and records unchanged.
        RefundMoneyRecordEntity entity = new Gson().fromJson(response, RefundMoneyRecordEntity.class);
        if (entity.getData() != null) {
            records = entity.getData().getRecordList();
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is needed when a request ends, since the list is updated only in onDataSuccess.
     */
    @Override
    public void onRequestFinished() {

    }
}
