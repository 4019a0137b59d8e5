/*
 * Runs one Bluetooth device session on screen, from connecting through using the device to its
 * bill. The BroadcastReceiver and the Handler turn adapter, bonding and link events into
 * currentState, and updateStateUi redraws for that state; for state 34 it also sends the next
 * device command. Device replies reach the WashingCallback methods through BleDataHandler, which
 * initViews points at this activity. A query reply is checked against the user's projects before
 * postDownRate fetches a rate from the server and writes it to the device, and xiafafeilvOnback
 * then posts a consume record and refreshes the balance. HTTP replies change views and state only
 * inside runOnUiThread, apart from prjIdList, which is written on the OkHttp thread and declared
 * volatile.
 */
package com.sollator.xkpsdk.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.databean.WashingPerMonneyBean;
import com.sollator.xkpsdk.databean.WashingPerMonneyResult;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.DownFateEntity;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.utils.AesUtils;
import com.sollator.xkpsdk.utils.CryptUtils;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.TimeView;
import com.sollator.xkpsdk.widget.DialogAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BluetoothConnector;
import unnamed.BleDataHandler;
import unnamed.DeviceCommander;
import unnamed.WashingCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one Bluetooth dryer (Dsbtypeid 7) or charging (Dsbtypeid 8) device. currentState
 * drives both the picture and what a tap on stateImage does: 31 Bluetooth off, 32 on but not
 * connected, 33 connect failed, 34 connected, 35 in use, 36 bill being generated, 37 connecting,
 * 38 reconnect needed, 39 bill stored, 40 idle and ready for a mode, 42 used by another account.
 * The run as wired here: the handler reports a connection and sets 34, state 34 queries the
 * device, chaxueNewshebeiOnback requests the rate once a mode is chosen, a code 0 rate response is
 * sent with DeviceCommander.sendDownData, and xiafafeilvOnback starts the timer on success.
 */
public class EleUsingActivity extends BaseActivity implements WashingCallback {
    //蓝牙连接状态
    private int currentState = 0;
    //蓝牙断开重连次数
    private int connectCount = 0;
    /**
     * Counts BOND_NONE events for this device's MAC; the third one gives up with state 33, and
     * both state 34 and releaseResources reset it to 0.
     */
    private int bondCount = 0;
    /**
     * Shared connector from BluetoothConnector.getInstance(); this activity gives it the handler
     * below, and link changes are expected to come back as handler messages with what 1.
     */
    private BluetoothConnector bluetoothManager = null;
    //显示旋转Icon
    private ProgressBar progressBar;
    //项目名称
    private TextView projectNameTxt;
    //设备名称
    private TextView deviceNameTxt;
    //设备型号
    private TextView deviceModelTxt;
    //本次账单
    private TextView moneyBillTxt;
    //剩余金额
    private TextView moneyRemainTxt;
    //选择模式界面
    private RelativeLayout washingModelLayout;
    //蓝牙连接状态
    private TextView connectStateTxt;
    //设备图标
    private ImageView stateImage;
    //时间进度条
    private TimeView timeView;
    //选择的模式
    private WashingModelInfo washingModel;
    //使用时长
    private int timeLimit = 10000;
    //设备类型ID
    private String devTypeId;
    /**
     * Copied from the last device query reply in chaxueNewshebeiOnback, together with dataSubType;
     * typeKey joins the two.
     */
    private int dataType;
    private int dataSubType;
    /**
     * Taken from the query reply and sent unchanged as the protocolType form field of the rate
     * request.
     */
    private String protocolType;
    //数据类型与子类型组成的key
    private String typeKey;
    //当前设备
    private DeviceInfo deviceInfo;
    //蓝牙适配器
    private BluetoothAdapter bluetoothAdapter;
    //数据总字的长度
    private int dataCount;
    /**
     * P0 and U0 from the last query reply; the rate request gets its bytes from the callback
     * parameters, not from these fields.
     */
    private byte[] bytesA;
    private byte[] bytesB;
    private int prjId;
    /**
     * Last parsed rate response; submitPrepaidConsume and submitConsumeRecord read ConsumeDT from
     * it, so they can only run after postDownRate has parsed a response.
     */
    private DownFateEntity downFate;
    /**
     * Set to the account reported by a query reply, then to the current user's AccID once a rate
     * is written to the device.
     */
    private int accIdOwner = 0;
    //蓝牙连接状态广播
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the two actions added to the filter in initViews reach this receiver, so
            // anything that is not a state change is handled as a bond change.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The default of 0 matches neither case, so an intent without EXTRA_STATE does
                // nothing, and so do the turning-on and turning-off states.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        showBluetoothDialog();
                        // Any exception from the disconnect is swallowed, so the screen still
                        // moves to state 31 even if the link cannot be closed cleanly.
                        try {
                            if ((bluetoothManager != null) && (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED)) {
                                //断开蓝牙连接
                                bluetoothManager.disconnect();
                            }
                        } catch (Exception e) {
                        }
                        currentState = 31;
                        updateStateUi(currentState);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // tipDialog is set to null in onDestroy, so the null check keeps a late
                        // broadcast from touching it.
                        if (null != tipDialog && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        // No connect is issued here; with state 32 a later tap on stateImage calls
                        // connect.
                        currentState = 32;
                        updateStateUi(currentState);
                        showLoading();
                        break;
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // Bond changes for other devices are ignored; the MAC compare ignores case, so
                // "aa:bb" matches "AA:BB".
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!device.getAddress().equalsIgnoreCase(deviceInfo.devMac)) {
                    return;
                }
                // With BOND_NONE the first two events retry the connect, and the third (bondCount
                // 3) shows the pairing failure and moves to state 33.
                switch (device.getBondState()) {
                    case BluetoothDevice
                            .BOND_NONE:
                        bondCount++;
                        if (bondCount >= 3) {
                            showBondFailDialog();
                            currentState = 33;
                            updateStateUi(currentState);
                        } else {
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    // Once bonded, the connection uses the device object carried by the intent
                    // instead of looking it up by MAC.
                    case BluetoothDevice.BOND_BONDED:
                        bluetoothManager.connect(device);
                        break;
                }
            }

        }
    };
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread and may touch views. what 1 carries a link status in arg1, what 2 carries
     * received bytes, and what 6 is the idle timeout posted by scheduleStateTimeout.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // arg1 maps to a state: 2 gives 37 (connecting), 3 gives 34 and starts the
                    // timeout, 4 gives 38, and 5 gives 33 with the failure dialog and one more
                    // connectCount.
                    switch (message.arg1) {
                        case 2:
                            currentState = 37;
                            break;
                        case 3:
                            hideLoading();
                            currentState = 34;
                            scheduleStateTimeout();
                            break;
                        case 4:
                            currentState = 38;
                            break;
                        case 5:
                            hideLoading();
                            connectCount++;
                            showConnectFailDialog();
                            currentState = 33;
                            break;
                        default:
                            break;
                    }
                    // Runs for every arg1, including unknown ones, which just redraw the current
                    // state. For 34 this call also sends the device query.
                    updateStateUi(currentState);
                    break;
                case 2:
                    // obj must be a byte array. BleDataHandler.handleData parses it, and the
                    // parsed results come back to this activity through the WashingCallback
                    // methods registered in initViews.
                    byte[] data = (byte[]) message.obj;
                    AesUtils.bytesToHex(data);
                    BleDataHandler.handleData(data);
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < data.length; i++) {
                        buffer.append(data[i]);
                    }
                    break;
                case 6:
                    // 超时后断开蓝牙连接
                    if (bluetoothManager != null && bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                        bluetoothManager.disconnect();
                        currentState = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by the collection callback and fetchOrderByMac; read when opening the bill screen.
     */
    private String ykMoney;
    /**
     * Account that the last collection reply belongs to; fanhuicunchuOnback opens the bill screen
     * only when it equals the logged-in AccID.
     */
    private int consumerAccId;
    /**
     * consumeDT from the collection reply, passed to the bill screen as "time".
     */
    private String consumeDate;
    /**
     * Mode name from the getOrderByMac reply, passed to the bill screen as "modelString"; it is
     * still null there if no order reply has arrived.
     */
    private String typeName;
    /**
     * Project IDs as strings from prjlist, with "1" appended; null until the first successful
     * reply, and written on the OkHttp thread.
     */
    private volatile List<String> prjIdList;

    /**
     * userInfo and deviceInfo are read before initViews, because initViews reads userInfo.GroupID
     * and deviceInfo's Dsbtypeid. initViews must come before initData, which needs the adapter,
     * the connector and the views that initViews sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_using);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        //获取设备信息
        deviceInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("DeviceInfo");
        //初始化界面
        handler.sendEmptyMessage(102);
        initViews();
        initData();
        bindListeners();
        EventBus.getDefault().register(this);
        //Activity标识
        MyApp.networkState = 1;
    }

    /**
     * A new DeviceInfo resets the chosen mode and rebuilds the screen for that device. A
     * "model_chose" extra stores the mode and either queries the device or connects first.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() == null) {
            return;
        }
        if (intent.getExtras().getSerializable("DeviceInfo") != null) {
            deviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
            washingModel = null;
            // initViews registers stateReceiver again and sets the handler and callback again;
            // releaseResources unregisters the receiver before a new device is bound.
            initViews();
            refreshDeviceInfo();
            bindListeners();
        } else if (intent.getExtras().getSerializable("model_chose") != null) {
            // The money string is parsed as an int; null shows 0, and text that is not a number
            // throws NumberFormatException here.
            washingModel = (WashingModelInfo) intent.getExtras().getSerializable("model_chose");
            if (washingModel != null) {
                deviceModelTxt.setText(washingModel.getTypename());
                int mominType = 0;
                if (washingModel.getMoney() != null)
                    mominType = Integer.parseInt(washingModel.getMoney());
                moneyBillTxt.setText(Common.getShowMonty(mominType, getString(R.string.yuan1)));
                // When connected, the query reply with usedTag 0 requests the rate, because
                // washingModel is now set. Otherwise the connect leads to state 34, whose query
                // does the same.
                if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                    showLoading();
                    DeviceCommander.queryDevice(bluetoothManager, true);
                } else {
                    showLoading();
                    bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                }
            }
        }
    }

    /**
     * Same display setup as initData, but the connect is delayed by 200 ms on a new main-thread
     * Handler and the project list is not fetched again.
     */
    private void refreshDeviceInfo() {
        if (deviceInfo != null) {
            devTypeId = "" + deviceInfo.DevTypeID;
            projectNameTxt.setText(deviceInfo.PrjName);
            deviceNameTxt.setText(deviceInfo.DevName);
            // The balance shown is AccMoney plus GivenAccMoney, formatted by Common.getShowMonty
            // with the yuan1 string.
            moneyRemainTxt.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
        moneyBillTxt.setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        deviceModelTxt.setText("--");
        if (!bluetoothAdapter.isEnabled()) {
            currentState = 31;
            updateStateUi(currentState);
            showBluetoothDialog();
        } else {
            showLoading();
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                }
            }, 200);
        }
    }

    /**
     * The title follows Dsbtypeid: 7 and 8 get their own titles and every other value a generic
     * one. The rest looks up the views, resets the picture to not connected and wires the
     * Bluetooth receiver, handler and parse callback.
     */
    private void initViews() {
        switch (deviceInfo.getDsbtypeid()){
            case 7:
                initTitleBar("吹风机");
                break;
            case 8:
                initTitleBar("充电");
                break;
            default:
                initTitleBar("蓝牙设备");
                break;
        }
        // For GroupID 2 the button gets a label and a listener but is set GONE, so it cannot be
        // tapped.
        if (userInfo.GroupID == 2) {
            logoutButton.setVisibility(View.GONE);
            logoutButton.setText("更换洗衣机");
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EleUsingActivity.this, SearchBratheDeviceActivity.class);
                    intent.putExtra("capture_type", 6);
                    startActivity(intent);
                }
            });
        }
        projectNameTxt = (TextView) this.findViewById(R.id.project_name_txt);
        stateImage = (ImageView) this.findViewById(R.id.device_state_img);
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        connectStateTxt = (TextView) this.findViewById(R.id.device_connect_state_txt);
        washingModelLayout = (RelativeLayout) this.findViewById(R.id.washing_model_chose);
        deviceNameTxt = (TextView) this.findViewById(R.id.device_name_txt);
        deviceModelTxt = (TextView) this.findViewById(R.id.device_model_txt);
        moneyBillTxt = (TextView) this.findViewById(R.id.monney_bill);
        moneyRemainTxt = (TextView) this.findViewById(R.id.monney_remain);
        timeView = (TimeView) this.findViewById(R.id.washing_time);
        stateImage.setImageResource(R.mipmap.washing_unconnect);
        connectStateTxt.setText("未连接");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothManager = BluetoothConnector.getInstance();
        // onResume sets this handler again and onDestroy clears it, so link messages reach only
        // this screen while it exists.
        bluetoothManager.setHandler(handler);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.registerReceiver(stateReceiver, filter);
        // From here on, parsed device data calls the WashingCallback methods of this activity;
        // onDestroy sets the callback back to null.
        BleDataHandler.setCallback(this);
    }

    /**
     * Fills labels from deviceInfo with a bill of 0 and mode "--". It then shows the Bluetooth
     * prompt with state 31, or connects to the device's MAC at once.
     */
    private void initData() {
        if (deviceInfo != null) {
            devTypeId = "" + deviceInfo.DevTypeID;
            projectNameTxt.setText(deviceInfo.PrjName);
            deviceNameTxt.setText(deviceInfo.DevName);
            moneyRemainTxt.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
        moneyBillTxt.setText(Common.getShowMonty(0, getString(R.string.yuan1)));

        deviceModelTxt.setText("--");
        if (!bluetoothAdapter.isEnabled()) {
            currentState = 31;
            updateStateUi(currentState);
            showBluetoothDialog();

        } else {
            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
            showLoading();
        }
        // Runs whether Bluetooth is on or off, so prjIdList is loaded before the GroupID 1
        // permission check in chaxueNewshebeiOnback needs it.
        fetchProjectList();
    }

    /**
     * Drops the link and the timeout when another device is being bound, and resets both retry
     * counters. EventBus registration stays until onDestroy.
     */
    private void releaseResources() {
        // Not wrapped in a try, so a second call without a new initViews would throw
        // IllegalArgumentException; onDestroy catches that exception for its own unregister.
        this.unregisterReceiver(stateReceiver);
        handler.removeMessages(6);
        if (bluetoothManager != null) {
            if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                bluetoothManager.disconnect();
            }
        }
        timeView.stop();
        connectCount = 0;
        bondCount = 0;
    }

    /**
     * EventBus events by plain string: "washingtimeover" re-queries the device,
     * "bind_new_decive" releases the link, "monney_is_change" reloads the balance from prefs.
     * Other strings are ignored.
     */
    @Subscribe
    public void onevetMsg(String content) {
        // The events are plain strings compared with equals, so a different spelling is ignored
        // without notice.
        if (content.equals("washingtimeover")) {
            DeviceCommander.queryDevice(bluetoothManager, true);
        } else if (content.equals("bind_new_decive")) {
            releaseResources();
        } else if (content.equals("monney_is_change")) {
            userInfo = Common.getUserInfo(prefs);
            moneyRemainTxt.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
    }

    /**
     * The connector is a shared instance, so its handler is set back to this activity every time
     * the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        bluetoothManager.setHandler(handler);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The receiver may already be unregistered by releaseResources, so its
     * IllegalArgumentException is caught. Then the link, timer, EventBus registration, handler and
     * parse callback are all released so no late event reaches the destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
        }
        handler.removeMessages(6);
        if (bluetoothManager != null) {
            if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                bluetoothManager.disconnect();
            }
        }
        timeView.stop();
        EventBus.getDefault().unregister(this);
        bluetoothManager.setHandler(null);
        BleDataHandler.setCallback(null);
        // Every dialog helper returns early when tipDialog is null, so callbacks that arrive after
        // this point show nothing.
        tipDialog = null;
    }

    /**
     * Taps on stateImage act on currentState: 31 shows the Bluetooth prompt, 32, 33 and 38 connect
     * again, 42 queries or reconnects, and 39 and 40 open the mode screen. States 34 to 37 ignore
     * taps, and showLoading disables the image while busy.
     */
    private void bindListeners() {
        stateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currentState) {
                    case 31:
                        showBluetoothDialog();
                        break;
                    case 32:
                        if (bluetoothManager != null) {
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case 33:
                        if (bluetoothManager != null) {
                            showLoading();
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case 38:
                        if (bluetoothManager != null) {
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                            showLoading();
                        }
                        break;
                    case 42:
                        if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                            DeviceCommander.queryDevice(bluetoothManager, true);
                        } else {
                            //重新蓝牙连接
                            bluetoothManager.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                            showLoading();
                        }
                        break;
                    case 39:
                        if (deviceInfo == null) {
                            showToast("设备信息:NULL");
                            return;
                        }
                        // The mode screen is picked by Dsbtypeid and gets the device as
                        // "mDeviceInfo". The chosen mode comes back through onNewIntent under
                        // "model_chose" or through onActivityResult with request code 101.
                        Intent intent = new Intent();
                        switch (deviceInfo.getDsbtypeid()){
                            case 7:
                                intent.setClass(EleUsingActivity.this,DryerModelActivity.class);
                                break;
                            case 8:
                                intent.setClass(EleUsingActivity.this,ElectricityModelActivity.class);
                                break;
                            default:
                                break;
                        }
                        Bundle b = new Bundle();
                        b.putSerializable("mDeviceInfo", deviceInfo);
                        intent.putExtras(b);
                        startActivity(intent);
                        break;
                    case 40:
                        if (deviceInfo == null) {
                            showToast("设备信息:NULL");
                            return;
                        }
                        Intent intent2 = new Intent();
                        switch (deviceInfo.getDsbtypeid()){
                            case 7:
                                intent2.setClass(EleUsingActivity.this,DryerModelActivity.class);
                                break;
                            case 8:
                                intent2.setClass(EleUsingActivity.this,ElectricityModelActivity.class);
                                break;
                            default:
                                break;
                        }
                        Bundle b2 = new Bundle();
                        b2.putSerializable("mDeviceInfo", deviceInfo);
                        intent2.putExtras(b2);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });
        // Opens the help page only while the name label shows the text that state 33 puts there;
        // state 34 restores the device name.
        deviceNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceNameTxt.getText().toString().equals("未连接到设备?")) {
                    Intent intent = new Intent();
                    intent.setClass(EleUsingActivity.this, H5Activity.class);
                    intent.putExtra("h5_tag", "lbssb");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The parameter hides the field of the same name. Dsbtypeid 7 and 8 use the same pictures, and
     * other types keep the previous picture. Some states do more than redraw: 33 marks the name
     * red, 34 resets counters and queries the device, 35 starts an animation, 38 stops the timer
     * and 39 clears the mode.
     */
    private void updateStateUi(int currentState) {
        ColorStateList redC = getResources().getColorStateList(R.color.red);
        ColorStateList txtC = getResources().getColorStateList(R.color.txt_one);
        projectNameTxt.setTextColor(txtC);
        switch (currentState) {
            case 31:
                connectStateTxt.setText("蓝牙未开启");
                stateImage.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 32:
                connectStateTxt.setText("未连接");
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    default:
                        break;
                }
                break;
            case 33:
                hideLoading();
                connectStateTxt.setText("连接失败");
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    default:
                        break;
                }
                deviceNameTxt.setText("未连接到设备?");
                deviceNameTxt.setTextColor(redC);
                break;
            case 34:
                hideLoading();
                // Both retry counters go back to 0 on a good connection, so later failures are
                // counted from the start.
                connectCount = 0;
                bondCount = 0;
                deviceNameTxt.setText(deviceInfo.DevName);
                deviceNameTxt.setTextColor(txtC);
                connectStateTxt.setText("开始使用");
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    default:
                        break;
                }
                // The reply to this query comes back through chaxueNewshebeiOnback, which decides
                // between idle, in use and billing.
                DeviceCommander.queryDevice(bluetoothManager, true);
                break;
            case 35:
                hideLoading();
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        connectStateTxt.setText("吹风中..");
                        break;
                    case 8:
                        connectStateTxt.setText("充电中..");
                        break;
                    default:
                        break;
                }
                // The animation_ele resource must be an AnimationDrawable for the cast below; the
                // animation runs until another state replaces the image.
                stateImage.setImageResource(R.drawable.animation_ele);
                AnimationDrawable animationDrawable = (AnimationDrawable) stateImage.getDrawable();
                animationDrawable.start();
                break;
            case 36:
                connectStateTxt.setText("正在生成账单,请稍候");
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    default:
                        break;
                }
                hideLoading();
                break;
            case 37:
                connectStateTxt.setText("连接中");
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_unconnected);
                        break;
                    default:
                        break;
                }
                showLoading();
                break;
            case 38:
                connectStateTxt.setText("重新连接");
                stateImage.setImageResource(R.drawable.bluetooth_disconnect);
                // Reconnect hides and stops the countdown; it is shown again only by a later
                // setTime in state 35.
                timeView.setVisibility(View.GONE);
                timeView.stop();
                hideLoading();
                stateImage.setEnabled(true);
                break;
            case 39:
                connectStateTxt.setText("开始使用");
                switch (deviceInfo.getDsbtypeid()){
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    default:
                        break;
                }
                // Clearing the mode means a later idle query reply shows state 40 without
                // requesting a rate until a new mode is chosen.
                if (washingModel != null) {
                    washingModel = null;
                }
                hideLoading();
                break;
            case 40:
                connectStateTxt.setText("开始使用");
                switch (deviceInfo.getDsbtypeid()) {
                    case 7:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    case 8:
                        stateImage.setImageResource(R.mipmap.dryer_connected);
                        break;
                    default:
                        break;
                }
                hideLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK with request code 101 is handled. It stores the mode and sets state 40
     * without redrawing or querying; the rate is requested by the next idle query reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                washingModel = (WashingModelInfo) data.getExtras().getSerializable("model_chose");
                if (washingModel != null) {
                    deviceModelTxt.setText(washingModel.getTypename());
                    int mominType = 0;
                    if (washingModel.getMoney() != null)
                        mominType = Integer.parseInt(washingModel.getMoney());
                    moneyBillTxt.setText(Common.getShowMonty(mominType, getString(R.string.yuan1)));
                    currentState = 40;
                }
            }
        }

    }

    //弹出连接失败提示
    private void showConnectFailDialog() {
        // Hides the spinner even when tipDialog is null, so a connect failure after onDestroy
        // still leaves stateImage enabled.
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.connect_fail))
                .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).show();
    }

    //弹出配对失败提示
    private void showBondFailDialog() {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.connect_fail2))
                .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).show();
    }

    /**
     * Disabling stateImage while busy stops a second tap from starting another connect or request;
     * hideLoading enables it again.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        stateImage.setEnabled(false);
        connectStateTxt.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        stateImage.setEnabled(true);
        connectStateTxt.setEnabled(true);
    }

    // 余额不足
    private void showBalanceInsufficientDialog() {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        // GroupID 1 users only get an acknowledgement; GroupID 2 users can also open the recharge
        // screen. Other groups see no dialog.
        if (userInfo.GroupID == 1) {
            tipDialog.withTitle(getString(R.string.tips)).withMessage(getString(R.string.yuebuzu_tip2))
                    .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                    .withButton2Text("我知道了").setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            }).show();
        } else if (userInfo.GroupID == 2) {
            tipDialog.withTitle(getString(R.string.tips)).withMessage(getString(R.string.yuebuzu_tips))
                    .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                    .withButton1Text(getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            }).withButton2Text(getString(R.string.charge)).setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(EleUsingActivity.this, RechageActivity.class));
                    tipDialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Collection data. Ignored unless isConnect. consumeDT, balance and accId are stored for the bill
     * screen, then the collection is confirmed with the device.
     * consumerAccId is taken from accId, and fanhuicunchuOnback compares it with userInfo.AccID.
     */
    @Override
    public void caijishujuOnback(boolean isConnect, String consumeDT,
                                 int groupId, int prjId, int accId, String orderNo, int mode, String balance,
                                 String LastConsumeDT, String ZhuZhi, String timeRemain) {
        // Data sent while isConnect is false is ignored completely, and the stored bill fields
        // keep their earlier values.
        if (isConnect == false) {
            return;
        }
        try {
            consumeDate = consumeDT;
            ykMoney = balance;
            consumerAccId = accId;
            // The device's answer to this confirmation comes back through fanhuicunchuOnback. A
            // write failure moves to state 38 so the user can reconnect.
            DeviceCommander.confirmCollect(bluetoothManager, true, consumeDT, groupId, prjId, accId, mode);
        } catch (IOException e) {
            e.printStackTrace();
            currentState = 38;
            updateStateUi(currentState);
        }
    }

    /**
     * On success the mode's times and money are read here, before submitPrepaidConsume's reply can
     * clear washingModel through clearModeIfUnchanged. On failure a zero-amount record is posted
     * and the link is dropped.
     */
    @Override
    public void xiafafeilvOnback(boolean issuccess) {
        hideLoading();
        if (issuccess) {
            currentState = 35;
            updateStateUi(currentState);
            // getTimes must be a whole number; for example "600" gives timeLimit 600 for
            // timeView.setTime.
            timeLimit = Integer.parseInt(washingModel.getTimes());
            timeView.setTime(timeLimit);
            accIdOwner = userInfo.AccID;

            int mominType = Integer.parseInt(washingModel.getMoney());
            moneyBillTxt.setText(Common.getShowMonty(mominType, getString(R.string.yuan1)));
            // Must run while downFate still holds this rate response, because the record's
            // ConsumeDT and signature come from it.
            submitPrepaidConsume();
            refreshAccountInfo(userInfo);
        }else {
            showUseDeviceFailDialog();
            submitConsumeRecord();
            if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                bluetoothManager.disconnect();
            }
        }
    }

    @Override
    public void jieshufeilvOnback(boolean ok, int money) {

    }

    @Override
    public void fanhuicunchuOnback(boolean ok) {
        // The bill screen opens only for the account that collected and only for GroupID 2. The
        // activity then finishes, but state 39 is still set and drawn by the lines below.
        if (ok) {
            if (consumerAccId == userInfo.AccID && userInfo.GroupID == 2) {
                Intent intent = new Intent();
                intent.setClass(this, EleConsumeActivity.class);
                intent.putExtra("time", consumeDate);
                intent.putExtra("ykmonney", ykMoney);
                intent.putExtra("modelString", typeName + "");
                startActivity(intent);
                this.finish();
            }
            currentState = 39;
            updateStateUi(currentState);
        }
    }

    @Override
    public void startDeal(boolean ok) {

    }

    /**
     * A successful stop leads to collecting the bill; a failed stop leads to a fresh device query.
     */
    @Override
    public void stopDeal(boolean ok) {
        if (ok) {
            DeviceCommander.requestCollect(bluetoothManager, true);
        } else {
            DeviceCommander.queryDevice(bluetoothManager, true);
        }
    }

    @Override
    public void chaxueNewshebeiOnback(boolean isCanUsing, int usedTag,
                                      int LimitDefine, int PrjID, int AccID, byte[] P0, byte[] U0,
                                      int DataType, int DataSubType, int ProtDat_Len, int Limit,
                                      String protocolType) {
        // Each query reply pushes the 60-second disconnect back. Every field is stored before the
        // permission checks, so even a rejected device leaves its P0, U0 and account in these
        // fields.
        scheduleStateTimeout();
        dataCount = ProtDat_Len;
        dataType = DataType;
        dataSubType = DataSubType;
        accIdOwner = AccID;
        prjId = PrjID;
        bytesA = P0;
        bytesB = U0;
        // For example, DataType 3 with DataSubType 1 gives "3&1".
        typeKey = DataType + "&" + DataSubType;
        this.protocolType = protocolType;
        // A false isCanUsing only shows a toast; the checks and state handling below still run.
        if (isCanUsing == false) {
            Toast.makeText(EleUsingActivity.this, "查询设备失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // 设备可用,再次判断设备是否属于此项目
        if (userInfo.GroupID == 2) {
            if (PrjID == 0) {
                // 设备属于哪个项目为空,或未被管理,弹框并退出设备
                if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                    bluetoothManager.disconnect();
                }
                showDeviceEditedDialog();
                return;
            } else {
                if (userInfo.PrjID != PrjID) {
                    // 此设备非本项目的设备,不可以使用
                    if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {

                        bluetoothManager.disconnect();
                    }
                    showDeviceInfoChangedDialog();
                    return;
                }
            }
        } else if (userInfo.GroupID == 1) {
            // For GroupID 1, PrjID must be in prjIdList; for example, ["12","30","1"] accepts 30
            // and rejects 7. Until prjlist answers, the user's own PrjID is the only one allowed.
            // Other GroupIDs skip both checks.
            if (prjIdList != null && !prjIdList.isEmpty()) {
                if (!prjIdList.contains(PrjID + "")) {
                    if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                        bluetoothManager.disconnect();
                    }
                    showNoPermissionDialog();
                    return;
                }
            } else {
                if (PrjID != userInfo.PrjID) {
                    if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                        bluetoothManager.disconnect();
                    }
                    showNoPermissionDialog();
                    return;
                }
            }
        }
        // DataType 3 and 4 share the same handling of usedTag. Other data types switch on
        // Dsbtypeid 7 or 8 with the same cases, and any other type gets the registration toast.
        // usedTag 0 is idle, 1 in use, 2 a busy dialog and 3 billing; any other value does
        // nothing.
        switch (DataType) {
            case 3:
                switch (usedTag) {
                    case 0:
                        // 该设备空闲
                        currentState = 40;
                        updateStateUi(currentState);
                        // The rate is requested only when a mode was chosen first; otherwise state
                        // 40 waits for a tap that opens the mode screen.
                        if (washingModel != null) {
                            currentState = 40;
                            showLoading();
                            // 请求下发费率
                            requestDownRate(PrjID, deviceInfo.DevID, P0, U0);
                        }
                        break;
                    case 1:
                        // 该设备正在使用
                        if (userInfo.AccID == AccID) {
                            //自己正在使用
                            timeLimit = Limit;
                            timeView.setTime(timeLimit);
                            currentState = 35;
                            updateStateUi(currentState);
                            fetchOrderByMac();
                        } else {
                            // 他人正在使用
                            showUsingTimeDialog(Limit);
                            // State 42 is set without redrawing, so the previous picture stays; a
                            // tap in state 42 queries the device again.
                            currentState = 42;
                        }
                        break;

                    case 2:
                        showUsingTimeDialog(Limit);
                        break;
                    // Billing: the order is fetched to show the mode and price, state 36 is drawn
                    // and the collection is requested; its data returns through caijishujuOnback.
                    case 3:
                        fetchOrderByMac();
                        currentState = 36;
                        updateStateUi(currentState);
                        DeviceCommander.requestCollect(bluetoothManager, true);
                        break;
                }
                break;
            case 4:
                switch (usedTag) {
                    case 0:
                        // 该设备空闲
                        currentState = 40;
                        updateStateUi(currentState);
                        if (washingModel != null) {
                            currentState = 40;
                            showLoading();
                            // 请求下发费率
                            requestDownRate(PrjID, deviceInfo.DevID, P0, U0);
                        }
                        break;
                    case 1:
                        // 该设备正在使用
                        if (userInfo.AccID == AccID) {
                            //自己正在使用
                            timeLimit = Limit;
                            timeView.setTime(timeLimit);
                            currentState = 35;
                            updateStateUi(currentState);
                            fetchOrderByMac();
                        } else {
                            // 他人正在使用
                            showUsingTimeDialog(Limit);
                            currentState = 42;
                        }
                        break;

                    case 2:
                        showUsingTimeDialog(Limit);
                        break;
                    case 3:
                        fetchOrderByMac();
                        currentState = 36;
                        updateStateUi(currentState);
                        DeviceCommander.requestCollect(bluetoothManager, true);
                        break;
                }
                break;
            default:
                switch (deviceInfo.Dsbtypeid){
                    case 7:
                        switch (usedTag) {
                            case 0:
                                // 该设备空闲
                                currentState = 40;
                                updateStateUi(currentState);
                                if (washingModel != null) {
                                    currentState = 40;
                                    showLoading();
                                    // 请求下发费率
                                    requestDownRate(PrjID, deviceInfo.DevID, P0, U0);
                                }
                                break;
                            case 1:
                                // 该设备正在使用
                                if (userInfo.AccID == AccID) {
                                    timeLimit = Limit;
                                    timeView.setTime(timeLimit);
                                    currentState = 35;
                                    updateStateUi(currentState);
                                    fetchOrderByMac();
                                } else {
                                    // 他人正在使用
                                    showUsingTimeDialog(Limit);
                                    currentState = 42;
                                }
                                break;
                            case 2:
                                showUsingTimeDialog(Limit);
                                break;
                            case 3:
                                fetchOrderByMac();
                                currentState = 36;
                                updateStateUi(currentState);
                                DeviceCommander.requestCollect(bluetoothManager, true);
                                break;
                        }
                        break;
                    case 8:
                        switch (usedTag) {
                            case 0:
                                // 该设备空闲
                                currentState = 40;
                                updateStateUi(currentState);
                                if (washingModel != null) {
                                    currentState = 40;
                                    showLoading();
                                    // 请求下发费率
                                    requestDownRate(PrjID, deviceInfo.DevID, P0, U0);
                                }
                                break;
                            case 1:
                                // 该设备正在使用
                                if (userInfo.AccID == AccID) {
                                    timeLimit = Limit;
                                    timeView.setTime(timeLimit);
                                    currentState = 35;
                                    updateStateUi(currentState);
                                    fetchOrderByMac();
                                } else {
                                    // 他人正在使用
                                    showUsingTimeDialog(Limit);
                                    currentState = 42;
                                }
                                break;
                            case 2:
                                showUsingTimeDialog(Limit);
                                break;
                            // Unlike the other billing branches, this one does not call
                            // fetchOrderByMac, so typeName and the shown price keep their earlier
                            // values.
                            case 3:
                                currentState = 36;
                                updateStateUi(currentState);
                                DeviceCommander.requestCollect(bluetoothManager, true);
                                break;
                        }
                        break;
                    default:
                        showToast("设备类型错误!请联系管理员进行设备登记。");
                        break;
                }
                break;
        }
    }

    private void showUseDeviceFailDialog() {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle(getString(R.string.tips)).withMessage("对不起,使用设备失败.请尝试其他设备!")
                .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
            }
        }).show();
    }


    // 洗衣机是否属于此此项目
    private void showDeviceInfoChangedDialog() {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle(getString(R.string.tips)).withMessage("洗衣机信息已修改,请重新绑定").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).show();
    }

    // 洗衣机是否属于此此项目
    private void showDeviceEditedDialog() {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle(getString(R.string.tips)).withMessage("该设备信息已修改,请联系管理员").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
            }
        }).show();
    }

    private void showNoPermissionDialog() {
        hideLoading();
        if (tipDialog == null) {
            return;
        }

        tipDialog.withTitle(getString(R.string.tips)).withMessage("对不起,您无权限操作此设备!").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
            }
        }).show();
    }

    /**
     * Cancel closes this screen; OK only dismisses, and the caller sets state 42 or leaves the
     * state unchanged.
     */
    private void showUsingTimeDialog(int Limit) {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        long day = Limit / (60 * 60 * 24);
        long hour = (Limit % (60 * 60 * 24)) / (60 * 60);
        long minute = (Limit % (60 * 60)) / (60);
        long second = Limit % 60;
        System.out.println();
        tipDialog.withTitle(getString(R.string.tips)).withMessage("该设备正在使用中，请选择其他设备").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton1Text("取消").setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
                finish();
            }
        }).withButton2Text("好的").setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
            }
        }).show();
    }

    // 弹出系统消息
    private void showMessageDialog(String message) {
        // Acknowledging the message also drops the Bluetooth link if it is still connected.
        hideLoading();
        if (tipDialog == null) {
            return;
        }

        tipDialog.withTitle(getString(R.string.tips)).withMessage(message).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known)).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetoothManager != null) {
                    if (bluetoothManager.getState() == BluetoothConnector.STATE_CONNECTED) {
                        bluetoothManager.disconnect();
                    }
                }
                tipDialog.dismiss();
            }
        }).show();
    }

    // 必须交押金
    private void showDepositDialog(String message) {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        // Confirming opens the deposit screen with the device's DevTypeID; cancel only dismisses
        // and leaves the device connected.
        tipDialog.withTitle(getString(R.string.tips)).withMessage("设备需要交押金当前用户没交押金，确定交纳押金?").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton1Text("取消").withButton2Text("确定").setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tipDialog.dismiss();
                Intent depositIntent = new Intent(EleUsingActivity.this, MyDespoitActivity.class);
                depositIntent.putExtra("DevType", deviceInfo.DevTypeID + "");
                startActivity(depositIntent);
            }
        }).show();
    }

    //请求下发费率
    private void requestDownRate(final int prjId, final int devId, byte[] bytes1,
                                 byte[] bytes2) {
        // Without a network the no-network dialog is shown and no rate is requested. Otherwise
        // stateImage stays disabled until the response handling enables it again or a later state
        // calls hideLoading.
        if (!Common.isNetWorkConnected(this)) {
            hideLoading();
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }
        stateImage.setEnabled(false);
        // U0 is copied byte for byte into a new array of the same length before being hex-encoded
        // as randomNumber.
        byte[] lowerU0 = new byte[bytes2.length];
        for (int i = 0; i < bytes2.length; i++) {
            lowerU0[i] = bytes2[i];
        }
        postDownRate(prjId, devId, bytes1, lowerU0);
    }

    /**
     * Colons are removed from the MAC, so "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF". The
     * signature covers only AccID, DevID, GroupID, PrjID, consumeMothe and xfMothe, so those map
     * values must stay equal to the form values of the same names.
     */
    private void postDownRate(final int prjId, final int devId, byte[] bytes1, byte[] lowerU0) {
        String[] mac = deviceInfo.devMac.split(":");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mac.length; i++) {
            sb.append(mac[i]);
        }
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("AccID", userInfo.AccID + "");
        mapParam.put("DevID", devId + "");
        mapParam.put("GroupID", userInfo.GroupID + "");
        mapParam.put("PrjID", prjId + "");
        mapParam.put("consumeMothe", "1");
        mapParam.put("xfMothe", washingModel.getTypeid() + "");
        String sign = MD5Util.sign(mapParam);
        FormBody formBody = new FormBody.Builder()
                .add("PrjID", prjId + "")
                .add("AccID", userInfo.AccID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("DevID", devId + "")
                .add("consumeMothe", "1")
                .add("DevMac", sb + "")
                .add("randomNumber", AesUtils.bytesToHex(lowerU0) + "")
                .add("signature", sign + "")
                .add("protocolType", protocolType + "")
                .add("devType", deviceInfo.DevTypeID + "")
                .add("xfMothe", washingModel.getTypeid() + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "downRate_dryer")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        stateImage.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is decrypted with CryptUtils on the OkHttp thread; a decrypt exception
                // is swallowed and the validity check below decides whether to go on.
                final String res = response.body().string();
                String result = "";
                try {
                    result = CryptUtils.decrypt(res);
                } catch (Exception e) {
                }
                if (!CommonUtils.isValidResponse(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            stateImage.setEnabled(true);
                        }
                    });
                    return;
                }
                final String json = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.networkState = 1;
                        downFate = new Gson().fromJson(json, DownFateEntity.class);
                        // error_code is parsed as an int. 0 writes the rate to the device, 2, 4,
                        // 6, 7, 10 and 12 show their own dialogs, 1, 3 and 5 take no action here,
                        // and any other code shows the server message.
                        switch (Integer.parseInt(downFate.getError_code())) {
                            case 0:
                                // 正常
                                try {
                                    // The device's answer to this write comes back through
                                    // xiafafeilvOnback. A write IOException calls it with false
                                    // directly, so the failure path runs with this downFate.
                                    DeviceCommander.sendDownData(bluetoothManager, downFate.getData().getDownData());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    xiafafeilvOnback(false);
                                }
                                break;
                            case 1:
                                break;
                            case 2:
                                // 没有押金
                                showDepositDialog(downFate.getMessage());
                                hideLoading();
                                break;
                            case 3:
                                break;
                            case 4:
                                // 系统消息
                                showMessageDialog(downFate.getMessage());
                                hideLoading();
                                break;
                            case 5:
                                break;
                            case 6:
                                // 余额不足
                                showBalanceInsufficientDialog();
                                hideLoading();
                                break;
                            case 7:
                                Common.logout2(EleUsingActivity.this, prefs, tipDialog,
                                        downFate.getMessage());
                                hideLoading();
                                break;
                            case 10:
                                hideLoading();
                                stateImage.setEnabled(true);
                                showExitDialog(downFate.getMessage());
                                break;
                            case 12:
                                hideLoading();
                                showChargeDialog("有澡堂订单未使用，余额不足",
                                        "取消", "去充值");
                                break;
                            default:
                                stateImage.setEnabled(true);
                                hideLoading();
                                showMessageDialog(downFate.getMessage());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancel returns to MainUserActivity through activityHelper, confirm opens the recharge
     * screen, and the close button only dismisses.
     */
    private void showChargeDialog(String s, String cancelText, String confirmText) {
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle("").withDialogType(1).withMessage(s).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton1Text(cancelText).withButton2Text(confirmText).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                activityHelper.backTo(MainUserActivity.class);
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                Intent rechageIntent = new Intent(EleUsingActivity.this, RechageActivity.class);
                startActivity(rechageIntent);

            }
        }).setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).show();
    }


    /**
     * Cancel keeps the screen open and cancels the booking code on the server; the exit button
     * closes this screen.
     */
    private void showExitDialog(String s) {
        hideLoading();
        if (tipDialog == null) {
            return;
        }
        tipDialog.withTitle(getString(R.string.tips)).withMessage(s).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)
                .withButton1Text(getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                cancelBookingCode();
            }
        }).withButton2Text("退出").setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Sends MyApp.bookingCode with the device's PrjID. The reply is parsed as plain JSON without
     * decryption, and a toast appears only for error_code "0"; failures are ignored.
     */
    private void cancelBookingCode() {
        FormBody formBody = new FormBody.Builder()
                .add("prjId", deviceInfo.PrjID + "")
                .add("accId", userInfo.AccID + "")
                .add("telPhone", userInfo.TelPhone + "")
                .add("bookingCode", MyApp.bookingCode + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "canCelBothCode")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                BaseEntity base =
                        new Gson().fromJson(res, BaseEntity.class);
                if (base.getError_code().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("澡堂预约码取消成功!");
                        }
                    });
                }

            }
        });
    }


    /**
     * Zero-amount record after a failed rate, with UpMoney "0" and ConsumeDT from the rate
     * response. Skipped while networkState is -1. Needs downFate from an earlier rate response and
     * washingModel still set. washingModel is cleared whatever the outcome, unless another mode
     * was chosen meanwhile.
     */
    private void submitConsumeRecord() {
        if (MyApp.networkState == -1) {
            return;
        }
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("AccID", userInfo.AccID + "");
        // ConsumeDT comes from the same rate response that failed, which links this zero record to
        // that attempt on the server.
        mapParam.put("ConsumeDT", downFate.getData().getConsumeDT());
        mapParam.put("PerMoney", washingModel.getMoney() + "");
        mapParam.put("UpMoney", "0");
        FormBody formBody = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", "0")
                .add("PerMoney", washingModel.getMoney() + "")
                .add("ConsumeDT", downFate.getData().getConsumeDT())
                .add("devType", deviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("signature", MD5Util.sign(mapParam))
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(formBody)
                .build();
        // The mode is captured before the asynchronous call, so clearModeIfUnchanged clears it
        // only if the user has not picked another mode since.
        final WashingModelInfo sentModel = washingModel;
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // washingModel is cleared on the UI thread, unless another mode was chosen meanwhile.
                clearModeIfUnchanged(sentModel);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                response.close();
                clearModeIfUnchanged(sentModel);
            }
        });
    }

    /**
     * Clears the chosen mode on the UI thread, unless another mode was chosen after sentModel
     * was sent.
     */
    private void clearModeIfUnchanged(final WashingModelInfo sentModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The comparison is by reference, so an equal but separately chosen mode object is
                // kept.
                if (washingModel == sentModel) {
                    washingModel = null;
                }
            }
        });
    }

    // 刷新余额
    private void refreshAccountInfo(final UserInfo currentUser) {
        // Runs only with a network connection. GroupID 1 sends isOpUser "1" and every other group
        // "0".
        if (Common.isNetWorkConnected(this)) {
            String isOpUser = "0";
            if (userInfo.GroupID == 1) {
                isOpUser = "1";
            }
            FormBody formBody = new FormBody.Builder()
                    .add("PrjID", userInfo.PrjID + "")
                    .add("WXID", "0")
                    .add("TelPhone", userInfo.TelPhone + "")
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.versionName)
                    .add("secretToken", MyApp.secretToken)
                    .add("isOpUser", isOpUser)
                    .build();
            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "accountInfo")
                    .post(formBody)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtils.isValidResponse(res)) {
                                PublicGetData publicData = new Gson().fromJson(res,
                                        PublicGetData.class);
                                // On error_code "0" the returned user is stored in prefs with
                                // commit, which writes before returning. userInfo is then read
                                // back from prefs, so it matches what "monney_is_change" would
                                // load.
                                if (publicData.error_code.equals("0")) {
                                    UserInfo objResult = new Gson().fromJson(publicData.data, UserInfo.class);
                                    if (null != objResult) {
                                        // The login code in the stored copy is taken from the user
                                        // passed in, replacing the one in the server reply.
                                        objResult.loginCode = currentUser.loginCode;
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("user_phone_num", objResult.TelPhone
                                                + "");
                                        editor.putString("user_info", new Gson().toJson
                                                (objResult));
                                        editor.putInt("is_user", objResult.GroupID);
                                        editor.commit();
                                        try {
                                            moneyRemainTxt.setText(Common.getShowMonty(objResult
                                                    .AccMoney + objResult.GivenAccMoney, getString(R.string.yuan1)));
                                            userInfo = Common.getUserInfo(prefs);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Prepaid record after a successful rate: UpMoney and PerMoney both equal the mode's money,
     * and ConsumeDT comes from the rate response. Both records post to savexf. washingModel
     * is cleared when a response arrives, unless another mode was chosen meanwhile.
     */
    private void submitPrepaidConsume() {
        // Captured before the request, as in submitConsumeRecord. Here a failed request leaves
        // washingModel set, because onFailure does nothing.
        final WashingModelInfo sentModel = washingModel;
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("AccID", userInfo.AccID + "");
        mapParam.put("ConsumeDT", downFate.getData().getConsumeDT());
        mapParam.put("PerMoney", washingModel.getMoney() + "");
        // The signed map uses the money string as it is, while the form appends "", so both match
        // whenever getMoney is not null.
        mapParam.put("UpMoney", washingModel.getMoney());
        FormBody formBody = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", washingModel.getMoney() + "")
                .add("PerMoney", washingModel.getMoney() + "")
                .add("ConsumeDT", downFate.getData().getConsumeDT())
                .add("devType", deviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("signature", MD5Util.sign(mapParam))
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) {
                response.close();
                clearModeIfUnchanged(sentModel);
            }
        });
    }

    /**
     * Looks up the current order for this device by MAC, sent with its colons, and project. A
     * valid "0" reply shows the mode name and price and keeps typeName for the bill screen;
     * failures change nothing.
     */
    private void fetchOrderByMac() {
        FormBody formBody = new FormBody.Builder()
                .add("DevMac", deviceInfo.devMac + "")
                .add("PrjID", deviceInfo.PrjID + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getOrderByMac")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(result)) {
                            WashingPerMonneyResult hwpmr = new Gson().fromJson(result,
                                    WashingPerMonneyResult.class);
                            if (hwpmr.getError_code().equals("0")) {
                                WashingPerMonneyBean bean = hwpmr.getData();
                                if (bean != null) {
                                    deviceModelTxt.setText(bean.getTypename());
                                    typeName = bean.getTypename();
                                    // getPerMoney must be a whole number; a reply with any other
                                    // text throws NumberFormatException on the UI thread.
                                    moneyBillTxt.setText(Common.getShowMonty(Integer.parseInt
                                            (bean.getPerMoney()), getString(R.string.yuan1)));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    // 60秒后检查并断开蓝牙连接
    private void scheduleStateTimeout() {
        // Removing pending what-6 messages first keeps at most one timeout queued. For example,
        // replies at 0 s and at 40 s give a disconnect check at 100 s.
        handler.removeMessages(6);
        Message msg = new Message();
        msg.what = 6;
        handler.sendMessageDelayed(msg, 60 * 1000);
    }

    /**
     * Sends the user's AccID as OPID. On a valid "0" reply every returned PrjID is stored as a
     * string and "1" is appended, so [12, 30] gives ["12","30","1"]. A failed, invalid or non-"0"
     * reply leaves prjIdList as it was.
     */
    private void fetchProjectList() {
        FormBody formBody = new FormBody.Builder()
                .add("OPID", userInfo.AccID + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "prjlist")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = response.body().string();
                if (!CommonUtils.isValidResponse(res)) {
                    return;
                }
                PrjIDItemEntity eg = new Gson().fromJson(res, PrjIDItemEntity.class);
                if (eg != null && eg.getError_code().equals("0")) {
                    List<String> ids = new ArrayList<>();
                    List<PrjIDItem> itemList = eg.getData();
                    if (itemList != null && itemList.size() > 0) {
                        for (int i = 0; i < itemList.size(); i++) {
                            ids.add(itemList.get(i).getPrjID() + "");
                        }
                    }
                    ids.add("1");
                    // The list is assigned whole after it is built, so the UI thread reading the
                    // volatile field sees either the old list or the complete new one.
                    prjIdList = ids;
                }
            }
        });
    }

}
