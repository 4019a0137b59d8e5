/*
 * Drives a home screen that shows a promotion list and the latest push message, and routes taps on
 * service tiles to device, payment and message screens. onCreate reads the stored user from the
 * inherited adminPrefs and opens a project-binding screen when PrjID is 0. It also registers a
 * local broadcast receiver that reloads push messages. On first inflation loadSpreads and
 * loadPushMessages post forms over OkHttp, and their callbacks switch to the UI thread to fill
 * spreadList or set the message title. Pull-to-refresh repeats both, and the bath tile's status
 * reply arrives through onDataSuccess.
 */
package com.sollator.xkpsdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.NewsAdapter;
import com.sollator.xkpsdk.base.NetFragment;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.MsgPush;
import com.sollator.xkpsdk.databean.MsgPushResult;
import com.sollator.xkpsdk.databean.MsgQueryList;
import com.sollator.xkpsdk.databean.MsgQuerySpread;
import com.sollator.xkpsdk.jpush.PushUtils2;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.FindBathCodeStatusResponse;
import com.sollator.xkpsdk.ui.AirChoseActivity;
import com.sollator.xkpsdk.ui.BathChoseActivity;
import com.sollator.xkpsdk.ui.BathOrderActivity;
import com.sollator.xkpsdk.ui.BathOrderInfoActivity;
import com.sollator.xkpsdk.ui.BindPrjIDActivity;
import com.sollator.xkpsdk.ui.DrinkChoseActivity;
import com.sollator.xkpsdk.ui.H5Activity;
import com.sollator.xkpsdk.ui.MessageCenterActivity;
import com.sollator.xkpsdk.ui.MessageDetailActivity;
import com.sollator.xkpsdk.ui.PushMessageCenter;
import com.sollator.xkpsdk.ui.RechageActivity;
import com.sollator.xkpsdk.ui.SearchBratheDeviceActivity;
import com.sollator.xkpsdk.ui.WashingChosActivity;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.LoadingDialog2;
import com.sollator.xkpsdk.widget.MyListView;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OneFragment extends NetFragment implements View.OnClickListener {

    public static boolean firstLoad = true;

    private View rootView2;
    private TextView messageText;
    private TextView pushMessageText;
    private LoadingDialog2 loadingDialog;
    /**
     * 首页标题
     */
    private TextView titleText;

    /**
     * The first item of the latest push reply. It stays null until a reply with data arrives, and
     * until then tapping the message text does nothing.
     */
    private MsgPush currentPush;
    /**
     * Kept so that a recreated view can restore the message text without another request.
     */
    private String pushTitle;
    private MsgPushResult pushResult;

    private LinearLayout rechargeLayout;
    private LinearLayout scanLayout;
    private NewsAdapter adapter;



    private RelativeLayout washLayout;
    private RelativeLayout ironLayout;
    private RelativeLayout waterLayout;
    private RelativeLayout blowerLayout;
    private RelativeLayout chargeLayout;
    private RelativeLayout otherLayout;
    private RelativeLayout airLayout;
    private RelativeLayout bathLayout;

    private MyListView listView;
    private SmartRefreshLayout refreshLayout;
    private ScrollView scrollView;

    private TextView moreMessageText;


    /**
     * Promotion items gathered from querySpread replies. Item clicks index this list by position,
     * so it must hold the same items the adapter shows.
     */
    private List<MsgQuerySpread> spreadList = new ArrayList();
    /**
     * Set to 1 after the first 20-pixel scroll nudge so the nudge is not repeated.
     */
    private int scrollFlag = 0;

    private MessageReceiver messageReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userInfo3 and adminPrefs come from the base class. When PrjID is 0 the binding screen is
        // started, but onCreate carries on, so the receiver is still registered and the first
        // loads later run with PrjID 0.
        userInfo3 = Common.getUserInfo(adminPrefs);
        if (userInfo3.PrjID == 0) {
            startActivity(new Intent(getActivity(), BindPrjIDActivity.class));
        }
        messageReceiver = new MessageReceiver();
        messageReceiver.fragment = this;
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment instance rather than its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver,
                new IntentFilter("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding and the first data load run only when no view exists yet. Returning to the
        // fragment reuses the cached view and whatever data was already loaded.
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.fragment_one, container, false);
            bindViews(rootView2);
            initListeners();
            loadData();
        }
        // On later calls the cached list and title are pushed back into the views, which restores
        // the screen without waiting for the network.
        if (spreadList != null && spreadList.size() > 0) {
            adapter.setItems(spreadList);
        }
        if (pushTitle != null && pushTitle.length() > 0) {
            messageText.setText(pushTitle);
        }
        return rootView2;
    }

    /**
     * 加载推广列表和推送消息
     */
    private void loadData() {
        // Both requests are asynchronous and independent, so either reply may arrive first.
        loadSpreads();
        loadPushMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View v) {
        titleText = v.findViewById(R.id.title_txt);
        refreshLayout = v.findViewById(R.id.home_refreshLayout);
        scrollView = v.findViewById(R.id.scrollView);
        rechargeLayout = (LinearLayout) v.findViewById(R.id.one_rechange);
        scanLayout = (LinearLayout) v.findViewById(R.id.one_scan);
        washLayout = (RelativeLayout) v.findViewById(R.id.one_xizao);
        ironLayout = (RelativeLayout) v.findViewById(R.id.one_xiyi);
        waterLayout = (RelativeLayout) v.findViewById(R.id.one_yinshui);
        blowerLayout = (RelativeLayout) v.findViewById(R.id.one_chuifengji);
        chargeLayout = (RelativeLayout) v.findViewById(R.id.one_chongdian);
        otherLayout = (RelativeLayout) v.findViewById(R.id.one_other);
        airLayout = (RelativeLayout) v.findViewById(R.id.one_air);
        bathLayout = (RelativeLayout) v.findViewById(R.id.one_baths);
        moreMessageText = v.findViewById(R.id.one_more_message);
        messageText = v.findViewById(R.id.one_message);
        pushMessageText = v.findViewById(R.id.query_push_message);
        listView = (MyListView) v.findViewById(R.id.one_list);

        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);

        washLayout.setOnClickListener(this);
        ironLayout.setOnClickListener(this);
        waterLayout.setOnClickListener(this);
        blowerLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        airLayout.setOnClickListener(this);
        bathLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        moreMessageText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        pushMessageText.setOnClickListener(this);

        // Scrolls the view 20 pixels down once on first binding.
        if (scrollFlag == 0) {
            scrollView.smoothScrollBy(0, 20);
            scrollFlag = 1;
        }

        // The layout's own title is replaced only when Common.HOME_TITLE is non-empty.
        if (!TextUtils.isEmpty(Common.HOME_TITLE)) {
            titleText.setText(Common.HOME_TITLE);
        }
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into spreadList, which relies on
                // the adapter holding the same list in the same order.
                String url = spreadList.get(position).getSpreadURL();
                // Only URLs that match Android's WEB_URL pattern open H5Activity; a null or
                // non-matching URL ignores the tap without any message.
                if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), H5Activity.class);
                    intent.putExtra("h5_tag", "querySpread");
                    intent.putExtra("h5_url", spreadList.get(position).getSpreadURL());
                    startActivity(intent);
                }
            }
        });

        // Load-more is switched off, so the only gesture left is pull-to-refresh.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // loadSpreads appends to spreadList, so the list is cleared first. Without this,
                // refreshing a list of 3 items would show 6.
                spreadList.clear();
                loadSpreads();
                loadPushMessages();
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.one_xizao) {// 洗澡
            Intent bathIntent = new Intent(getActivity(), BathChoseActivity.class);
            startActivity(bathIntent);

        } else if (v.getId() == R.id.one_xiyi) {// 洗衣

            Intent ironingIntent = new Intent(getActivity(), WashingChosActivity.class);
            startActivity(ironingIntent);

        } else if (v.getId() == R.id.one_yinshui) {// 饮水

            Intent drinkIntent = new Intent(getActivity(), DrinkChoseActivity.class);
            drinkIntent.putExtra("capture_type", 5);
            startActivity(drinkIntent);

        } else if (v.getId() == R.id.one_chuifengji) {// 吹风机

            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 7);
            startActivity(intent);

        } else if (v.getId() == R.id.one_chongdian) {// 充电宝
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 8);
            startActivity(intent);

        } else if (v.getId() == R.id.one_other) {// 其他设备

            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("capture_type", 255);
            startActivity(intent);
        } else if (v.getId() == R.id.one_air) {// 空调

            // With no bound air device stored, the user is sent to the device search screen;
            // otherwise straight to the choice screen. Both receive capture_type 9.
            if (Common.getBindAirDeviceInfo(adminPrefs) == null) {

                Intent intent = new Intent(getActivity(), SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 9);
                startActivity(intent);

            } else {

                Intent intent = new Intent(getActivity(), AirChoseActivity.class);
                intent.putExtra("capture_type", 9);
                startActivity(intent);

            }


        } else if (v.getId() == R.id.one_baths) {// 洗浴

            // User info is read again at tap time because a project may have been bound after
            // onCreate ran, for example through the binding screen it opened.
            userInfo3 = Common.getUserInfo(adminPrefs);
            if (userInfo3.PrjID == 0) {
                showBindDialog("请先绑定项目,充值后再使用");
                return;
            }

            // The reply arrives later in onDataSuccess under the tag "findBathStatus".
            queryBathStatus();

        } else if (v.getId() == R.id.one_rechange) {// 充值

            Intent payIntent = new Intent(getActivity(), RechageActivity.class);
            startActivity(payIntent);

        } else if (v.getId() == R.id.one_scan) {

            Intent payIntent = new Intent(getActivity(), CaptureActivity.class);
            payIntent.putExtra("capture_type", 255);
            startActivity(payIntent);

        } else if (v.getId() == R.id.one_more_message) {

            Intent payIntent = new Intent(getActivity(), MessageCenterActivity.class);
            startActivity(payIntent);

        } else if (v.getId() == R.id.one_message) {

            // Nothing is opened until a push reply with data has set currentPush.
            if (currentPush == null)
                return;

            Intent lIntent = new Intent(getActivity(), MessageDetailActivity.class);
            Bundle lBundle = new Bundle();
            lBundle.putSerializable("MsgPush", currentPush);
            lIntent.putExtras(lBundle);
            startActivity(lIntent);

        } else if (v.getId() == R.id.query_push_message) {

            Intent payIntent = new Intent(getActivity(), PushMessageCenter.class);
            startActivity(payIntent);

        }
    }


    /**
     * Builds a two-button bind dialog through the inherited dialogHelper and does nothing if the
     * helper is null. The first button opens device search with capture_type 4, the second opens
     * the capture screen with 255, and the close button dismisses the dialog.
     */
    private void showBindDialog(String msg) {
        if (dialogHelper == null) {
            return;
        }

        dialogHelper.withTitle("").withDialogType(2)
                .withMessage(msg)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text("搜索绑定")
                .withButton2Text("扫码绑定")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent lMeIntent = new Intent(getActivity(),
                                SearchBratheDeviceActivity.class);
                        lMeIntent.putExtra("capture_type", 4);
                        startActivity(lMeIntent);
                    }
                }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lMeIntent = new Intent(getActivity(),
                        CaptureActivity.class);
                lMeIntent.putExtra("capture_type",
                        255);
                startActivity(lMeIntent);
            }
        }).setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHelper.dismiss();
            }
        }).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, pairing the two calls.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                    messageReceiver);
    }


    /**
     * 获取设备状态
     */
    private void queryBathStatus() {
        // loginCode joins phone and code with a comma; for example, TelPhone "555" and loginCode
        // "abc" give "555,abc". The form requests below send it the same way.
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo3.AccID));
        params.put("prjId", String.valueOf(userInfo3.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo3.TelPhone, userInfo3.loginCode));
        ((PaymentPresenter) presenter).load("findBathStatus", params);
    }


    private void loadSpreads() {
        // When the device reports no connection, a dialog is shown and no request is sent.
        if (Common.isNetWorkConnected(getActivity()) == false) {
            Common.showNoNetworkDailog(dialogHelper, getActivity());
            return;
        }
        // The form sends the project id, a fixed CurNum of "1", the joined login code, the
        // platform name, and the app's version and secretToken from MyApp.
        FormBody body2 = new FormBody.Builder()
                .add("PrjID", "" + userInfo3.PrjID)
                .add("CurNum", "1")
                .add("loginCode",
                        userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android").add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken).build();

        Request request = new Request.Builder().url(Common.BASE_URL + "querySpread")
                .post(body2).build();
        // OkHttp runs enqueue callbacks on a background thread, which is why every view update
        // below goes through runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // A failed request starts the outside-network probe, which decides between a toast
                // and setting networkState to -1.
                OneFragment.this.checkNetwork();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // An OkHttp response body can be read only once, so its text is captured here and
                // reused by the UI-thread runnable.
                final String responseText = response.body().string();

                // Invalid responses are dropped before networkState is touched and before the UI is
                // updated.
                if (!CommonUtils.isValidResponse(responseText)) {
                    return;
                }
                // A valid reply marks the network state as 1 before the refresh indicator is
                // stopped.
                MyApp.networkState = 1;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // getActivity() is null once the fragment is detached; the parsed reply is then
                // dropped without touching any view.
                if (OneFragment.this.getActivity() != null) {
                    OneFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            MsgQueryList msgQueryList = gson.fromJson(responseText.toString(),
                                    MsgQueryList.class);
                            if (msgQueryList == null) {
                                return;
                            }
                            // Error code "0" is success. Items are appended to spreadList, and a
                            // reply with empty or null data swaps in a new empty list and hands it
                            // to the adapter.
                            if (msgQueryList.getError_code().equals("0")) {
                                if (msgQueryList.getData() != null
                                        && msgQueryList.getData().size() > 0) {
                                    for (int i = 0; i < msgQueryList.getData().size(); i++) {
                                        spreadList.add(msgQueryList.getData().get(i));
                                    }
                                    if (adapter != null) {
                                        adapter.setItems(spreadList);
                                    }
                                } else {
                                    spreadList = new ArrayList<>();
                                    adapter.setItems(spreadList);
                                }
                                // setItems is followed by an explicit notify so the list view
                                // redraws in both branches.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Error code "7" hands the server message to Common.logout2. Any
                                // other code only shows that message as a toast.
                                if (msgQueryList.getError_code().equals("7")) {
                                    Common.logout2(getActivity(), adminPrefs, dialogHelper,
                                            msgQueryList.getMessage());
                                } else {
                                    Toast.makeText(OneFragment.this.getActivity(), msgQueryList.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    private void loadPushMessages() {
        // Sends the same form fields as loadSpreads to queryPushMsg, but without the connectivity
        // check first.
        FormBody body2 = new FormBody.Builder()
                .add("PrjID", "" + userInfo3.PrjID)
                .add("CurNum", "1")
                .add("loginCode", userInfo3.TelPhone + "," + userInfo3.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken).build();

        Request request = new Request.Builder().url(Common.BASE_URL + "queryPushMsg").post(body2)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                // The refresh indicator is stopped before the reply is validated, so an invalid
                // reply still ends the pull-to-refresh spinner.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (!CommonUtils.isValidResponse(responseText)) {
                    return;
                }
                if (OneFragment.this.getActivity() != null) {
                    OneFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            pushResult = gson.fromJson(
                                    responseText.toString(), MsgPushResult.class);
                            // Only the first pushed message is used. A reply with no data leaves
                            // the previous currentPush and title in place.
                            if (pushResult.getData() != null
                                    && pushResult.getData().size() > 0) {
                                currentPush = pushResult.getData().get(0);
                                pushTitle = pushResult.getData().get(0).getPushtitle();
                                messageText.setText(pushTitle);
                            }
                        }
                    });

                }
            }
        });
    }




    /**
     * 请求外网确认网络是否可用
     */
    private void checkNetwork() {

        // With no connectivity at all, only the dialog is shown and no probe is sent.
        if (Common.isNetWorkConnected(getActivity()) == false) {

            Common.showNoNetworkDailog(dialogHelper, getActivity());

            return;
        }

        // The probe uses its own client with 10-second connect, write and read timeouts and the
        // app-wide MyApp.proxy, separate from the inherited httpClient.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .proxy(MyApp.proxy)
                .build();

        mOkHttpClient.newCall(new Request.Builder().url("https://www.baidu.com/").get().build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Probe failure shows a toast on the UI thread, and only while the
                        // fragment is still attached.
                        if (OneFragment.this.getActivity() != null) {

                            OneFragment.this.getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    Toast.makeText(getActivity(), "加载失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        // A probe that gets any response sets networkState to -1, and the response
                        // is closed to release its connection.
                        MyApp.networkState = -1;
                        response.close();

                    }
                }

        );
    }


    @Override
    public void onDataSuccess(final String responseText, String tag) {
        // Every presenter reply is logged at error level before the tag is checked.
        Log.e("super", responseText);
        if (tag.equals("findBathStatus")){
            BathCodeInfo bathCodeInfo;
            // A reply that fails to parse, or that has no data, leads to no screen change.
            FindBathCodeStatusResponse responseData = JsonUtils.fromJson(responseText,FindBathCodeStatusResponse.class);
            if (responseData != null && responseData.getData() != null) {
                String upStatusID = responseData.getData().getUpStatusID();
                Intent lintent2 = new Intent();

                // Status "0" or "1" opens BathOrderInfoActivity with the whole status response and
                // TURN_FROM 200. Status "2" opens BathOrderActivity, and any other value leaves
                // the intent without a target.
                if(upStatusID.equals("0") || upStatusID.equals("1")){

                    // The bath code is updated only when a record is already stored; if none
                    // exists, nothing is saved.
                    bathCodeInfo = Common.getBathCode(context);
                    if (bathCodeInfo != null) {
                        bathCodeInfo.setBathCode(responseData.getData().getBathCode());
                        Common.saveBathCode(context, bathCodeInfo);
                    }

                    if (getActivity() != null) {
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("BATH_CODE_STATUS", responseData);
                        bundle3.putInt("TURN_FROM", 200);
                        lintent2.putExtras(bundle3);
                        lintent2.setClass(getActivity(), BathOrderInfoActivity.class);

                    }
                }else if(upStatusID.equals("2")){
                    if (OneFragment.this.getActivity() != null) {
                        lintent2.setClass(getActivity(), BathOrderActivity.class);
                    }
                }
                // The component is still null when the status matched no branch or the activity
                // was gone, so nothing starts in those cases.
                if (lintent2.getComponent() != null) {
                    startActivity(lintent2);
                }
            }
        }
    }

    /**
     * The first call creates and shows the dialog through createLoadingDialog. show() is called on
     * later calls, and only when the dialog is not already showing.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) loadingDialog = CommonUtils.getInstance().createLoadingDialog(getContext(), "加载");
        else if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before showLoading
        // is harmless.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onRequestFinished() {

    }


    /**
     * Holds a back-reference to its fragment, set in onCreate, and reloads push messages from the
     * server whenever the push-received action arrives.
     */
    public class MessageReceiver extends BroadcastReceiver {
        OneFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action string is compared again because onReceive may be called with any
                // intent; only this action triggers a reload.
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {

                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");


                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!PushUtils2.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    // The server is queried again rather than using the broadcast payload, so the
                    // title comes from the same source as on first load.
                    fragment.loadPushMessages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
