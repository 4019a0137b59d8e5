/*
 * Lets an administrator pick a project, drill down through area levels to one bathroom, and then
 * send a set-machine-number or exit request for it. onCreate reads the stored admin info and asks
 * for the project's device list. Clicks build parameter maps and pass them to the presenter under
 * a key string. onDataSuccess branches on that same key to fill the project popup, the bathroom
 * popup or the rows of device labels. areaLevel, the per-level area lists, the chosen names,
 * selectedText and bathroomId are shared by the response handler and the bathroom popup's item and
 * back handlers.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.AreaAdapter2;
import com.sollator.xkpsdk.adapter.ProjectInfoAdapter;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.AreaInfo;
import com.sollator.xkpsdk.databean.BathRoomInfo;
import com.sollator.xkpsdk.databean.DeviceTypeInfo;
import com.sollator.xkpsdk.databean.ProjectInfo;
import com.sollator.xkpsdk.response.AreaInfoResponse;
import com.sollator.xkpsdk.response.BathRoomResponse;
import com.sollator.xkpsdk.response.GetSmallDevIdResponse;
import com.sollator.xkpsdk.response.PrjlistResponse;
import com.sollator.xkpsdk.response.SetMachineOrderResponse;
import com.sollator.xkpsdk.widget.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * 设置机号
 */

public class AdminDeviceSettingNumberActivity extends RxBaseNetActivity implements View.OnClickListener {

    private LinearLayout projectLayout;
    private LinearLayout bathLayout;
    private TextView projectTv;
    private TextView bathTv;
    private LinearLayout subDevLayout;
    private Button setButton;
    private Button exitSetButton;
    private View projectPopupView;
    private PopupDialog projectPopup;
    private PopupDialog bathPopup;
    private View bathPopupView;
    private ListView bathPopupList;
    private LinearLayout bathBackLayout;
    private TextView bathContentTv;
    /**
     * prjId and prjName start from the stored user info and change when another project is picked;
     * every request after that sends this prjId.
     */
    private int prjId;
    private String prjName;
    /**
     * projectAreas, buildingAreas and floorAreas keep the last lists received for AreaMark 1, 2
     * and 3, so the back button can show a level again without a new request.
     */
    private List<AreaInfo> projectAreas;
    private List<AreaInfo> buildingAreas;
    private List<AreaInfo> floorAreas;
    /**
     * Level currently shown in the bathroom popup: 1 to 3 come from the AreaMark of the first area
     * returned, and 4 means bathrooms; item clicks and the back button both branch on it.
     */
    private int areaLevel;
    private AreaAdapter2 bathAdapter;
    /**
     * Built as "已选：" followed by the chosen names joined with "-"; the bathroom popup's dismiss
     * listener strips the three-character prefix before showing it.
     */
    private StringBuffer selectedText;
    private String projectAreaName;
    private String buildingAreaName;
    private String floorAreaName;
    private String bathAreaName;
    /**
     * Null or empty means no bathroom chosen; it is filled only by a click at level 4.
     */
    private String bathroomId;//浴室id
    /**
     * Kept until the response arrives, so onDataSuccess knows whether a success should close the
     * screen (0) or only show the server message (1).
     */
    private int orderMode;
    private ListView projectPopupList;
    /**
     * Bathrooms wrapped as AreaInfo with mark 4, so the same AreaAdapter2 can list them next to
     * the area levels.
     */
    private List<AreaInfo> bathRoomAreas;
    private ProjectInfoAdapter projectAdapter;
    private ArrayList<ProjectInfo> projects;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_setting_number);
        ButterKnife.bind(this);

        // initUserData runs first because initViews writes prjName into projectTv.
        initUserData();
        initViews();
    }

    private void initUserData() {
        // The adminInfo preferences give the project and the phone and login code that every
        // request below sends.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        prjId = userInfo2.PrjID;
        prjName = userInfo2.PrjName;
        selectedText = new StringBuffer();
        bathAdapter = new AreaAdapter2(this);
        projectAdapter = new ProjectInfoAdapter(this);

        // Loads the device list for the stored project straight away, before any user choice.
        requestSmallDevIds(userInfo2.PrjID);//获取工控机下的设备列表
    }

    private void initViews() {
        initTitleBar("设置机号");

        projectLayout = (LinearLayout) findViewById(R.id.setting_number_project_layout);
        bathLayout = (LinearLayout) findViewById(R.id.setting_number_bath_layout);
        projectTv = (TextView) findViewById(R.id.setting_number_project_tv);
        bathTv = (TextView) findViewById(R.id.setting_number_bath_tv);
        subDevLayout = (LinearLayout) findViewById(R.id.setting_number_subd_layout);
        setButton = (Button) findViewById(R.id.setting_number_set_btn);
        exitSetButton = (Button) findViewById(R.id.setting_number_exit_set_btn);

        setButton.setOnClickListener(this);
        exitSetButton.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        bathLayout.setOnClickListener(this);

        projectTv.setText(prjName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_number_set_btn) {//设置机号
            // Setting needs a bathroom; without one only a prompt is shown and nothing is sent.
            if (bathroomId == null || bathroomId.equals("")) {
                showMessage("请选择澡堂");
            } else {
                submitMachineOrder(1);
            }
        } else if (v.getId() == R.id.setting_number_exit_set_btn) {//退出设置
            // Exit with no bathroom closes at once; with one it sends mode 0, and the screen
            // closes only after the server reports success.
            if (bathroomId == null || bathroomId.equals("")) {
                finish();
            } else {
                submitMachineOrder(0);
            }
        } else if (v.getId() == R.id.setting_number_project_layout) {//选择项目
            requestProjectList();
        } else if (v.getId() == R.id.setting_number_bath_layout) {//选择浴室
            // AreaID 0 asks for the top level of areas; the AreaMark of the reply decides which
            // level list it fills.
            requestAreaInfo(0);
        }
    }

    /**
     * 请求项目列表
     */
    private void requestProjectList() {
        Map<String, String> params = new HashMap<>();
        params.put("OPID", String.valueOf(userInfo2.AccID));//用户id
        // All requests send loginCode as "phone,code", joined with a comma.
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("prjlist", params);//请求项目
    }

    /**
     * 获取工控机下的设备列表
     *
     * @param prjId
     */
    private void requestSmallDevIds(int prjId) {
        Map<String, String> params = new HashMap<>();
        params.put("prjId", String.valueOf(prjId));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("getSmallDevId", params);
    }

    /**
     * 设置机号
     */
    private void submitMachineOrder(int mode) {
        // Stored before the request so the response handler can tell a set (1) from an exit (0).
        orderMode = mode;
        Map<String, String> params = new HashMap<>();
        params.put("bathroomId", bathroomId);//浴室id
        params.put("prjId", String.valueOf(prjId));//项目id
        params.put("mode", String.valueOf(orderMode));//0为退出，1为设置
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("setMachineOrder", params);
    }

    /**
     * 请求楼宇楼层
     */
    private void requestAreaInfo(int areaId) {
        Map<String, String> params = new HashMap<>();
        // Asks for the children of areaId; an item click passes the clicked area's ID to step one
        // level deeper.
        params.put("AreaID", String.valueOf(areaId));
        params.put("PrjID", String.valueOf(prjId));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("areainfo", params);//请求楼层
    }

    /**
     * 请求楼层下的浴室
     *
     * @param floorId
     */
    private void requestBathRooms(int floorId) {
        Map<String, String> params = new HashMap<>();
        // Used only for level-3 (floor) items; the reply is handled under the key findBathRooms.
        params.put("floorId", String.valueOf(floorId));
        params.put("prjId", String.valueOf(prjId));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("findBathRooms", params);//请求浴室
    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void onDataSuccess(String parseDataSrc, String jsonParams) {
        // jsonParams is the key given to load, so each branch matches one request method above.
        if (jsonParams.equals("setMachineOrder")) {
            SetMachineOrderResponse machineOrderResponse = JsonUtils.fromJson(parseDataSrc, SetMachineOrderResponse.class);
            // A reply that cannot be parsed is ignored, with no message.
            if (machineOrderResponse == null) { return; }

            // Error code "0" means success; a failure shows the server message whatever the mode.
            if (machineOrderResponse.getError_code().equals("0")) {
                if (orderMode == 0) {
                    finish();
                } else if (orderMode == 1) {
                    showMessage(machineOrderResponse.getMessage());
                }
            } else {
                showMessage(machineOrderResponse.getMessage());
            }
        } else if (jsonParams.equals("areainfo")) {
            AreaInfoResponse areaInfoResponse = JsonUtils.fromJson(parseDataSrc, AreaInfoResponse.class);
            if (areaInfoResponse == null || areaInfoResponse.getArlist() == null || areaInfoResponse.getArlist().isEmpty()) {
                showMessage(getString(R.string.no_data));
            } else {
                // The level comes from the first item only. A reply with AreaMark 2 stores
                // buildingAreas and shows them. A mark outside 1 to 3 still changes areaLevel, but
                // no list is shown.
                areaLevel = areaInfoResponse.getArlist().get(0).AreaMark;
                switch (areaLevel) {
                    case 1:
                        projectAreas = areaInfoResponse.getArlist();
                        showBathPopup(projectAreas);//显示浴室项
                        break;
                    case 2:
                        buildingAreas = areaInfoResponse.getArlist();
                        showBathPopup(buildingAreas);//显示浴室项
                        break;
                    case 3:
                        floorAreas = areaInfoResponse.getArlist();
                        showBathPopup(floorAreas);//显示浴室项
                        break;
                }
            }
        } else if (jsonParams.equals("findBathRooms")) {//请求某一层的浴室
            BathRoomResponse bathRoomResponse = JsonUtils.fromJson(parseDataSrc, BathRoomResponse.class);
            if (bathRoomResponse == null || bathRoomResponse.getData() == null || bathRoomResponse.getData().getList().isEmpty()) {
                showMessage(getString(R.string.no_data));
            } else {
                // Bathrooms have no AreaMark of their own, so level 4 is set here.
                areaLevel = 4;
                List<BathRoomInfo> bathRoomInfos = bathRoomResponse.getData().getList();
                bathRoomAreas = new ArrayList<AreaInfo>();
                for(BathRoomInfo bathRoomInfo: bathRoomInfos){
                    bathRoomAreas.add(new AreaInfo(4,bathRoomInfo.getBathroomId(),bathRoomInfo.getBathroomName()));
                }
                showBathPopup(bathRoomAreas);//显示浴室列表
            }
        } else if (jsonParams.equals("getSmallDevId")) {
            GetSmallDevIdResponse smallDevIdResponse = JsonUtils.fromJson(parseDataSrc, GetSmallDevIdResponse.class);
            if (smallDevIdResponse != null && smallDevIdResponse.getData() != null) {
                // Old rows are cleared before new ones are added, so switching project replaces
                // the list; if data is null, the old rows stay.
                subDevLayout.removeAllViews();
                if (!smallDevIdResponse.getData().getPddList().isEmpty()) {
                    fillDeviceButtons(smallDevIdResponse.getData().getPddList());
                }
            }
        } else if (jsonParams.equals("prjlist")) {
            PrjlistResponse prjlistResponse = JsonUtils.fromJson(parseDataSrc, PrjlistResponse.class);
            if (prjlistResponse != null && prjlistResponse.getData() != null) {
                // An empty project list opens no popup.
                if (!prjlistResponse.getData().isEmpty()) {
                    projects = prjlistResponse.getData();
                    showProjectPopup(projects);//显示项目列表
                }
            }
        }
    }

    /**
     * 显示项目列表弹出窗
     */
    private void showProjectPopup(ArrayList<ProjectInfo> projects) {
        // A popup that is already showing only gets its list refreshed; otherwise a new view and
        // popup are built, anchored below projectLayout.
        if (projectPopup == null || !projectPopup.getPopupWindow().isShowing()) {
            projectPopupView = LayoutInflater.from(this).inflate(R.layout.pop_select_project_style, null);
            setupProjectPopupList(projectPopupView, projects);//设置项目列表
            projectPopup = new PopupDialog.PopupDialogBuilder(this)
                    .setContentView(projectPopupView)
                    .setSoftInputMode(16)
                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAsDropDown(projectLayout);

            // setupProjectPopupList turns the arrow to pull_up, and this listener turns it back to
            // pull_down when the popup closes.
            projectPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复下拉按钮状态
                    projectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_down), null);
                }
            });
        } else {
            setupProjectPopupList(projectPopupView, projects);//设置项目列表
        }
    }

    /**
     * 显示澡堂弹出窗
     */
    private void showBathPopup(List<AreaInfo> areaInfos) {
        // Same reuse rule as the project popup: while it is showing, each new level only replaces
        // the adapter items in place. This is what lets a drill-down stay in one popup.
        if (bathPopup == null || !bathPopup.getPopupWindow().isShowing()) {
            bathPopupView = LayoutInflater.from(this).inflate(R.layout.pop_bath_order_style, null);
            setupBathPopupList(bathPopupView, areaInfos);//设置浴室列表
            bathPopup = new PopupDialog.PopupDialogBuilder(this)
                    .setContentView(bathPopupView)
                    .setSoftInputMode(16)
                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAsDropDown(bathLayout);

            bathPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复下拉按钮状态
                    bathTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_down), null);

                    // Length above 3 means at least one name follows "已选：". For example,
                    // "已选：A-B-C-D" becomes "A-B-C-D" on bathTv.
                    if (selectedText.length() > 3 && selectedText.toString().contains("已选：")) {
                        bathTv.setText(selectedText.delete(0, 3).toString());
                    }
                    // The names are cleared so the next drill-down starts empty; selectedText
                    // itself is rebuilt on the next click.
                    projectAreaName = "";
                    buildingAreaName = "";
                    floorAreaName = "";
                    bathAreaName = "";
                }
            });
        } else {
            setupBathPopupList(bathPopupView, areaInfos);//设置浴室列表
        }
    }

    /**
     * 设置浴室列表
     *
     * @param bathView
     * @param areaInfos
     */
    private void setupBathPopupList(View bathView, List<AreaInfo> areaInfos) {
        // Views are looked up again on each call because bathView may be a newly inflated layout.
        bathPopupList = (ListView) bathView.findViewById(R.id.bath_order_pop_list);
        bathBackLayout = (LinearLayout) bathView.findViewById(R.id.bath_order_back_layout);
        bathContentTv = (TextView) bathView.findViewById(R.id.bath_order_content_tv);

        bathTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_up), null);
        // The same adapter instance is reused across levels; only its items are replaced.
        bathPopupList.setAdapter(bathAdapter);
        bathAdapter.setItems(areaInfos);
        bathAdapter.notifyDataSetChanged();
        bathPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The label is rebuilt from scratch on each click, using the names stored so far.
                selectedText.delete(0, selectedText.length());
                selectedText.append("已选：");

                // Any click clears the bathroom, so only a click at level 4 leaves one chosen.
                bathroomId = "";
                switch (areaLevel) {
                    case 1:
                        if (projectAreas != null && !projectAreas.isEmpty()) {
                            // Requests the next level and records this level's name. The popup
                            // stays open, so the reply replaces its list.
                            requestAreaInfo(projectAreas.get(i).AreaID);
                            projectAreaName = projectAreas.get(i).AreaName;
                        }
                        break;
                    case 2:
                        if (buildingAreas != null && !buildingAreas.isEmpty()) {
                            requestAreaInfo(buildingAreas.get(i).AreaID);
                            buildingAreaName = buildingAreas.get(i).AreaName;
                        }
                        break;
                    case 3:
                        if (floorAreas != null && !floorAreas.isEmpty()) {
                            requestBathRooms(floorAreas.get(i).AreaID);
                            floorAreaName = floorAreas.get(i).AreaName;
                        }
                        break;
                    case 4:
                        if (bathRoomAreas != null && !bathRoomAreas.isEmpty()) {
                            bathroomId = String.valueOf(bathRoomAreas.get(i).AreaID);
                            bathAreaName = bathRoomAreas.get(i).AreaName;
                        }
                        break;
                }

                // Names are appended in level order. With project P and building B chosen, the
                // label reads "已选：P-B".
                if (!TextUtils.isEmpty(projectAreaName)) {
                    selectedText.append(projectAreaName);
                }

                if (!TextUtils.isEmpty(buildingAreaName)) {
                    selectedText.append("-");
                    selectedText.append(buildingAreaName);
                }

                if (!TextUtils.isEmpty(floorAreaName)) {
                    selectedText.append("-");
                    selectedText.append(floorAreaName);
                }

                if (!TextUtils.isEmpty(bathAreaName)) {
                    selectedText.append("-");
                    selectedText.append(bathAreaName);
                }

                bathContentTv.setText(selectedText.toString());
                // Only choosing a bathroom closes the popup, and that runs the dismiss listener
                // which copies the label to bathTv.
                if(areaLevel==4){
                    bathPopup.dismiss();
                }
            }
        });
        bathBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back shows the stored list one level up, lowers areaLevel, and clears the name
                // of the level being left. At level 1 it does nothing.
                switch (areaLevel) {
                    case 2:
                        showBathPopup(projectAreas);
                        areaLevel = 1;
                        buildingAreaName = "";
                        break;
                    case 3:
                        showBathPopup(buildingAreas);
                        areaLevel = 2;
                        floorAreaName = "";
                        break;
                    case 4:
                        showBathPopup(floorAreas);
                        areaLevel = 3;
                        bathAreaName = "";
                        break;
                }
            }
        });
    }

    /**
     * 设置项目列表
     *
     * @param popupView
     * @param projects
     */
    private void setupProjectPopupList(View popupView, ArrayList<ProjectInfo> projects) {
        projectPopupList = (ListView) popupView.findViewById(R.id.select_project_pop_list);

        projectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pull_up), null);
        projectPopupList.setAdapter(projectAdapter);
        projectAdapter.setItems(projects);
        projectAdapter.notifyDataSetChanged();
        projectPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup closes on any pick, even if the same project is chosen again.
                projectPopup.dismiss();

                // Projects are compared by name; picking the current one changes nothing and keeps
                // the bathroom choice.
                if (!prjName.equals(AdminDeviceSettingNumberActivity.this.projects.get(i).PrjName)) {
                    prjId = AdminDeviceSettingNumberActivity.this.projects.get(i).PrjID;//项目id
                    prjName = AdminDeviceSettingNumberActivity.this.projects.get(i).PrjName;

                    projectTv.setText(prjName);//显示项目名

                    // The bathroom belonged to the old project, so the label and ID are cleared
                    // and the device rows are requested again.
                    bathTv.setText("");
                    bathroomId = "";

                    requestSmallDevIds(prjId);//请求项目下的设备列表
                }
            }
        });
    }

    /**
     * 动态填充设备
     *
     * @param devTypeInfos 设备类型信息
     */
    private void fillDeviceButtons(List<DeviceTypeInfo> devTypeInfos) {
        // Lays labels out in horizontal LinearLayouts and starts a new row whenever the next label
        // does not fit the remaining width.
        LinearLayout devItemLayout = new LinearLayout(this);
        LinearLayout.LayoutParams devItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        devItemParams.setMargins(0, (int) dpToPx(10), 0, 0);
        devItemLayout.setLayoutParams(devItemParams);

        int pcsbtnMargin = (int) dpToPx(8);//设备名称边距
        float screenWidth = getScreenWidth();//屏幕宽度
        // A full row is the screen width minus 15dp on each side.
        float newlineWidth = screenWidth - dpToPx(15 * 2);//含边距的换行宽度
        // currentWidth is the pixel width still free in the current row.
        float currentWidth = newlineWidth;//记录当前可容纳宽度

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(pcsbtnMargin, 0, 0, 0);

        boolean needNewLinearLayout = false;//是否需要新建layout
        for (int i = 0; i < devTypeInfos.size(); i++) {
            // Set after an over-wide label, so that label keeps its row to itself and the next one
            // starts a new row.
            if (needNewLinearLayout) {
                needNewLinearLayout = false;

                subDevLayout.addView(devItemLayout);//添加前一个已满空间的LinearLayout
                devItemLayout = new LinearLayout(this);
                devItemLayout.setLayoutParams(devItemParams);
            }

            TextView itemTv = (TextView) getLayoutInflater().inflate(R.layout.activity_admin_setting_number_item, null);//创建对应布局控件
            itemTv.setText(String.format("%s编号：%s", devTypeInfos.get(i).getDevTypeName(), devTypeInfos.get(i).getDevTypeID()));//赋值

            // measure(0, 0) uses UNSPECIFIED specs, which gives the label's natural width in
            // pixels.
            itemTv.measure(0, 0);
            int measureWidh = itemTv.getMeasuredWidth();//获取控件宽度

            // A label wider than a full row is put alone in a new row.
            if (newlineWidth < measureWidh) {//完全无法显示,新建一行
                subDevLayout.addView(devItemLayout);
                devItemLayout = new LinearLayout(this);
                devItemLayout.setLayoutParams(devItemParams);
                devItemLayout.addView(itemTv);

                currentWidth = newlineWidth;
                needNewLinearLayout = true;
            } else if (currentWidth < measureWidh) {//当前层不足以完全显示，新建一层
                i--;
                subDevLayout.addView(devItemLayout);
                devItemLayout = new LinearLayout(this);
                devItemLayout.setLayoutParams(devItemParams);
                currentWidth = newlineWidth;
            } else {
                // Subtracts the label's width plus the 8dp left margin that every label except the
                // first in a row gets.
                currentWidth -= measureWidh + dpToPx(8);//每个边距宽度为8dp

                // The first label in a row keeps its default params, so it has no left margin.
                if (devItemLayout.getChildCount() == 0) {
                    devItemLayout.addView(itemTv);
                } else {
                    itemTv.setLayoutParams(textParams);
                    devItemLayout.addView(itemTv);
                }
            }
        }

        // No pass of the loop attaches the last row, so it is attached here; removeView has no
        // effect when the row is not yet a child.
        subDevLayout.removeView(devItemLayout);
        subDevLayout.addView(devItemLayout);
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    private float getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width of the current display in pixels.
        return dm.widthPixels;
    }

    /**
     * 将dp转换为px
     *
     * @param dpValue
     * @return
     */
    private float dpToPx(int dpValue) {
        // Converts using the display density; at density 2.0, the 30dp side padding becomes 60px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }
}
