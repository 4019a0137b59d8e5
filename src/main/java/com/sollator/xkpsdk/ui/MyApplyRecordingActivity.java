/*
 * Shows the user's application records: it loads them through the presenter's "refundByID"
 * request, turns each record's date into epoch milliseconds, sorts them newest first and hands
 * them to the list adapter. Tapping an item opens a detail screen chosen by the record's
 * applicateType, and cancelling sends a cancel request that also depends on that type. Any
 * successful response other than "refundByID" reloads the list, and so does the EventBus string
 * "rec-cancel". The activity is registered on EventBus from onCreate until onDestroy.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.ApplyRecordingAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.databean.ApplyRecordingResult;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的申请记录
 */

public class MyApplyRecordingActivity extends RsBaseNetActivity {

    ListView recordingListView;

    private ApplyRecordingAdapter adapter;
    /**
     * Replaced on every load and handed to the adapter, so the positions passed to the item
     * callbacks index into this list.
     */
    private List<ApplyRecordingBean> recordList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_recording);
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.base_color), 0);
        ButterKnife.bind(this);
        // Must run before setItemListener, which dereferences the adapter created inside
        // initViews.
        initViews();
        setItemListener();

        EventBus.getDefault().register(this);
    }

    /**
     * Reloads only for the exact string "rec-cancel" and ignores any other posted string.
     */
    @Subscribe
    public void eventMsg(String msg) {
        if (msg.equals("rec-cancel")) {
            loadRecords();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setItemListener() {
        adapter.setListener(new ApplyRecordingAdapter.ApplyAction() {

            // Type 2 opens RentReturnActivity, type 4 opens MyAirAppealDetailActivity, and every
            // other type opens RefundMoneyStatusActivity. Each screen receives the serialized
            // record under the key "ApplyRecordingBean".
            @Override
            public void onCheck(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                switch (recordList.get(position).getApplicateType()) {
                    case 2: //场地租赁
                        intent.setClass(MyApplyRecordingActivity.this, RentReturnActivity.class);
                        bundle.putSerializable("ApplyRecordingBean", recordList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 4: //空调申诉
                        intent.setClass(MyApplyRecordingActivity.this, MyAirAppealDetailActivity.class);
                        bundle.putSerializable("ApplyRecordingBean", recordList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        intent.setClass(MyApplyRecordingActivity.this, RefundMoneyStatusActivity.class);
                        bundle.putSerializable("ApplyRecordingBean", recordList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onCancel(int position) {
                // The account, project, record ID, record type and login fields are shared by all
                // three cancel requests. Their responses reach the else branch of onDataSuccess,
                // which reloads the list.
                Map<String, String> params = new HashMap<>();
                params.put("AccID", "" + userInfo2.AccID);
                params.put("PrjID", "" + userInfo2.PrjID);
                params.put("applicateID", "" + recordList.get(position).getApplicateID());
                params.put("applicateType", "" + recordList.get(position).getApplicateType());
                // The phone number and login code are sent together, joined by a comma, in one
                // field.
                params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
                switch (recordList.get(position).getApplicateType()) {
                    case 2: //场地租赁
                        // Rental cancels use a lowercase "reason" key, while the other two
                        // branches send "Reason".
                        params.put("reason", "");
                        ((PaymentPresenter) presenter).load("quzu", params);
                        break;
                    case 4: //空调申诉
                        params.put("Reason", ""); // 申诉 reason
                        // The appeal cancel sends the record's applicateID a second time, this
                        // time as RecID.
                        params.put("RecID", "" + recordList.get(position).getApplicateID());  // 申诉ID
                        ((PaymentPresenter) presenter).load("cancelAirAppeal", params);
                        break;
                    default:
                        params.put("Reason", ""); //退款 原因
                        ((PaymentPresenter) presenter).load("refundCancel", params);
                        break;
                }
            }
        });
    }

    private void initViews() {
        initTitleBar("申请记录");
        recordingListView = (ListView) findViewById(R.id.recording_lv);
        adapter = new ApplyRecordingAdapter(this);
        recordingListView.setAdapter(adapter);
        // userInfo2 must be read from the "adminInfo" preferences before loadRecords, which builds
        // its request from it.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);

        loadRecords();
    }

    private void loadRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("PrjID", "" + userInfo2.PrjID);
        params.put("AccID", "" + userInfo2.AccID);
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("refundByID", params);
    }

    @Override
    public void onDataSuccess(String resultStr, String method) {
        // Responses are routed by request name, so "refundByID" fills the list and every other
        // request name triggers a reload.
        if (method.equals("refundByID")) {
            ApplyRecordingResult res = new Gson().fromJson(resultStr, ApplyRecordingResult.class);
            // Missing data leaves the adapter's current items untouched; an empty or missing list clears them.
            if (res.getData() != null) {
                // The list object comes straight from the parsed response, so the date and sort
                // changes below act on it in place.
                recordList = res.getData().getRecordList();
                if (recordList != null && !recordList.isEmpty()) {
                    for (int i = 0; i < recordList.size(); i++) {
                        String applicateDT = recordList.get(i).getApplicateDT();
                        // Null or empty dates are skipped, and a date that fails to parse keeps
                        // its original string.
                        if (applicateDT != null && applicateDT.length() > 0) {
                            try {
                                applicateDT = formatDate(applicateDT);
                                recordList.get(i).setApplicateDT(applicateDT);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Sorts in descending order of milliseconds. For example, records at 1000 and
                    // 2000 compare as 2000 vs 1000, which is positive, so the 2000 record comes
                    // first. Records whose date is not numeric map to 0 and sink to the end.
                    Collections.sort(recordList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByDate((ApplyRecordingBean) o1, (ApplyRecordingBean) o2);
                        }

                        public int compareByDate(ApplyRecordingBean beforeData, ApplyRecordingBean afterData) {
                            // 传入的时间毫秒是long型需将其转为Long类型
                            Long first = dateMillis(beforeData.getApplicateDT());
                            // 按申请时间从新到旧排序
                            return Long.valueOf(dateMillis(afterData.getApplicateDT())).compareTo(first);
                        }
                    });
                    adapter.setItems(recordList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or missing record list clears whatever the adapter showed before.
                    recordList = new ArrayList<>();
                    adapter.setItems(recordList);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Covers the quzu, cancelAirAppeal and refundCancel responses, so a successful cancel
            // refreshes the list.
            loadRecords();
        }
    }

    /**
     * Non-numeric input, including null, yields 0 instead of throwing, which keeps the comparator
     * from failing partway through a sort.
     */
    private static long dateMillis(String dt) {
        try {
            return Long.parseLong(dt);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Parses the leading "yyyy-MM-dd" part in the default time zone and returns local midnight as
     * a decimal millisecond string. It throws ParseException when the string does not begin with
     * such a date.
     */
    public static String formatDate(String date) throws ParseException {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); //小写的mm表示的是分钟
        return String.valueOf(sdf1.parse(date).getTime());
    }

    /**
     * This screen does nothing once a request finishes.
     */
    @Override
    public void onRequestFinished() {

    }
}
