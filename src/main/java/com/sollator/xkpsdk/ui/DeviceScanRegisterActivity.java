/*
 * Registers a scanned device against a project and a four-level location (area, building, floor,
 * room), using the code type and device code that arrive in the launching intent's urlEntity. On
 * start it looks the code up on the server and prefills any selections already recorded; the user
 * fills the rest from one bottom-sheet list, and the adapter currently set on that list decides
 * how a tap is handled. The register button validates the selections, builds the device name, and
 * then either asks the server whether the room already holds a device of that type (offering
 * replacement) or registers straight away. SN codes register over HTTP only; other codes connect
 * over Bluetooth and continue through the WaterAdminListener callbacks, which share queryResult,
 * deviceTypeCode, replaceMode and step. Every network callback moves back to the UI thread with
 * runOnUiThread before touching views or fields.
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.AreaAdapter2;
import com.sollator.xkpsdk.adapter.DeviceTypeAdapter;
import com.sollator.xkpsdk.adapter.CategoryAdapter;
import com.sollator.xkpsdk.adapter.ProjectInfoAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.AreaInfo;
import com.sollator.xkpsdk.databean.DeciveInfo2;
import com.sollator.xkpsdk.databean.DeciveType;
import com.sollator.xkpsdk.databean.DeciveTypeResult;
import com.sollator.xkpsdk.databean.DeciveTypeResult2;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.ProjectInfo;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.response.GetDevBySncodeResponse;
import com.sollator.xkpsdk.response.PublicAreaData;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.response.RegisterSnDeviceResponse;
import com.sollator.xkpsdk.response.ReplaceSnDeviceResponse;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.utils.UrlUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BluetoothConnector;
import unnamed.WaterAdminManager;
import unnamed.DeviceCommander;
import unnamed.WaterAdminListener;
import unnamed.JsonUtils;

public class DeviceScanRegisterActivity extends BaseActivity implements WaterAdminListener,View.OnClickListener{

	/**
	 * Bound in initViews. The project, area, building, floor and room text views also carry the
	 * selected ID as their view tag; requests send the tag, while validation checks the text.
	 */
	LinearLayout contentLayout;
	LinearLayout spinnerLayout;
	TextView spinnerTitle;
	ListView spinnerList;
	TextView myMacText;
	TextView myTypeText;
	TextView projectNameText;
	TextView categoryText;
	TextView areaText;
	TextView buildingText;
	TextView floorText;
	TextView roomText;
	RelativeLayout projectLayout;
	RelativeLayout categoryLayout;
	RelativeLayout areaLayout;
	RelativeLayout buildingLayout;
	RelativeLayout floorLayout;
	RelativeLayout roomLayout;
	View emptyView;
	Button registerButton;

	private ProjectInfoAdapter projectAdapter;
	private AreaAdapter2 areaAdapter;
	private CategoryAdapter categoryAdapter;
	private DeviceTypeAdapter deviceTypeAdapter;
	/**
	 * Set only from a non-empty category response. The category tap and loadDeviceTypes index it
	 * by list position, so it has to match the adapter on screen.
	 */
	private List<DeciveType> categories;
	/**
	 * Replaced by every device-type response, with no check for null or empty data.
	 */
	private List<DeciveInfo2> deviceTypes;
	/** 设备类型ID */
	private String devTypeIdText = "";
	/**
	 * Default adapter, used only to turn a stored MAC string into a BluetoothDevice for
	 * connecting.
	 */
	private BluetoothAdapter bluetoothAdapter;
	// 蓝牙manager
	private BluetoothConnector bluetoothManager = null;
	/**
	 * Reset to 0 when the register button is pressed and when the handler restarts command
	 * sending.
	 */
	private int commandState = 0;
	/** 扫描二维码或条码得到的设备编码 */
	private String deviceCode;
	/** 设备从服务器取得的设备信息 */
	private DeviceInfo deviceInfo;
	/** 设备名称 */
	private String devName;
	/** 编码类型: 0-mac;1-sn  2 MAC+SN 二维码*/
	private int codeType;
	/**
	 * Copied from the project tag once register validation passes. registerSnDevice,
	 * replaceSnDevice and checkDeviceInArea read it afterwards, so those calls see the project
	 * chosen at the moment of the last register press.
	 */
	private int projectId;
	/** 设备类型ID */
	private int devTypeId;
	/** 子类型ID */
	private int subTypeId;
	/** URL的数据 */
	private UrlUtils.UrlEntity urlEntity;
	/**
	 * String IDs of the projects returned by the last project load. They are null until
	 * loadProjects succeeds, and replaceSnDevice skips its permission check while they are null.
	 */
	private List<String> projectIds;
	/**
	 * qingchushebeiOnback acts only while this is 1. It is set on every register press.
	 */
	private int step = 1;
	/** 注册后的设备编号 */
	private int registeredDevId;

	/**
	 * Order matters: prefs and userInfo must be loaded before initViews, because initViews may
	 * call queryDeviceByCode, which puts userInfo into the request body. The Bluetooth handler is
	 * attached before any connection can be started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceregister);
		ButterKnife.bind(this);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
		// Registers this activity as the listener, so results decoded by WaterAdminManager reach
		// the callback methods below.
		WaterAdminManager.setWaterAdminListener(this);

		prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
		userInfo = Common.getUserInfo(prefs);
		// 获取蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothManager = BluetoothConnector.getInstance();
		// Bluetooth state changes and received bytes are delivered to this activity's handler.
		bluetoothManager.setHandler(handler);
		initViews();
		// The literal equals BluetoothDevice.ACTION_BOND_STATE_CHANGED, the action that
		// bondReceiver compares against.
		IntentFilter bondFilter = new IntentFilter();
		bondFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		registerReceiver(bondReceiver, bondFilter);
	}

	@Override
	public void onDestroy() {
		// Everything sits in one try block, so an exception from unregistering skips the
		// disconnect, but super.onDestroy still runs.
		try {
			// 取消广播
			unregisterReceiver(bondReceiver);
			handler.removeMessages(6);
			// Disconnects only an open link; a connection still being set up is left alone.
			if (bluetoothManager != null && bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
				bluetoothManager.disconnect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
		// With tipDialog null, a later showReplaceDialog returns early instead of showing a
		// dialog.
		tipDialog = null;
	}

	private void initViews() {
		initTitleBar("设备登记");
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		spinnerLayout = (LinearLayout) findViewById(R.id.spiner_layout);
		spinnerTitle = (TextView) findViewById(R.id.spiner_title_txt);
		spinnerList = (ListView) findViewById(R.id.spiner_listview);
		myMacText = (TextView) findViewById(R.id.my_mac_txt);
		myTypeText = (TextView) findViewById(R.id.my_type_txt);
		projectNameText = (TextView) findViewById(R.id.project_name_txt);
		categoryText = (TextView) findViewById(R.id.device_category_txt);
		areaText = (TextView) findViewById(R.id.select_area_txt);
		buildingText = (TextView) findViewById(R.id.select_building_txt);
		floorText = (TextView) findViewById(R.id.select_floor_txt);
		roomText = (TextView) findViewById(R.id.select_room_txt);
		projectLayout = (RelativeLayout) findViewById(R.id.project_name_layout);
		categoryLayout = (RelativeLayout) findViewById(R.id.device_category_layout);
		areaLayout = (RelativeLayout) findViewById(R.id.select_area_layout);
		buildingLayout = (RelativeLayout) findViewById(R.id.select_building_layout);
		floorLayout = (RelativeLayout) findViewById(R.id.select_floor_layout);
		roomLayout = (RelativeLayout) findViewById(R.id.select_room_layout);
		emptyView = (View) findViewById(R.id.empty_view);
		registerButton = (Button) findViewById(R.id.device_register_btn);

		emptyView.setOnClickListener(this);
		projectLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		buildingLayout.setOnClickListener(this);
		floorLayout.setOnClickListener(this);
		roomLayout.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// The form starts visible and the picker list starts hidden; each load method slides the
		// list in once its data arrives.
		contentLayout.setVisibility(View.VISIBLE);
		spinnerLayout.setVisibility(View.GONE);

		// Without extras or without a urlEntity, no lookup runs and codeType keeps its default of
		// 0, so registration takes the Bluetooth path.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			urlEntity = (UrlUtils.UrlEntity) bundle.get("urlEntity");
		}

		if (urlEntity != null) {
			String codeTypeText = urlEntity.params.get("type");
			deviceCode = urlEntity.params.get("dev");
			// Maps the "type" parameter to codeType: "MAC" gives 0, "SN" gives 1, "MAC+SN" gives
			// 2. Any other value leaves codeType at 0 and the label unchanged.
			if (codeTypeText != null && codeTypeText.equals("MAC")) {
				myTypeText.setText("MAC:");
				codeType = 0;
			} else if (codeTypeText != null && codeTypeText.equals("SN")) {
				myTypeText.setText("SN:");
				codeType = 1;
			} else if (codeTypeText != null && codeTypeText.equals("MAC+SN")) {
				myTypeText.setText("MAC+SN:");
				codeType = 2;
			}
			myMacText.setText(deviceCode);
			// Starts the asynchronous lookup that may prefill project, type and location through
			// fillDeviceInfo.
			queryDeviceByCode(deviceCode);
		}

		// One listener serves every picker. It tells them apart by the adapter class currently on
		// spinnerList, which each load method swaps in before showing the list.
		spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (parent.getAdapter() instanceof ProjectInfoAdapter) {
					ProjectInfo pi = (ProjectInfo) ((ProjectInfoAdapter) parent.getAdapter()).getItem(position);
					// Choosing the same project name again changes nothing. A different project
					// resets every dependent tag to 0 and text to empty, so the register checks,
					// which test the text, force those levels to be picked again.
					if (!projectNameText.getText().toString().equals(pi.PrjName)) {
						projectNameText.setTag(pi.PrjID);
						projectNameText.setText(pi.PrjName);
						// 当项目名称改变就把区域ID,分类置为空
						categoryText.setTag(0);
						categoryText.setText("");
						areaText.setTag(0);
						areaText.setText("");
						buildingText.setTag(0);
						buildingText.setText("");
						floorText.setTag(0);
						floorText.setText("");
						roomText.setTag(0);
						roomText.setText("");
					}
					hideSpinner();
				} else if (parent.getAdapter() instanceof AreaAdapter2) {
					AreaInfo area = (AreaInfo) ((AreaAdapter2) parent.getAdapter()).getItem(position);
					// AreaMark gives the level of the tapped entry: 1 area, 2 building, 3 floor, 4
					// room. Each level clears only the levels beneath it; for example, a new
					// building empties floor and room but keeps the area.
					if (area.AreaMark == 1) {
						if (!areaText.getText().toString().equals(area.AreaName)) {
							areaText.setTag(area.AreaID);
							areaText.setText(area.AreaName);
							// 当区域改变就把楼栋,楼层,房间置为空
							buildingText.setTag(0);
							buildingText.setText("");
							floorText.setTag(0);
							floorText.setText("");
							roomText.setTag(0);
							roomText.setText("");
						}
					} else if (area.AreaMark == 2) {
						if (!buildingText.getText().toString().equals(area.AreaName)) {
							buildingText.setTag(area.AreaID);
							buildingText.setText(area.AreaName);
							// 当楼栋改变就把楼层,房间置为空
							floorText.setTag(0);
							floorText.setText("");
							roomText.setTag(0);
							roomText.setText("");
						}
					} else if (area.AreaMark == 3) {
						if (!floorText.getText().toString().equals(area.AreaName)) {
							floorText.setTag(area.AreaID);
							floorText.setText(area.AreaName);
							// 当楼层改变就把房间置为空
							roomText.setTag(0);
							roomText.setText("");
						}
					} else if (area.AreaMark == 4) {
						if (!roomText.getText().toString().equals(area.AreaName)) {
							roomText.setTag(area.AreaID);
							roomText.setText(area.AreaName);
						}
					}
					hideSpinner();
				} else if (parent.getAdapter() instanceof CategoryAdapter) {
					// A category tap does not fill categoryText. It fetches that category's device
					// types, and the text is set only when a device type is chosen. subTypeId
					// later selects the pre-registration room check and the Bluetooth type code.
					hideSpinner();
					loadDeviceTypes(position);
					DeciveType dt = categories.get(position);
					subTypeId = dt.getTypeid();
				} else if (parent.getAdapter() instanceof DeviceTypeAdapter) {
					// The chosen type's devtypeid becomes devTypeIdText, which is sent as
					// DevTypeID and compared with "1" when registering. typename2 becomes the
					// visible category, which validation requires to be non-empty.
					DeciveInfo2 dt = (DeciveInfo2) ((DeviceTypeAdapter) parent.getAdapter()).getItem(position);
					String dv = dt.getTypename2();
					devTypeIdText = "" + dt.getDevtypeid();
					categoryText.setText(dv);
					hideSpinner();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each picker row is disabled while its request is pending so repeated taps cannot queue
		// duplicate requests. The load methods' failure and success paths re-enable it.
		if (v.getId() == R.id.empty_view) {
			hideSpinner();
		} else if (v.getId() == R.id.project_name_layout) {
			projectLayout.setEnabled(false);
			loadProjects();
		} else if (v.getId() == R.id.device_category_layout) {
			// The tag is null until a project is chosen or prefilled. loadDeviceCategories
			// converts the tag to a string, so this check has to come first.
			if (projectNameText.getTag() == null) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			}
			loadDeviceCategories();
			categoryLayout.setEnabled(false);
		} else if (v.getId() == R.id.select_area_layout) {
			if (projectNameText.getTag() == null) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			} else {
				// The tag holds an Integer set by the project tap or by fillDeviceInfo. A value of
				// 0 comes from the reset path and counts as no project.
				int prjId = (Integer) projectNameText.getTag();
				if (prjId == 0) {
					Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
					return;
				}
			}
			// 项目名称为空
			if (TextUtils.isEmpty(projectNameText.getText().toString())) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			}
			areaLayout.setEnabled(false);
			loadAreas(0);
		} else if (v.getId() == R.id.select_building_layout) {
			if (projectNameText.getTag() == null) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			} else {
				int prjId = (Integer) projectNameText.getTag();
				if (prjId == 0) {
					Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
					return;
				}
			}
			if (TextUtils.isEmpty(projectNameText.getText().toString())) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(areaText.getText().toString())) {
				Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
				return;
			} else {
				buildingLayout.setEnabled(false);
				// The selected area's ID is passed as the parent, and the server answers with the
				// entries beneath it, which are then offered as buildings.
				loadAreas((int) areaText.getTag());
			}
		} else if (v.getId() == R.id.select_floor_layout) {
			if (projectNameText.getTag() == null) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			} else {
				int prjId = (Integer) projectNameText.getTag();
				if (prjId == 0) {
					Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
					return;
				}
			}
			if (TextUtils.isEmpty(projectNameText.getText().toString())) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(areaText.getText().toString())) {
				Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(buildingText.getText().toString())) {
				Common.showToast(this, R.string.select_ld_first, Gravity.CENTER);
				return;
			}
			// The building's ID is the parent for the floor list. This row is not disabled while
			// its request runs.
			loadAreas((int) buildingText.getTag());
		} else if (v.getId() == R.id.select_room_layout) {
			if (projectNameText.getTag() == null) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			} else {
				int prjId = (Integer) projectNameText.getTag();
				if (prjId == 0) {
					Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
					return;
				}
			}
			if (TextUtils.isEmpty(projectNameText.getText().toString())) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(areaText.getText().toString())) {
				Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(buildingText.getText().toString())) {
				Common.showToast(this, R.string.select_ld_first, Gravity.CENTER);
				return;
			}
			if (TextUtils.isEmpty(floorText.getText().toString())) {
				Common.showToast(this, R.string.select_lc_first, Gravity.CENTER);
				return;
			} else {
				int areaId = (int) floorText.getTag();
				roomLayout.setEnabled(false);
				loadAreas(areaId);
			}
		} else if (v.getId() == R.id.device_register_btn) {
			// The checks and the start of registration run inside showNoNetworkDialog, and step is
			// then set to 1, before any asynchronous reply can arrive.
			commandState = 0;
			showNoNetworkDialog();
			step = 1;
		}
	}

	/**
	 * 校验所选信息后登记设备
	 */
	protected void showNoNetworkDialog() {

		// 项目名称为空
		if (projectNameText.getTag() == null) {
			// The checks run top to bottom and stop at the first missing selection with its own
			// toast, so the user is told about the highest missing level first.
			Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
			return;
		}

		projectId = (Integer) projectNameText.getTag();
		if (projectId == 0) {
			Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
			return;
		}

		// 判断项目
		if (TextUtils.isEmpty(projectNameText.getText().toString())) {
			Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
			return;
		}

		// 判断设备类型
		if (TextUtils.isEmpty(categoryText.getText().toString())) {
			Common.showToast(this, R.string.select_category_first, Gravity.CENTER);
			return;
		}

		// 判断区域
		if (TextUtils.isEmpty(areaText.getText().toString())) {
			Common.showToast(this, R.string.select_area_first, Gravity.CENTER);
			return;
		}

		// 判断楼栋
		if (TextUtils.isEmpty(buildingText.getText().toString())) {
			Common.showToast(this, R.string.select_ld_first, Gravity.CENTER);
			return;
		}

		// 判断楼层
		if (TextUtils.isEmpty(floorText.getText().toString())) {
			Common.showToast(this, R.string.select_lc_first, Gravity.CENTER);
			return;
		}

		// 判断房间
		if (TextUtils.isEmpty(roomText.getText().toString())) {
			Common.showToast(this, R.string.select_fj_first, Gravity.CENTER);
			return;
		}

		// Builds the name sent as DevName and DevDescript. For example, category "Washer",
		// building "B1", floor "3F" and room "301" give "Washer-B1-3F-301".
		devName = categoryText.getText().toString()
				+ "-" + buildingText.getText().toString()
				+ "-" + floorText.getText().toString()
				+ "-" + roomText.getText().toString();

		// Clears any earlier replace choice. Only the replace dialog sets 101, which later turns a
		// registration into a replacement.
		replaceMode = -1;
		// 通过设备类型判断是否已存在此类型的设备
		if (devTypeIdText.equals("1"))
			checkDeviceInArea();
		else if (subTypeId == 4 || subTypeId == 9) {
			checkDeviceInArea();
		} else {
			if (codeType == 1) {
				showLoading(this);
				registerSnDevice("", deviceCode);
			} else {
				registerByMac();
			}
		}
	}

	/**
	 * If a link is already open, command sending starts immediately. Otherwise a connection is
	 * requested, and what follows runs from the Bluetooth handler and listener callbacks. The
	 * loading indicator is shown in both cases.
	 */
	private void registerByMac() {
		showLoading(this);
		if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
			// 开始下发命令
			DeviceCommander.start(bluetoothManager, true);
		} else {
			// When there is no device record or its devMac is empty, no connection is attempted.
			if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.devMac)) {
				// Colon-separated addresses are upper-cased because
				// BluetoothAdapter.getRemoteDevice accepts only upper-case hex. Addresses without
				// colons are reshaped by Common.getMacMode first.
				if (deviceInfo.devMac.contains(":")) {
					bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac.toUpperCase()));
				} else {
					String macInfo = Common.getMacMode(deviceInfo.devMac);
					bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(macInfo));
				}
			}
		}
	}

	/**
	 * Runs on the main thread. what 1 carries a connection state in arg1; what 2 carries received
	 * bytes in obj.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// arg1 values 1, 2 and 4 are ignored. 3 resets commandState and restarts command
				// sending, and 5 ends the loading state with a send-failure toast.
				switch (msg.arg1) {
				case 1:
					break;
				case 2:
					break;
				case 4:
					break;
				case 3:
					commandState = 0;
					// 重新下发
					DeviceCommander.start(bluetoothManager, true);
					break;
				case 5:
					dismissLoading();
					Common.showToast(DeviceScanRegisterActivity.this, R.string.xiafa_fail, Gravity.CENTER);
					break;
				}
				break;
			case 2:
				// Non-null payloads go to WaterAdminManager.handleData; a null payload is dropped.
				byte[] readBuf = (byte[]) msg.obj;
				// 解析蓝牙发过来的数据
				if(readBuf != null)
					WaterAdminManager.handleData(readBuf);
				break;
			}
		}
	};

	/**
	 * While the picker list is showing, back only closes the list and keeps the activity open.
	 */
	@Override
	public void onBackPressed() {
		if (spinnerLayout.getVisibility() != View.GONE) {
			hideSpinner();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The slide-out animation is attached and the view is set to GONE at once.
	 */
	private void hideSpinner() {
		Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
		spinnerLayout.setAnimation(outAnim);
		outAnim.start();
		spinnerLayout.setVisibility(View.GONE);
	}

	/**
	 * Final step of the Bluetooth flow. On success it shows a toast and finishes with RESULT_OK
	 * one second later, so the toast can appear before the screen closes.
	 */
	@Override
	public void settingDeciveType(boolean res) {
		if (res) {
			dismissLoading();
			Common.showToast(this, R.string.device_regeister_success, Gravity.CENTER);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					DeviceScanRegisterActivity.this.setResult(Activity.RESULT_OK);
					DeviceScanRegisterActivity.this.finish();
				}
			}, 1000L);
		} else { // 失败
			Common.showToast(this, R.string.device_regeister_fail, Gravity.CENTER);
			dismissLoading();
		}
	}

	/**
	 * Ignored unless step is 1. Success continues by sending the project to the device; failure
	 * ends loading with the registration-failed toast.
	 */
	@Override
	public void qingchushebeiOnback(boolean res, int count, int reqType) {
		// 清除设备
		if (step == 1) {
			if (res) {
				sendProjectToDevice();
			} else {
				dismissLoading();
				Common.showToast(this, R.string.device_regeister_fail, Gravity.CENTER);
			}
		}
	}

	/**
	 * Branches on queryResult, the count saved by chaxueshebeiOnback. 23 finishes with RESULT_OK
	 * after a second; 28 and 48 send the type code and the numeric devTypeIdText to the device; 0
	 * reports a failed query. Any other value does nothing here.
	 */
	@Override
	public void xiafaxiangmuOnback(boolean res, int count, int reqType) {
		if (res) {
			switch (queryResult) {
			case 23: // 登记过的设备
				Common.showToast(this, R.string.device_regeister_success, Gravity.CENTER);
				dismissLoading();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DeviceScanRegisterActivity.this.setResult(Activity.RESULT_OK);
						DeviceScanRegisterActivity.this.finish();
					}
				}, 1000L);
				break;
			case 28:
				// deviceTypeCode stays -1 when chaxueshebeiOnback met a subtype it does not map,
				// so that case is refused along with an empty type ID.
				if (TextUtils.isEmpty(devTypeIdText) || deviceTypeCode == -1) { // 未选择设备
					showToast("请设置设备的类型");
				} else {
					try {
						Log.e("DeviceRegisterActivity", "typeDecive:" + deviceTypeCode);
						Log.e("DeviceRegisterActivity", devTypeIdText);
						DeviceCommander.sendDeviceType(bluetoothManager, 1, deviceTypeCode, Integer.parseInt(devTypeIdText), true);
					} catch (IOException e) {
						e.printStackTrace();
						dismissLoading();
						Common.showToast(this, R.string.device_regeister_fail, Gravity.CENTER);
					}
				}
				break;
			case 48:// SN和Mac
				if (TextUtils.isEmpty(devTypeIdText) || deviceTypeCode == -1) { // 未选择设备
					showToast("请设置设备的类型");
				} else {
					try {
						Log.e("DeviceRegisterActivity", "typeDecive:" + deviceTypeCode);
						Log.e("DeviceRegisterActivity", devTypeIdText);
						DeviceCommander.sendDeviceType(bluetoothManager, 1, deviceTypeCode, Integer.parseInt(devTypeIdText), true);
					} catch (IOException e) {
						e.printStackTrace();
						dismissLoading();
						Common.showToast(this, R.string.device_regeister_fail, Gravity.CENTER);
					}
				}
				break;
			case 0:
				showToast("查询设备失败");
				dismissLoading();
				break;
			}
		} else { // 失败
			dismissLoading();
			Common.showToast(this, R.string.device_regeister_fail, Gravity.CENTER);
		}
	}

	/**
	 * Saves count as queryResult for the later callbacks. It then converts subTypeId into the
	 * device's type code and checks that code against what the device reported before registering
	 * or replacing.
	 */
	@Override
	public void chaxueshebeiOnback(boolean res, int count, int reqType) {
		Log.d("DeviceRegisterActivity", "size:" + count);
		if (res) {
			queryResult = count;

			// 拿到对应的类型
			String devName = "";
			// Subtype to code: 4→0, 5→1, 6→2, 7→3, 8→4, 9→5. Any other subtype keeps the previous
			// deviceTypeCode, which starts at -1. This local devName shadows the field and feeds
			// only the toast text.
			switch (subTypeId) {
			case 4:
				devName = "";
				deviceTypeCode = 0;
				break;
			case 9: // 空调
				devName = "";
				deviceTypeCode = 5;
				break;
			case 6: // 洗衣机
				devName = "洗衣机";
				deviceTypeCode = 2;
				break;
			case 7: // 吹风机
				devName = "吹风机";
				deviceTypeCode = 3;
				break;
			case 5:
				devName = "";
				deviceTypeCode = 1;
				break;
			case 8: // 充电器
				devName = "充电器";
				deviceTypeCode = 4;
				break;
			}

			switch (queryResult) {
			case 23://SN 成功
				// 已登记的设备，只能登记该类型的设备
				if (deviceTypeCode != 0 && deviceTypeCode != 1 && deviceTypeCode != 3) {
					showToast("登记失败,旧设备不能登记为" + devName + ",请重新登记!");
					dismissLoading();
				} else {
					if (replaceMode == 101) {
						// deviceCode goes in as utnNo and, with colons removed, as sn. Because
						// utnNo contains ":", the SN is then taken from deviceInfo.devMac instead.
						replaceSnDevice(deviceCode, deviceCode.replace(":", ""));
					} else {
						registerSnDevice(deviceCode, deviceCode.replace(":", ""));
					}
				}
				break;
			case 28:// sn + mac
			case 48:// SN和Mac
				// The device reports its own kind in reqType: 0x02 accepts only code 2, 0x05
				// accepts only code 5, and any other kind accepts every code except 2 and 5.
				if (reqType == 0x02) { // 该设备为洗衣机
					if (deviceTypeCode != 2) {
						showToast("此设备不能登记为非洗衣机类型!");
						dismissLoading();
					} else {
						if (replaceMode == 101) {
							replaceSnDevice(deviceCode, deviceCode.replace(":", ""));
						} else {
							registerSnDevice(deviceCode, deviceCode.replace(":", ""));
						}
					}
				} else if (reqType == 0x05) { // 该设备为空调
					if (deviceTypeCode != 5) {
						showToast("此设备不能登记为非空调类型!");
						dismissLoading();
					} else {
						if (replaceMode == 101) {
							replaceSnDevice(deviceCode, deviceCode.replace(":", ""));
						} else {
							registerSnDevice(deviceCode, deviceCode.replace(":", ""));
						}
					}
				} else {
					if (deviceTypeCode == 2) {
						showToast("此设备不能登记为洗衣机!");
						dismissLoading();
						// The return is harmless here, since nothing follows the switch in this
						// branch.
						return;
					} else if (deviceTypeCode == 5) {
						showToast("此设备不能登记为空调!");
						dismissLoading();
						return;
					}
					if (replaceMode == 101) {
						replaceSnDevice(deviceCode, deviceCode.replace(":", ""));
					} else {
						registerSnDevice(deviceCode, deviceCode.replace(":", ""));
					}
				}
				break;
			}
		} else {
			dismissLoading();
			Common.showToast(this, R.string.device_regeister_fail, Gravity.CENTER);
		}
	}

	/**
	 * 停止下发命令
	 */
	private void stopDeviceCommand() {
		// Called after the server confirms a non-SN registration or replacement.
		DeviceCommander.stop(bluetoothManager, false);
	}

	/**
	 * Needs both a non-zero project tag and the device number from a successful registration. If
	 * either is 0, it shows a toast and returns without sending.
	 */
	private void sendProjectToDevice() {
		// 下发项目
		int prjId = (Integer) projectNameText.getTag();
		if (prjId == 0) {
			Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
			return;
		}
		if (registeredDevId == 0) {
			Common.showToast(this, "设备编号:NULL", Gravity.CENTER);
			return;
		}
		try {
			// An IOException ends loading with a toast and nothing is sent.
			DeviceCommander.sendProject(bluetoothManager, registeredDevId, prjId, true);
		} catch (IOException e) {
			e.printStackTrace();
			Common.showToast(this, "下发项目失败,请检查参数是否完整", Gravity.CENTER);
			dismissLoading();
		}
	}

	/**
	 * 相同类型设备在同一区域强制覆盖.
	 */
	private void showReplaceDialog() {
		// Loading is dismissed before asking. If tipDialog is null, as it is after onDestroy, the
		// method returns without asking.
		dismissLoading();
		if (tipDialog == null)
			return;
		tipDialog.withTitle(getString(R.string.tips)).withMessage("该房间已登记,是否进行替换?").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton1Text(getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		}).withButton2Text("替换").setButton2Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
				showLoading(DeviceScanRegisterActivity.this);
				// The flag is set before either path starts. The SN path replaces directly, while
				// the Bluetooth path reaches chaxueshebeiOnback, which reads 101 and calls
				// replaceSnDevice instead of registerSnDevice.
				replaceMode = 101;

				if (codeType == 1) {
					showLoading(context);
					replaceSnDevice("", deviceCode);
				} else {
					registerByMac();
				}
			}
		}).show();
	}

	/**
	 * 通过扫描的二维码或条形码查询设备信息
	 * 
	 * @param sncode
	 */
	private void queryDeviceByCode(String sncode) {
		// Runs only from initViews when a urlEntity exists, so urlEntity is non-null in the
		// fallback branches below. A network failure shows only a toast and leaves the form empty.
		if (Common.isNetWorkConnected(this)) {
			FormBody body = new FormBody.Builder().add("sncode", sncode).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.versionName).add("secretToken", MyApp.secretToken).build();
			// 新建一个请求对象
			Request request = new Request.Builder().url(Common.BASE_URL + "applet/getDevBySncode").post(body).build();
			// 发送请求获取响应
			Call call = httpClient.newCall(request);
			// 加入队列
			call.enqueue(new okhttp3.Callback() {

				@Override
				public void onFailure(Call arg0, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("出错,请稍后再试!");
						}
					});
				}

				@Override
				public void onResponse(Call arg0, Response response) throws IOException {
					final String json = response.body().string();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With error code "0": an SN lookup fills the form from any record
							// found. Other code types fill only when the record has a MAC;
							// otherwise, and when no record exists, a placeholder DeviceInfo is
							// built with the new-device name and the scanned "dev" value as its
							// MAC, for registerByMac to connect with.
							GetDevBySncodeResponse gdbserp = JsonUtils.fromJson(json, GetDevBySncodeResponse.class);

							if (gdbserp.getError_code().equals("0")) {
								deviceInfo = gdbserp.getData();
								if (deviceInfo != null) {
									// SN
									if (codeType == 1) {
										fillDeviceInfo(deviceInfo);
									} else {
										// 判断MAC地址是否为空
										if (deviceInfo.devMac != null && !TextUtils.isEmpty(deviceInfo.devMac)) {
											fillDeviceInfo(deviceInfo);
										} else {
											deviceInfo = new DeviceInfo();
											deviceInfo.DevName = getString(R.string.new_device);
											deviceInfo.devMac = urlEntity.params.get("dev");
										}
									}
								} else {
									deviceInfo = new DeviceInfo();
									deviceInfo.DevName = getString(R.string.new_device);
									deviceInfo.devMac = urlEntity.params.get("dev");
								}
							} else {
								// A non-zero error code shows the server message and leaves
								// deviceInfo as returned.
								showMessage(gdbserp.getMessage());
							}
						}
					});
				}
			});
		} else {
			Common.showNoNetworkDailog(tipDialog, this);
		}
	}

	/**
	 * 加载区域
	 * 
	 * @param areaId
	 */
	protected void loadAreas(final int areaId) {
		if (Common.isNetWorkConnected(this)) {
			int prjId = (Integer) projectNameText.getTag();
			if (prjId == 0) {
				Common.showToast(this, R.string.select_project_first, Gravity.CENTER);
				return;
			}
			showLoading(this);
			FormBody body = new FormBody.Builder().add("PrjID", "" + prjId).add("AreaID", "" + areaId).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.versionName).add("secretToken", MyApp.secretToken).build();
			// 新建一个请求对象
			Request request = new Request.Builder().url(Common.BASE_URL + "areainfo").post(body).build();
			// 发送请求获取响应
			Call call = httpClient.newCall(request);
			// 加入队列
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call arg0, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
							areaLayout.setEnabled(true);
							buildingLayout.setEnabled(true);
							roomLayout.setEnabled(true);
							Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail, Gravity.CENTER);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String json = response.body().string();
					runOnUiThread(new Runnable() {
						public void run() {
							// When CommonUtils.isValidResponse rejects the body, nothing in this
							// block runs, so the loading state and the disabled rows stay as they
							// are.
							if (CommonUtils.isValidResponse(json)) {
								dismissLoading();
								areaLayout.setEnabled(true);
								buildingLayout.setEnabled(true);
								roomLayout.setEnabled(true);
								PublicAreaData sbtr = null;
								sbtr = new Gson().fromJson(json, PublicAreaData.class);
								if (sbtr.error_code.equals("0")) {
									Type typeRes;
									typeRes = new TypeToken<ArrayList<AreaInfo>>() {
									}.getType();
									ArrayList<AreaInfo> ar2 = null;
									// arlist holds the entries as a nested JSON value that is
									// parsed a second time into AreaInfo objects. One adapter is
									// reused for every level.
									ar2 = new Gson().fromJson(sbtr.arlist, typeRes);

									if (areaAdapter == null)
										areaAdapter = new AreaAdapter2(DeviceScanRegisterActivity.this);
									areaAdapter.setItems(ar2);
									spinnerList.setAdapter(areaAdapter);
									// The title is chosen by the parent ID value itself: 0 gives
									// the area title, and 1, 2 or 3 give the building, floor or
									// room titles. Any other ID keeps whatever title was shown
									// last.
									switch (areaId) {
									case 0:
										spinnerTitle.setText(R.string.select_area2);
										break;
									case 1:
										spinnerTitle.setText(R.string.select_building2);
										break;
									case 2:
										spinnerTitle.setText(R.string.select_floor2);
										break;
									case 3:
										spinnerTitle.setText(R.string.select_room2);
										break;
									}
									spinnerLayout.setVisibility(View.VISIBLE);
									Animation inAnim = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
									spinnerLayout.setAnimation(inAnim);
									inAnim.start();
								} else if (sbtr.error_code.equals("7")) {
									Common.logout(DeviceScanRegisterActivity.this, prefs, tipDialog);
								} else {
									Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail2, Gravity.CENTER);
								}
							}
						}
					});
				}
			});
		} else {
			areaLayout.setEnabled(true);
			buildingLayout.setEnabled(true);
			roomLayout.setEnabled(true);
			Common.showNoNetworkDailog(tipDialog, this);
		}
	}

	/**
	 * 加载设备分类
	 */
	protected void loadDeviceCategories() {
		showLoading(this);
		String projId = projectNameText.getTag().toString();
		FormBody body = new FormBody.Builder().add("PrjID", projId).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.versionName).add("secretToken", MyApp.secretToken).build();
		// 新建一个请求对象
		Request request = new Request.Builder().url(Common.BASE_URL + "typeQryinfo").post(body).build();
		// 发送请求获取响应
		Call call = httpClient.newCall(request);
		// 加入队列
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call arg0, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						categoryLayout.setEnabled(true);
						dismissLoading();
					}
				});
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					public void run() {
						if (CommonUtils.isValidResponse(json)) {
							categoryLayout.setEnabled(true);
							dismissLoading();

							DeciveTypeResult result = new Gson().fromJson(json.toString(), DeciveTypeResult.class);
							if (result.getError_code().equals("0")) {
								// An empty or null category list leaves the adapter's data, and
								// categories with it, unchanged.
								if (result.getData() != null && result.getData().size() > 0) {
									categories = result.getData();
									if (categoryAdapter == null)
										categoryAdapter = new CategoryAdapter(DeviceScanRegisterActivity.this);
									categoryAdapter.setItems(categories);
								}
								// The list is shown even when the data was empty, so an earlier
								// category list can be shown again.
								spinnerList.setAdapter(categoryAdapter);
								spinnerTitle.setText(R.string.select_device_category);
								spinnerLayout.setVisibility(View.VISIBLE);
								Animation inAnim = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
								spinnerLayout.setAnimation(inAnim);
								inAnim.start();
							} else {
								// A non-zero error code shows the server message as a plain Toast.
								Toast.makeText(DeviceScanRegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 加载设备类型
	 */
	private void loadDeviceTypes(int typeId) {
		showLoading(this);
		String projId = projectNameText.getTag().toString();
		FormBody body = new FormBody.Builder().add("PrjID", projId).add("typeID", "" + categories.get(typeId).getTypeid()).add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode).add("phoneSystem", "Android").add("version", MyApp.versionName).add("secretToken", MyApp.secretToken).build();
		// 新建一个请求对象
		Request request = new Request.Builder().url(Common.BASE_URL + "stypeQryinfo").post(body).build();
		// 发送请求获取响应
		Call call = httpClient.newCall(request);
		// 加入队列
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call arg0, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
					}
				});
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					public void run() {
						if (CommonUtils.isValidResponse(json)) {
							dismissLoading();

							DeciveTypeResult2 result = new Gson().fromJson(json.toString(), DeciveTypeResult2.class);
							// The new list replaces deviceTypes and the adapter's items with no
							// check for an error code or empty data. The title reuses the category
							// title.
							deviceTypes = result.getData();
							if (deviceTypeAdapter == null)
								deviceTypeAdapter = new DeviceTypeAdapter(DeviceScanRegisterActivity.this);
							deviceTypeAdapter.setItems(deviceTypes);
							spinnerList.setAdapter(deviceTypeAdapter);
							spinnerTitle.setText(R.string.select_device_category);
							spinnerLayout.setVisibility(View.VISIBLE);
							Animation inAnim = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
							spinnerLayout.setAnimation(inAnim);
							inAnim.start();
						}
					}
				});
			}
		});

	}

	/**
	 * 加载项目
	 */
	protected void loadProjects() {
		if (Common.isNetWorkConnected(this)) {
			// A fresh UserInfo is read from prefs and shadows the field for this request only.
			UserInfo userInfo = Common.getUserInfo(prefs);
			showLoading(this);
			FormBody body = new FormBody.Builder().add("OPID", "" + userInfo.AccID)
					.add("TelPhone", "" + userInfo.TelPhone)
					.add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
					.add("phoneSystem", "Android")
					.add("version", MyApp.versionName)
					.add("secretToken", MyApp.secretToken).build();
			// 新建一个请求对象
			Request request = new Request.Builder().url(Common.BASE_URL + "prjlist").post(body).build();
			// 发送请求获取响应
			Call call = httpClient.newCall(request);
			// 加入队列
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call arg0, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
							projectLayout.setEnabled(true);
							Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail, Gravity.CENTER);
						}
					});
				}

				@Override
				public void onResponse(Call arg0, Response response) throws IOException {
					final String json = response.body().string();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (CommonUtils.isValidResponse(json)) {
								dismissLoading();
								projectLayout.setEnabled(true);
								// 解析获取当前项目id
								PrjIDItemEntity piie = new Gson().fromJson(json, PrjIDItemEntity.class);
								if (piie != null && piie.getError_code().equals("0")) {
									projectIds = new ArrayList<String>();
									List<PrjIDItem> pidItems = piie.getData();
									if (pidItems != null && pidItems.size() > 0) {
										for (int i = 0; i < pidItems.size(); i++) {
											projectIds.add("" + pidItems.get(i).getPrjID());
										}
									}
								}

								PublicArrayData sbtr = null;
								sbtr = new Gson().fromJson(json, PublicArrayData.class);
								if (sbtr.error_code.equals("0")) {
									Type typeRes;
									typeRes = new TypeToken<ArrayList<ProjectInfo>>() {
									}.getType();
									ArrayList<ProjectInfo> ar2 = null;
									// data holds nested JSON that is parsed again into ProjectInfo
									// items.
									ar2 = new Gson().fromJson(sbtr.data, typeRes);

									if (projectAdapter == null)
										projectAdapter = new ProjectInfoAdapter(DeviceScanRegisterActivity.this);
									projectAdapter.setItems(ar2);
									spinnerList.setAdapter(projectAdapter);
									spinnerTitle.setText(R.string.select_project_name);
									spinnerLayout.setVisibility(View.VISIBLE);
									Animation inAnim = AnimationUtils.loadAnimation(DeviceScanRegisterActivity.this, R.anim.slide_in_from_bottom);
									spinnerLayout.setAnimation(inAnim);
									inAnim.start();
								} else if (sbtr.error_code.equals("7")) {
									Common.logout(DeviceScanRegisterActivity.this, prefs, tipDialog);
								} else {
									Common.showToast(DeviceScanRegisterActivity.this, R.string.get_data_fail2, Gravity.CENTER);
								}
							}
						}
					});

				}
			});
		} else {
			projectLayout.setEnabled(true);
			Common.showNoNetworkDailog(tipDialog, this);
		}
	}

	/**
	 * utnNo is the MAC-side value, sent as DeviceMac, and sn is sent as DeviceSn. SN-only
	 * registration passes an empty utnNo. roomText's tag must already be set, which
	 * showNoNetworkDialog ensures through its room check.
	 */
	private void registerSnDevice(String utnNo, String sn) {
		if (Common.isNetWorkConnected(this)) {
			int devId = 0;
			int areaId = (int) roomText.getTag();
			// An existing record's ID is reused only when it belongs to the chosen project;
			// otherwise 0 is sent. For example, DevID 57 in project 3 sends "57" when projectId is
			// 3, but "0" when it is 4.
			if (deviceInfo != null && deviceInfo.DevID > 0 && deviceInfo.PrjID == projectId) {
				devId = deviceInfo.DevID;
			}

			// A non-empty utnNo overrides sn. If it contains ":", sn becomes deviceInfo.devMac
			// with the colons removed; otherwise sn becomes utnNo itself.
			if(utnNo != null && !TextUtils.isEmpty(utnNo)){
				if(utnNo.contains(":")) sn = deviceInfo.devMac.replace(":", "");
				else sn = utnNo;
			}
			FormBody body = new FormBody.Builder().add("AreaID", "" + areaId)
					.add("DevDescript", devName)
					.add("DevName", devName)
					.add("DevTypeID", devTypeIdText)
					.add("DeviceID", devId + "")
					.add("DeviceMac", utnNo)
					.add("DeviceSn", sn)
					.add("IsUse", "1")
					.add("OPID", userInfo.AccID + "")
					.add("PrjID", projectId + "")
					.add("devTypeStatus", codeType+"")
					.add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
					.add("phoneSystem", "Android")
					.add("version", MyApp.versionName)
					.add("secretToken", MyApp.secretToken)
					.add("protocolType","")
					.build();
			// 新建一个请求对象
			Request request = new Request.Builder().url(Common.BASE_URL + "applet/registerSnDevice").post(body).build();
			// 发送请求获取响应
			Call call = httpClient.newCall(request);
			// 加入队列
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call arg0, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
							Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String json = response.body().string();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (CommonUtils.isValidResponse(json)) {
								RegisterSnDeviceResponse rpr = JsonUtils.fromJson(json, RegisterSnDeviceResponse.class);
								if (rpr != null) {
									// registeredDevId comes from the response's DevID, or from the
									// looked-up record when the response has none.
									// sendProjectToDevice needs it to be non-zero.
									if (rpr.getError_code().equals("0")) {
										if (rpr.getDevID() != null)
											registeredDevId = Integer.valueOf(rpr.getDevID());
										else
											registeredDevId = deviceInfo.DevID;
										// Non-SN registrations stop Bluetooth command sending here
										// instead of finishing. SN registrations are complete, so
										// the activity finishes with RESULT_OK after one second.
										if (codeType != 1)
											stopDeviceCommand();
										else {
											Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_success, Gravity.CENTER);
											dismissLoading();
											handler.postDelayed(new Runnable() {

												@Override
												public void run() {
													DeviceScanRegisterActivity.this.setResult(Activity.RESULT_OK);
													DeviceScanRegisterActivity.this.finish();
												}
											}, 1000L);
										}
									} else if (rpr.getError_code().equals("7")) {
										dismissLoading();
										Common.logout2(DeviceScanRegisterActivity.this, prefs, tipDialog, rpr.getMessage());
									} else {
										dismissLoading();
										Common.showToast(DeviceScanRegisterActivity.this, rpr.getMessage(), Gravity.CENTER);
									}
								} else {
									dismissLoading();
									Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_fail, Gravity.CENTER);
								}
							}
						}
					});
				}
			});
		} else {
			Common.showNoNetworkDailog(tipDialog, DeviceScanRegisterActivity.this);
		}
	}

	/**
	 * Holds -1 normally and 101 after the user confirms replacement in the dialog. It is reset on
	 * every register press.
	 */
	private int replaceMode = -1;

	/**
	 * 替换已登记的设备
	 */
	private void replaceSnDevice(String utnNo, String sn) {
		// Every branch ends with the currently selected project. The check only decides whether to
		// refuse: a record in another project is refused unless that project is 1, the record's
		// name contains "示例", or the project list has not been loaded.
		int prjId;
		if (deviceInfo != null && deviceInfo.PrjID != 0 && projectIds != null) {
			if (deviceInfo.PrjID == 1 || deviceInfo.DevName.contains("示例")) {
				prjId = projectId;
			} else {
				if (!projectIds.contains("" + deviceInfo.PrjID)) {
					showToast("对不起,你无操作此设备的权限!");
					dismissLoading();
					return;
				}
				prjId = projectId;
			}
		} else {
			prjId = projectId;
		}

		// A non-empty utnNo overrides sn here, as in registerSnDevice.
		if(utnNo != null && !TextUtils.isEmpty(utnNo)){
			if(utnNo.contains(":")) sn = deviceInfo.devMac.replace(":", "");
			else sn = utnNo;
		}

		int areaId = (int) roomText.getTag();
		FormBody body = new FormBody.Builder().add("AreaID", "" + areaId)
				.add("DevID", "" + devTypeIdText)
				.add("DevName", "" + devName)
				.add("DeviceMac", utnNo)
				.add("DeviceSn", sn)
				.add("PrjID", "" + prjId)
				.add("devTypeStatus", codeType+"")
				.add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
				.add("phoneSystem", "Android")
				.add("version", MyApp.versionName)
				.add("secretToken", MyApp.secretToken)
				.add("protocolType","0").build();
		// 新建一个请求对象
		Request request = new Request.Builder().url(Common.BASE_URL + "applet/replaceSnDevice").post(body).build();
		// 发送请求获取响应
		Call call = httpClient.newCall(request);
		// A failed request shows a message saying the change failed and the device was
		// initialised, then ends loading.
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call arg0, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Common.showToast(DeviceScanRegisterActivity.this, "设备更改失败,设备已经初始化", Gravity.CENTER);
						dismissLoading();
					}
				});
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (CommonUtils.isValidResponse(json)) {
							ReplaceSnDeviceResponse rsr = JsonUtils.fromJson(json, ReplaceSnDeviceResponse.class);

							if (rsr != null) {
								// On success it shows the replacement toast. As in
								// registerSnDevice, non-SN codes stop Bluetooth command sending,
								// while SN codes finish with RESULT_OK after one second.
								if (rsr.getError_code().equals("0")) {
									Common.showToast(DeviceScanRegisterActivity.this, R.string.device_regeister_success2, Gravity.CENTER);
									if (codeType != 1)
										stopDeviceCommand();
									else {
										dismissLoading();
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												DeviceScanRegisterActivity.this.setResult(Activity.RESULT_OK);
												DeviceScanRegisterActivity.this.finish();
											}
										}, 1000L);
									}
								} else if (rsr.getError_code().equals("7")) {
									Common.logout2(DeviceScanRegisterActivity.this, prefs, tipDialog, rsr.getMessage());
									dismissLoading();
								} else {
									Common.showToast(DeviceScanRegisterActivity.this, rsr.getMessage(), Gravity.CENTER);
									dismissLoading();
								}
							} else {
								Common.showToast(DeviceScanRegisterActivity.this, "设备更改失败", Gravity.CENTER);
								dismissLoading();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 查询区域是否有存在此设备类型的设备
	 */
	private void checkDeviceInArea() {
		int areaId = (int) roomText.getTag();
		FormBody body = new FormBody.Builder().add("PrjID", "" + projectId)
				.add("DevType", devTypeIdText)
				.add("AreaId", "" + areaId)
				.add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
				.add("phoneSystem", "Android")
				.add("version", MyApp.versionName)
				.add("secretToken", MyApp.secretToken).build();
		// 新建一个请求对象
		Request request = new Request.Builder().url(Common.BASE_URL + "isDevbyAreaId").post(body).build();
		// 发送请求获取响应
		Call call = httpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call arg0, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
					}
				});
			}

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (CommonUtils.isValidResponse(json)) {
							WashingOrderBean wob = new Gson().fromJson(json.toString(), WashingOrderBean.class);
							if (wob != null) {
								// 0 means the room already holds such a device, so the user is
								// asked about replacing it. 1 registers by SN or Bluetooth
								// according to codeType. 2 shows the server message. Any other
								// code does nothing.
								switch (Integer.parseInt(wob.getError_code())) {
								case 0: // 该区域已存在,是否进行更换设备
									showReplaceDialog();
									break;
								case 1:// 不存在，允许登记
									if (codeType == 1) {
										showLoading(context);
										registerSnDevice("", deviceCode);
									} else {
										registerByMac();
									}
									break;
								case 2:// 错误信息告知
									showToast(wob.getMessage());
									dismissLoading();
									break;
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 填充设备信息
	 *
	 */
	private void fillDeviceInfo(DeviceInfo info) {
		if(info.DevTypeID != 0){
			devTypeIdText = info.DevTypeID+"";
			devTypeId = info.DevTypeID;
		}
		// A non-zero Dsbtypeid prefills subTypeId, which decides the room check and the Bluetooth
		// type code even when no category is picked.
		if(info.Dsbtypeid != 0){
            subTypeId = info.Dsbtypeid;
		}
		if(!TextUtils.isEmpty(info.devMac)){
			myMacText.setText(info.devMac);
		}
		if (!TextUtils.isEmpty(info.DevTypeName)) {
			categoryText.setText(info.DevTypeName);
		}
		if (!TextUtils.isEmpty(info.PrjName)) {
			projectNameText.setTag(info.PrjID);
			projectNameText.setText(info.PrjName);
		}
		if (!TextUtils.isEmpty(info.QUName)) {
			areaText.setTag(info.QUID);
			areaText.setText(info.QUName);
		}
		if (!TextUtils.isEmpty(info.LDName)) {
			buildingText.setText(info.LDName);
			buildingText.setTag(info.LDID);
		}
		if (!TextUtils.isEmpty(info.LCName)) {
			floorText.setText(info.LCName);
			floorText.setTag(info.LCID);
		}
		if (!TextUtils.isEmpty(info.FJName)) {
			roomText.setTag(info.FJID);
			roomText.setText(info.FJName);
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy. Once bonding completes it connects to the
	 * bonded device.
	 */
	private BroadcastReceiver bondReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			 if(intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
				 BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				 switch (btDev.getBondState()) {
				case BluetoothDevice.BOND_BONDING:
					 Log.e("water", "正在配对......");
					break;
				case BluetoothDevice.BOND_BONDED:
					 Log.e("water", "完成配对");
					 // 去连接蓝牙设备
					 bluetoothManager.connect(btDev);
					 break;
				// Bonding that ends with no bond ends loading with the send-failure toast.
				case BluetoothDevice.BOND_NONE:
					 Log.e("water", "取消配对");
					 dismissLoading();
					 Common.showToast(DeviceScanRegisterActivity.this, R.string.xiafa_fail, Gravity.CENTER);
					 break;
				}
			}
		}
	};
	/**
	 * -1 until chaxueshebeiOnback maps a known subtype. xiafaxiangmuOnback refuses to send a
	 * device type while it is -1.
	 */
	private int deviceTypeCode = -1;
	/**
	 * Count from the last device query callback. It selects the branch in both chaxueshebeiOnback
	 * and xiafaxiangmuOnback.
	 */
	private int queryResult;

}
