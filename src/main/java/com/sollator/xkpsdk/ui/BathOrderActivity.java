/*
 * Lets the user drill down through area levels in a popup list, pick a bathroom, see its water
 * meters, and book a use code for it. Each server reply arrives in onDataSuccess, keyed by the tag
 * its request passed to load. Area replies set areaMark from the first item and open or refresh
 * the popup. A floor pick fetches bathrooms, which are wrapped as level-4 AreaInfo items, and a
 * bathroom pick fetches its meters. The meter reply commits the pending bathroom ID and closes the
 * popup; the order button then checks the bath account and either offers recharge or goes straight
 * to the appointment request.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.AreaAdapter2;
import com.sollator.xkpsdk.adapter.BathWaterMeterAdapter;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.AreaInfo;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.databean.BathRoomInfo;
import com.sollator.xkpsdk.databean.BathWaterMeterInfo;
import com.sollator.xkpsdk.databean.OrderMoneyBean;
import com.sollator.xkpsdk.response.AppointmentBathCodeResponse;
import com.sollator.xkpsdk.response.AreaInfoResponse;
import com.sollator.xkpsdk.response.BathRoomResponse;
import com.sollator.xkpsdk.response.FindBathWaterMeterResponse;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.MyGridView;
import com.sollator.xkpsdk.widget.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * One onClick handles both the area selector text and the order button.
 */
public class BathOrderActivity extends RxBaseNetActivity implements View.OnClickListener {

    /**
     * Filled only from a water meter reply, with the free and in-use device counts.
     */
    private TextView tvFreeCount;
    private TextView tvUseCount;
    /**
     * Opens the area popup when tapped and anchors it. It shows an up or down arrow for the
     * popup's state, and after dismissal shows the chosen path without its prefix.
     */
    private TextView queryView;
    private MyGridView gridView;
    /**
     * Enabled once a water meter reply loads; a tap books only if bathroomId is set.
     */
    private Button orderButton;

    /**
     * Created when the popup must show while none is on screen; while it stays open, later lists
     * reuse popupView.
     */
    private PopupDialog popupWindow;
    private View popupView;
    private ListView popupList;
    private LinearLayout popupBackLayout;
    private TextView popupContentText;

    private AreaAdapter2 areaAdapter;
    private BathWaterMeterAdapter meterAdapter;

    // 区域信息（1-4级）
    private List<AreaInfo> zoneList;
    /**
     * Like zoneList, each level list is kept after its reply so the back row can show it again
     * without a new request.
     */
    private List<AreaInfo> buildingList;
    private List<AreaInfo> floorList;

    private List<BathWaterMeterInfo> meterList;
    /**
     * Bathrooms from findBathRooms, wrapped as AreaInfo with mark 4 so the same adapter and click
     * path handle them.
     */
    private List<AreaInfo> roomList;

    /**
     * Reused breadcrumb: each item click rebuilds it as the prefix 已选： plus the non-empty names
     * joined by -, and dismissal strips the three-character prefix in place.
     */
    private StringBuffer selectedText;

    /**
     * Names picked at each level; all are cleared on dismissal, and the back row clears the one
     * for the level it leaves.
     */
    private String zoneName;
    private String buildingName;
    private String floorName;
    private String roomName;

    /**
     * Replaced by the account reply's minimum divided by 1000 when that reply's status is 1.
     */
    private float minMoney = 5f;
    /**
     * Level of the list in the popup: 1 to 3 comes from the server's AreaMark, and 4 is set here
     * for bathrooms. It decides which request an item click sends and which list the back row
     * shows.
     */
    private int areaMark;
    /**
     * Only a loaded water meter reply sets this to a real ID, and every popup item click clears it.
     * Booking is allowed only while it is non-empty.
     */
    private String bathroomId;
    /**
     * ID of the bathroom whose meters were last requested. It is copied into bathroomId only when
     * that reply has meters, so a failed or empty reply leaves booking blocked.
     */
    private String pendingBathroomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bath_order);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);

        // Views must be bound before initData, which hands gridView its adapter.
        initView();
        initData();
    }

    private void initData() {
        // The user read here supplies PrjID, AccID, TelPhone and loginCode to every request below,
        // so it is loaded before the first request.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);

        // Area 0 asks for the top level; the reply is handled in onDataSuccess under the areainfo
        // tag.
        requestAreaInfo(0);

        selectedText = new StringBuffer();
        areaAdapter = new AreaAdapter2(this);
        meterAdapter = new BathWaterMeterAdapter(this);
        gridView.setAdapter(meterAdapter);
    }

    private void initView() {
        initTitleBar("澡堂");

        tvFreeCount = (TextView) findViewById(R.id.bath_order_dev_status_1);
        tvUseCount = (TextView) findViewById(R.id.bath_order_dev_status_2);
        queryView = (TextView) findViewById(R.id.bath_order_query_tv);
        gridView = (MyGridView) findViewById(R.id.bath_order_gv);
        orderButton = (Button) findViewById(R.id.bath_order_btn);

        queryView.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    // 获取区域信息
    private void requestAreaInfo(int AreaID) {
        Map<String, String> maps = new HashMap<>();
        maps.put("AreaID", String.valueOf(AreaID));
        maps.put("PrjID", String.valueOf(userInfo2.PrjID));
        // Every request sends loginCode as the phone and login code joined by a comma.
        maps.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("areainfo", maps);
    }

    // 获取澡堂列表信息
    private void requestBathRooms(int floodId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("floorId", String.valueOf(floodId));
        maps.put("prjId", userInfo2.PrjID + "");
        maps.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("findBathRooms", maps);
    }

    // 澡堂水表信息
    private void requestWaterMeter(int ID) {
        // Remembered so the matching meter reply can commit it as bathroomId.
        pendingBathroomId = String.valueOf(ID);
        Map<String, String> maps = new HashMap<>();
        maps.put("bathroomId", pendingBathroomId);
        maps.put("prjId", String.valueOf(userInfo2.PrjID));
        maps.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("findBathWaterMeter", maps);
    }

    // 获取澡堂账户余额
    private void requestBathAccount() {
        Map<String, String> maps = new HashMap<>();
        maps.put("accId", String.valueOf(userInfo2.AccID));
        maps.put("prjId", String.valueOf(userInfo2.PrjID));
        maps.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("getBathAccount", maps);
    }

    // 预约使用
    private void requestAppointment() {
        BathCodeInfo info = Common.getBathCode(context);
        // A stored setting with isbathpasswd 0 stops here with a dialog offering to turn the code
        // on; with no stored info the request goes ahead.
        if (info != null && info.getIsbathpasswd().equals("0")) {
            showCodeSuccessDialog("使用码未开启，使用设置需开启使用码", "取消", "开启使用码");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("accId", String.valueOf(userInfo2.AccID));
        maps.put("prjId", String.valueOf(userInfo2.PrjID));
        // Reached only after onClick saw a non-empty bathroomId, through the account reply or the
        // recharge dialog.
        maps.put("bathroomId", bathroomId);
        maps.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("appointmentBathCode", maps);
    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void onDataSuccess(String result, String tag) {
        if (tag.equals("areainfo")) {
            AreaInfoResponse resp = JsonUtils.fromJson(result, AreaInfoResponse.class);
            if (resp != null && resp.getArlist() != null && !resp.getArlist().isEmpty()) {
                // The level comes from the first item only, and the whole list is stored under it.
                // A mark outside 1 to 3 stores and shows nothing.
                areaMark = resp.getArlist().get(0).AreaMark;
                switch (areaMark) {
                    case 1:
                        zoneList = resp.getArlist();
                        showAreaPopup(zoneList);
                        break;
                    case 2:
                        buildingList = resp.getArlist();
                        showAreaPopup(buildingList);
                        break;
                    case 3:
                        floorList = resp.getArlist();
                        showAreaPopup(floorList);
                        break;
                }
            } else {
                showMessage(getString(R.string.no_data));
            }
        } else if (tag.equals("findBathRooms")) {
            BathRoomResponse response = JsonUtils.fromJson(result, BathRoomResponse.class);
            if (response != null && response.getData() != null && !(response.getData().getList().isEmpty())) {
                // Bathrooms carry no AreaMark, so level 4 is set here before they are wrapped.
                areaMark = 4;
                List<BathRoomInfo> list = response.getData().getList();
                roomList = new ArrayList<>();
                for (BathRoomInfo info : list) {
                    // Each bathroom ID becomes the AreaID that a later item click passes to
                    // requestWaterMeter.
                    roomList.add(new AreaInfo(areaMark, info.getBathroomId(), info.getBathroomName()));
                }
                showAreaPopup(roomList);
            } else {
                showMessage(getString(R.string.no_data));
            }
        } else if (tag.equals("findBathWaterMeter")) {
            FindBathWaterMeterResponse response = JsonUtils.fromJson(result, FindBathWaterMeterResponse.class);
            if (response != null && response.getData() != null && !(response.getData().getList().isEmpty())) {
                meterList = response.getData().getList();
                meterAdapter.setItems(meterList);
                meterAdapter.notifyDataSetChanged();

                // Only now does the chosen bathroom become bookable. The ID comes from the
                // request, not from the reply.
                bathroomId = pendingBathroomId;
                orderButton.setEnabled(true);
                tvFreeCount.setText(String.format(Locale.getDefault(), "空闲：%d台", response.getData().getFreeCount()));
                tvUseCount.setText(String.format(Locale.getDefault(), "使用中：%d台", response.getData().getUseCount()));

                // Dismissal runs the listener that moves the breadcrumb into queryView and clears
                // the names.
                popupWindow.dismiss();

            } else {
                showMessage(getString(R.string.no_data));
            }
        } else if (tag.equals("getBathAccount")) {
            OrderMoneyBean bean = new Gson().fromJson(result, OrderMoneyBean.class);
            // Status 0 offers recharge or continue, and status 1 records the minimum and books
            // straight away; other values do nothing.
            int status = Integer.parseInt(bean.getData().getStatus());
            switch (status) {
                case 0:
                    showRechargeDialog(bean.getMessage(), "继续", "充值");
                    break;
                case 1:
                    minMoney = bean.getData().getMinMoney() / 1000;
                    requestAppointment();
                    break;
            }
        } else if (tag.equals("appointmentBathCode")) {
            AppointmentBathCodeResponse response = JsonUtils.fromJson(result, AppointmentBathCodeResponse.class);
            if (response != null) {
                // Code 0 opens the booking info screen and closes this one. Codes 3, 4 and 5 show
                // their own dialogs, and any other code shows the server message; a null reply
                // shows nothing.
                if (response.getError_code().equals("0")) {
                    startActivity(new Intent(this, BathOrderInfoActivity.class));
                    finish();
                } else if (response.getError_code().equals("3")) {
                    showNoticeDialog("澡位已满,请稍后重试", "取消");
                } else if (response.getError_code().equals("4")) {
                    showCodeSettingDialog("使用码未设置，使用设置需设置使用码", "取消", "设置使用码");
                    // The stored bath code info is cleared along with the dialog.
                    Common.saveBathCode(context, null);
                } else if (response.getError_code().equals("5")) {
                    showConfirmDialog("使用码在有效期内未使用且没取消预约，当天不能再次预约使用", "确定");
                } else {
                    showMessage(response.getMessage());
                }
            }
        }
    }

    private void showAreaPopup(List<AreaInfo> list) {

        // An open popup only gets its list swapped. Otherwise a new view and popup are built,
        // shown below queryView, and given a dismiss listener.
        if (popupWindow != null && popupWindow.getPopupWindow().isShowing()) {
            bindPopupViews(popupView, list);
        } else {
            popupView = LayoutInflater.from(this).inflate(R.layout.pop_bath_order_style, null);
            bindPopupViews(popupView, list);
            popupWindow = new PopupDialog.PopupDialogBuilder(this)
                    .setContentView(popupView)
                    .setSoftInputMode(16)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAsDropDown(queryView);

            // The listener is attached only when a popup is created; it restores the arrow, text
            // and colour of queryView.
            popupWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    queryView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.pull_down), null);
                    // 去掉"已选："前缀后显示所选区域
                    if (selectedText.length() > 3 && selectedText.toString().contains("已选：")) {
                        // Example: 已选：A-B becomes A-B. Because delete changes selectedText itself,
                        // a second dismissal without a new click finds no prefix and leaves the
                        // text alone.
                        queryView.setText(selectedText.delete(0, 3).toString());
                    }
                    queryView.setTextColor(getResources().getColor(R.color.color_333333));

                    // 清空缓存
                    zoneName = "";
                    buildingName = "";
                    floorName = "";
                    roomName = "";
                }
            });
        }
    }

    private void bindPopupViews(View view, final List<AreaInfo> list) {

        // Views are looked up again on each bind, so these fields point into the current
        // popupView.
        popupList = (ListView) view.findViewById(R.id.bath_order_pop_list);
        popupBackLayout = (LinearLayout) view.findViewById(R.id.bath_order_back_layout);
        popupContentText = (TextView) view.findViewById(R.id.bath_order_content_tv);

        queryView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.pull_up), null);

        // The one areaAdapter serves every level; setItems swaps its contents.
        popupList.setAdapter(areaAdapter);
        areaAdapter.setItems(list);
        areaAdapter.notifyDataSetChanged();

        // Listeners are replaced on each bind, and they read areaMark and the level lists at click
        // time.
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The breadcrumb restarts from the prefix and bathroomId is cleared, so any pick
                // disables booking until a new meter reply arrives.
                selectedText.delete(0, selectedText.length());
                selectedText.append("已选：");
                bathroomId = "";

                // areaMark still holds the level of the shown list; the reply to the request sent
                // here changes it.
                switch (areaMark) {
                    case 1:
                        if (zoneList != null && !zoneList.isEmpty()) {
                            // position indexes the stored list for this level, which is the list
                            // the adapter shows.
                            requestAreaInfo(zoneList.get(position).AreaID);
                            zoneName = zoneList.get(position).AreaName;
                        }

                        break;
                    case 2:
                        if (buildingList != null && !buildingList.isEmpty()) {
                            requestAreaInfo(buildingList.get(position).AreaID);
                            buildingName = buildingList.get(position).AreaName;
                        }

                        break;
                    case 3:
                        if (floorList != null && !floorList.isEmpty()) {
                            requestBathRooms(floorList.get(position).AreaID);
                            floorName = floorList.get(position).AreaName;
                        }
                        break;
                    case 4:
                        if (roomList != null && !roomList.isEmpty()) {
                            requestWaterMeter(roomList.get(position).AreaID);
                            roomName = roomList.get(position).AreaName;
                        }
                        break;
                }

                // Example: zone A, then building B, then floor F, then room R gives 已选：A-B-F-R.
                if (!TextUtils.isEmpty(zoneName))
                    selectedText.append(zoneName);
                if (!TextUtils.isEmpty(buildingName))
                    selectedText.append("-").append(buildingName);
                if (!TextUtils.isEmpty(floorName))
                    selectedText.append("-").append(floorName);
                if (!TextUtils.isEmpty(roomName))
                    selectedText.append("-").append(roomName);

                // The popup shows the path at once, before the reply for this pick arrives.
                popupContentText.setText(selectedText.toString());
            }
        });

        popupBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps up one level, shows the cached list again and clears the name of the
                // level it leaves; at level 1 it does nothing.
                switch (areaMark) {
                    case 4:
                        // showAreaPopup runs before areaMark changes; the popup is already open,
                        // so it only swaps the list.
                        showAreaPopup(floorList);
                        areaMark = 3;
                        roomName = "";
                        break;
                    case 3:
                        showAreaPopup(buildingList);
                        areaMark = 2;
                        floorName = "";
                        break;
                    case 2:
                        showAreaPopup(zoneList);
                        areaMark = 1;
                        buildingName = "";
                        break;
                }
            }
        });
    }


    /**
     * Every dialog helper returns without showing anything when messageDialog is null. Each one
     * reconfigures the same shared dialog before showing it.
     */
    private void showNoticeDialog(String content, String buttonContent) {
        if (messageDialog == null)
            return;
        messageDialog.withTitle("")
                .withDialogType(4)
                .withMessage(content)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(buttonContent)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                }).show();
    }

    private void showConfirmDialog(String content, String buttonContent) {
        if (messageDialog == null)
            return;
        messageDialog.withTitle("")
                .withDialogType(7)
                .withMessage(content)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(buttonContent)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                }).show();
    }

    /**
     * The right button leads to CodeSettingActivity; this dialog is used when the server reports
     * that no code is set.
     */
    private void showCodeSettingDialog(String content, String leftText, String rightText) {
        if (messageDialog == null) return;
        messageDialog.withTitle("")
                .withDialogType(7)
                .withMessage(content)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(leftText)
                .withButton2Text(rightText)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        startActivity(new Intent(BathOrderActivity.this, CodeSettingActivity.class));
                    }
                }).show();
    }

    /**
     * The right button opens CodeSettingSucessActivity; this dialog is used when the stored
     * setting has the code turned off.
     */
    private void showCodeSuccessDialog(String content, String leftText, String rightText) {
        if (messageDialog == null) return;
        messageDialog.withTitle("")
                .withDialogType(7)
                .withMessage(content)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(leftText)
                .withButton2Text(rightText)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        startActivity(new Intent(BathOrderActivity.this, CodeSettingSucessActivity.class));
                    }
                }).show();
    }

    /**
     * The left button books anyway, the right one opens RechageActivity, and the close button only
     * dismisses.
     */
    private void showRechargeDialog(String content, String leftText, String rightText) {
        if (messageDialog == null) return;
        messageDialog.withTitle("")
                .withDialogType(1)
                .withMessage(content)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(leftText)
                .withButton2Text(rightText)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        // Continue still books, without a second account check.
                        requestAppointment();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        startActivity(new Intent(BathOrderActivity.this, RechageActivity.class));
                    }
                }).setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bath_order_query_tv) {
            // The selector always restarts from the zone list, which is marked as level 1 after it
            // is shown.
            showAreaPopup(zoneList);
            areaMark = 1;
        } else if (v.getId() == R.id.bath_order_btn) {
            // bathroomId is empty until a meter reply loads and again after any item click, so
            // booking needs a finished bathroom pick.
            if (bathroomId == null || bathroomId.equals("")) {
                showMessage("请选择澡堂");
            } else {
                requestBathAccount();
            }
        }
    }
}
