/*
 * Runs one washing-machine session screen. It connects over Bluetooth to the device passed in the
 * starting intent and keeps a single int `state` that `updateStateUi` renders and the status-image
 * click handler switches on. Link events and device bytes arrive through `mConnectHandler`; the
 * bytes go to `BleDataHandler`, which was given this activity as its callback, so device results
 * come back through the `WashingCallback` overrides. A query reply first checks the user's group
 * and project. When the device is idle and a mode is chosen, the reply posts a rate request over
 * OkHttp and writes the returned data to the device. A successful start saves the consumption
 * record, schedules a push and refreshes the balance. A delayed handler message disconnects if 60
 * seconds pass without `scheduleTimeout` being called again. The receiver, handler, EventBus
 * subscription and `BleDataHandler` callback are attached in `onCreate`/`initViews` and released
 * in `onDestroy`.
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

import unnamed.BleDataHandler;
import unnamed.BluetoothConnector;
import unnamed.DeviceCommander;
import unnamed.WashingCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 洗衣主页面
 */
public class WashingActivity extends BaseActivity implements WashingCallback {

    private TextView project_name_txt, monney_bill;
    private TextView device_connect_state_txt;
    private TextView device_name_txt, device_model_txt, monney_remain;
    private ImageView device_state_img;
    private ProgressBar progressbar;
    private RelativeLayout washing_model_chose;
    /**
     * Countdown widget; it is given a number of seconds by `setTime`, taken either from the
     * device's remaining time or from the chosen mode's times.
     */
    private TimeView washing_time;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothConnector mBluetoothConnector;
    private DeviceInfo mDeviceInfo;
    private String devTypeId;
    /**
     * `state` holds one of the codes 0x1F to 0x2A, or 0 after a timeout. `modelType` is the mode
     * code from the last query reply, and `fanhuicunchuOnback` forwards it as the "model" extra.
     */
    private int state = 0x00, modelType;
    //下发
    private int macType1, macType2;
    /**
     * Key bytes reported by the last device query.
     */
    private byte keys[];
    /**
     * Sign bytes from the last device query; `postDownRate` copies them and sends their hex form
     * as randomNumber.
     */
    private byte sing[];
    /**
     * `devPrjId` is the project id the device reports and is sent in the rate request. `accId` is
     * the account in the last collect callback, which `fanhuicunchuOnback` compares with the
     * logged-in user. `currentAccId` is the device's account, replaced by the user's own id after
     * a successful start.
     */
    private int devPrjId, accId, currentAccId;
    /**
     * High and low machine-type values joined by "&"; for example 2 and 5 give "2&5".
     */
    private String macKey;
    private WashingModelInfo washingModelInfo;
    /**
     * Starts at 10000 and is overwritten with the device's remaining seconds or the mode's times
     * before `washing_time` receives it.
     */
    private int washSeconds = 10000; // 洗衣时间
    /**
     * Last rate response. `saveConsumption` and `saveConsumeOnStart` read its ConsumeDT, so a
     * successful rate response must arrive before either runs.
     */
    private DownFateEntity downFateEntity;
    /**
     * Filled by `caijishujuOnback` and passed to `WashingConsumeActivity` as the "ykmonney" and
     * "time" extras.
     */
    private String ykMoney, consumeTime;

    /**
     * Counts failed connects reported through the handler. It is reset to 0 when the link connects
     * (0x22) and in `releaseResources`.
     */
    private int retryCount = 0;
    /**
     * Counts returns to BOND_NONE for this device. It has the same two reset points as
     * `retryCount`, so failures add up across separate attempts.
     */
    private int bondFailCount = 0;

    /**
     * Protocol type string from the last query reply, sent unchanged as the protocolType form
     * field.
     */
    private String protocolType;

    /**
     * Registered in `initViews` for adapter on/off changes and bond-state changes; it updates
     * `state` and starts reconnects.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            //监听蓝牙开关和配对状态
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing EXTRA_STATE yields 0, which matches neither case and falls through to
                // default.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        showBluetoothDialog();
                        // Any exception from `disconnect` is swallowed, so the 0x1F state update
                        // below still runs after the adapter turns off.
                        try {
                            if (mBluetoothConnector != null && mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                                mBluetoothConnector.disconnect();
                            }
                        } catch (Exception e) {
                        }
                        // 0x1F makes a tap on the status image reopen the Bluetooth dialog.
                        state = 0x1F;
                        updateStateUi(state);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        // Turning the adapter on only marks the link as not connected (0x20) and
                        // shows the progress bar; no connect is issued here.
                        state = 0x20;
                        updateStateUi(state);
                        showLoading();
                        break;
                    default:
                        break;
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond broadcasts for any other device are ignored; addresses are compared without
                // regard to case.
                if (!device.getAddress().equalsIgnoreCase(mDeviceInfo.devMac)) {
                    return;
                }
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        // For example, the first and second returns to BOND_NONE each start a new
                        // connect, and the third shows the repeated-pairing dialog and sets the
                        // failed state 0x21 instead.
                        bondFailCount++;
                        if (bondFailCount >= 3) {
                            showConnectFail2();
                            state = 0x21;
                            updateStateUi(state);
                        } else {
                            mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
                        }
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        // Once bonding succeeds, the connect uses the bonded device object from
                        // the broadcast.
                        mBluetoothConnector.connect(device);
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, which is
     * the main thread. what 1 carries a link change in arg1 (2 connecting, 3 connected, 4
     * disconnected, 5 failed), what 2 carries the received bytes in obj, and what 6 is the
     * response timeout.
     */
    private final Handler mConnectHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 连接状态变化
                    switch (msg.arg1) {
                        case 2: // 连接中
                            state = 0x25;
                            break;
                        case 3: // 已连接
                            hideLoading();
                            state = 0x22;
                            // The first timeout window starts as soon as the link is up; query
                            // replies later restart it.
                            scheduleTimeout();
                            break;
                        case 4: // 连接断开
                            state = 0x26;
                            break;
                        case 5: // 连接失败
                            hideLoading();
                            retryCount++;
                            showConnectFail();
                            state = 0x21;
                            break;
                        default:
                            break;
                    }
                    // Runs for every what 1 message; an unknown arg1 leaves `state` as it was and
                    // re-renders it.
                    updateStateUi(state);
                    break;
                case 2: // 收到设备数据
                    byte[] readBuf = (byte[]) msg.obj;
                    String result = AesUtils.bytesToHex(readBuf);
                    // 处理数据
                    BleDataHandler.handleData(readBuf);
                    // Appends each byte as a signed decimal; for example the bytes 0x1A and 0xFF
                    // give "26-1".
                    StringBuffer send = new StringBuffer();
                    for (int i = 0; i < readBuf.length; i++) {
                        send.append(readBuf[i]);
                    }
                    break;
                case 6: // 响应超时，断开连接
                    // Disconnects only if the link is still up. `state` 0 matches no case in the
                    // image click handler, so taps do nothing until another state is set.
                    if (mBluetoothConnector != null && mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                        mBluetoothConnector.disconnect();
                        state = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Project ids the user may operate on, filled asynchronously by `loadProjectList`. While it is
     * null or empty, the group 1 check compares the device's project with `userInfo.PrjID`
     * instead.
     */
    private List<String> prjIdList;
    private int pendingFlag = 0;
    private int requestCode = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. `userInfo` must be loaded before `initViews`, which reads GroupID,
        // and `mDeviceInfo` must come from the extras before `initDeviceState` connects to its
        // devMac. The intent must carry a serializable "DeviceInfo" extra.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washing);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);

        prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        Bundle mData = getIntent().getExtras();
        mDeviceInfo = (DeviceInfo) mData.getSerializable("DeviceInfo");
        // what 102 matches no case in `handleMessage`, so this message falls to the default
        // branch.
        mConnectHandler.sendEmptyMessage(102);
        initViews();
        initDeviceState();
        bindListeners();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        // Sets the shared `MyApp.networkState` to 1, as `postDownRate` and `saveConsumeOnStart`
        // also do after a valid response.
        MyApp.networkState = 1;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Handles two kinds of re-delivered intent. A new DeviceInfo resets the chosen mode,
        // rebuilds the views and reconnects after a delay. A "model_chose" extra sets the mode,
        // shows its name and price, and drives the device.
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("DeviceInfo") != null) {
                mDeviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
                washingModelInfo = null;
                initViews();
                showNoNetworkDialog();
                bindListeners();
            } else if (intent.getExtras().getSerializable("model_chose") != null) {
                washingModelInfo = (WashingModelInfo) intent.getExtras().getSerializable("model_chose");
                if (washingModelInfo != null) {
                    // The mode's money must be a decimal integer string, or null, which shows 0;
                    // `Common.getShowMonty` formats it with the currency suffix.
                    device_model_txt.setText(washingModelInfo.getTypename());
                    int monney = 0;
                    if (washingModelInfo.getMoney() != null) {
                        monney = Integer.parseInt(washingModelInfo.getMoney());
                    }
                    monney_bill.setText(Common.getShowMonty(monney, getString(R.string.yuan1)));
                    // Both branches end with a stop command. When connected it is sent now;
                    // otherwise the reconnect reaches state 0x22, where `updateStateUi` sends it.
                    if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                        showLoading();
                        DeviceCommander.stop(mBluetoothConnector, true);
                    } else {
                        showLoading();
                        mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));

                    }
                }
            }
        }
    }

    /**
     * Repeats the display setup of `initDeviceState` for a newly delivered device. Unlike that
     * method, it connects only after a 600 ms delay and does not reload the project list.
     */
    private void showNoNetworkDialog() {
        if (mDeviceInfo != null) {
            devTypeId = mDeviceInfo.DevTypeID + "";
            project_name_txt.setText(mDeviceInfo.PrjName);
            device_name_txt.setText(mDeviceInfo.DevName);
            monney_remain.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
        // 画面初始化
        monney_bill.setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        device_model_txt.setText("--");
        // 判断蓝牙是否开启
        if (!mBluetoothAdapter.isEnabled()) {
            state = 0x1F;
            updateStateUi(state);
            showBluetoothDialog();
        } else {
            showLoading();
            // A new Handler created here on the main thread posts the connect 600 ms later.
            // Loading is already shown, so the image stays disabled until a link result arrives.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
                }
            }, 600);

        }
    }

    @Override
    public void fanhuicunchuOnback(boolean s) {
        // Only a successful callback changes anything. If the collect callback's account is the
        // logged-in group 2 user, the result screen opens with the stored time, balance and mode,
        // and this activity finishes. In every success case, state 0x27 also clears the chosen
        // mode in `updateStateUi`.
        if (s) {
            if (accId == userInfo.AccID && userInfo.GroupID == 2) {
                Intent mIntent = new Intent();
                mIntent.setClass(this, WashingConsumeActivity.class);
                mIntent.putExtra("time", consumeTime);
                // 一卡通余额
                mIntent.putExtra("ykmonney", ykMoney);
                // 类型
                mIntent.putExtra("model", modelType + "");
                startActivity(mIntent);
                finish();
            }
            state = 0x27;
            updateStateUi(state);
        }
    }

    // 查询设备的返回结果
    @Override
    public void chaxueNewshebeiOnback(boolean s, int tag, int grouid, int prjid, int accid, byte[] key, byte[] sign,
                                      int MacTypeHig, int PacTypeLow, int Type, int retime, String protocolType) {
        // Every query reply restarts the 60-second timeout, so a device that keeps answering stays
        // connected.
        scheduleTimeout();
        modelType = Type;
        macType1 = MacTypeHig;
        macType2 = PacTypeLow;
        currentAccId = accid;
        devPrjId = prjid;
        keys = key;
        sing = sign;
        macKey = MacTypeHig + "&" + PacTypeLow;
        this.protocolType = protocolType;

        // A failed query only shows a toast; the checks and tag handling below still run with the
        // values passed in.
        if (!s) {
            Toast.makeText(this, "查询设备失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }

        // 判断设备是否属于登录用户
        if (userInfo.GroupID == 2) {
            if (prjid == 0)// 提示：“该设备信息已修改,请联系管理员”
            {
                if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED)// 判断是否连接上蓝牙
                {
                    mBluetoothConnector.disconnect();
                }
                showDeviceChanged();
                return;
            }
            if (userInfo.PrjID != prjid)// 提示：“洗衣机信息已修改,请重新绑定”
            {
                if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED)// 判断是否连接上蓝牙
                {
                    mBluetoothConnector.disconnect();
                }
                showInfoChanged();
                return;
            }

        } else if (userInfo.GroupID == 1)// 用户管理员
        {
            // For group 1, project 0 shows the re-register dialog and returns without
            // disconnecting.
            if (prjid == 0)// 提示：“该设备信息已修改，请重新登记”
            {

                showDeviceReloginNeeded();
                return;
            }
            // 判断该设备是否属于该用户所管理的物业，如果不是提示：“抱歉，你无此操作此设备权限！”
            if (prjIdList != null && prjIdList.size() > 0) {
                if (!prjIdList.contains(prjid + ""))// 该物业不存在
                {
                    if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED)// 判断是否连接上蓝牙
                    {
                        mBluetoothConnector.disconnect();
                    }
                    showNoPermission();
                    return;
                }
            } else {
                if (prjid != userInfo.PrjID) {
                    if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED)// 判断是否连接上蓝牙
                    {
                        mBluetoothConnector.disconnect();
                    }
                    showNoPermission();
                    return;
                }
            }
        }

        // Only a high machine type of 2 is acted on; for any other value the tag is ignored and
        // `state` is left unchanged.
        if (MacTypeHig == 2) {
            switch (tag) {
                // Idle device. With no mode chosen, the idle state lets the next image tap open
                // the mode list. With a mode chosen, the rate request starts using the device's
                // project id and its key and sign bytes.
                case 0: // 空闲
                    state = 0x28;
                    updateStateUi(state);

                    // 已选择洗衣模式时请求下发
                    if (washingModelInfo != null) {
                        state = 0x28;
                        showLoading();
                        sendDownRequest(devPrjId, mDeviceInfo.DevID, key, sign);

                    }
                    break;
                case 1: // 工作中
                    // Busy device. If the reported account is this user, the countdown is set to
                    // the remaining seconds, Type 0x21–0x24 is mapped to a mode name (any other
                    // Type leaves it blank), and the price is fetched from the server because no
                    // local mode describes this session.
                    if (accid == userInfo.AccID) {
                        washSeconds = retime;
                        washing_time.setTime(washSeconds);
                        state = 0x23;
                        updateStateUi(state);
                        String name = "";

                        switch (Type) {
                            case 0x21:
                                name = "标准洗";
                                break;
                            case 0x22:
                                name = "快速洗";
                                break;
                            case 0x23:
                                name = "单脱水";
                                break;
                            case 0x24:
                                name = "大件洗";
                                break;
                        }

                        device_model_txt.setText(name);
                        loadOrderPrice();
                    } else {
                        // Another account is using the device, so the remaining-time dialog is
                        // shown. State 0x2A is stored without calling `updateStateUi`; a later
                        // image tap sends stop or reconnects.
                        showUsingTime(retime);
                        state = 0x2A; // 正在被使用
                    }
                    break;
                case 2:
                    showInterruptConfirm();
                    break;
                case 3:
                    // Tag 3 shows the 0x24 billing text and writes the start command to the
                    // device.
                    state = 0x24;
                    updateStateUi(state);
                    DeviceCommander.start(mBluetoothConnector, true);
                    break;
            }
        }
    }

    private void initViews() {

        // Must run after `userInfo` is loaded. For group 2 users, the title bar's logout button is
        // turned into a device-change button that opens the device search screen with capture_type
        // 6.
        initTitleBar("洗衣");
        if (userInfo.GroupID == 2) {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText("更换洗衣机");
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WashingActivity.this, SearchBratheDeviceActivity.class);
                    intent.putExtra("capture_type", 6);
                    startActivity(intent);
                }
            });
        }

        project_name_txt = (TextView) findViewById(R.id.project_name_txt);
        device_state_img = (ImageView) findViewById(R.id.device_state_img);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        device_connect_state_txt = (TextView) findViewById(R.id.device_connect_state_txt);
        washing_model_chose = (RelativeLayout) findViewById(R.id.washing_model_chose);
        device_name_txt = (TextView) findViewById(R.id.device_name_txt);
        device_model_txt = (TextView) findViewById(R.id.device_model_txt);
        monney_bill = (TextView) findViewById(R.id.monney_bill);
        monney_remain = (TextView) findViewById(R.id.monney_remain);
        washing_time = (TimeView) findViewById(R.id.washing_time);

        device_state_img.setImageResource(R.mipmap.washing_unconnect);
        device_connect_state_txt.setText("未连接");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The connector comes from `BluetoothConnector.getInstance()`. Its handler is set here,
        // set again in `onResume` and cleared with null in `onDestroy`.
        mBluetoothConnector = BluetoothConnector.getInstance();
        // 设置更新Handler来源
        mBluetoothConnector.setHandler(mConnectHandler);
        // 开启蓝牙状态广播
        IntentFilter mfilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mfilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Runs on each call of `initViews`, including the one in `onNewIntent`, and is paired with
        // the unregister calls in `releaseResources` and `onDestroy`.
        registerReceiver(stateReceiver, mfilter);
        BleDataHandler.setCallback(this);
    }

    private void initDeviceState() {
        //拿到上个页面传过来的设备信息，进行初始化显示
        if (mDeviceInfo != null) {
            devTypeId = mDeviceInfo.DevTypeID + "";
            project_name_txt.setText(mDeviceInfo.PrjName);
            device_name_txt.setText(mDeviceInfo.DevName);
            monney_remain.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));
        }
        // 画面初始化
        monney_bill.setText(Common.getShowMonty(0, getString(R.string.yuan1)));
        device_model_txt.setText("--");

        // 判断蓝牙是否开启
        if (!mBluetoothAdapter.isEnabled()) {
            state = 0x1F;//蓝牙未开启
            updateStateUi(state);
            showBluetoothDialog();

        } else {//已经开启 进行连接操作
            // When the adapter is already on, the connect starts at once. Link results then arrive
            // as what 1 messages on `mConnectHandler`.
            mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
            showLoading();

        }

        // The project list is requested on every initial setup, whatever the Bluetooth state, so
        // the group 1 permission check can use it.
        loadProjectList();
    }


    /**
     * Runs on the "bind_new_decive" event: it stops all activity tied to the current device and
     * resets both failure counters. The receiver may already be unregistered here, which is why
     * `onDestroy` catches IllegalArgumentException around its own unregister.
     */
    private void releaseResources() {
        unregisterReceiver(stateReceiver);
        mConnectHandler.removeMessages(6);
        if (mBluetoothConnector != null && mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
            mBluetoothConnector.disconnect();
        }
        washing_time.stop();
        retryCount = 0;
        bondFailCount = 0;
    }

    //接收其他页面发来的事件
    @Subscribe
    public void onevetMsg(String s) {
        // String events from EventBus. "washingtimeover" sends a stop command, "bind_new_decive"
        // releases the device, and "monney_is_change" reloads the user from prefs and refreshes
        // the shown balance; any other string is ignored.
        if (s.equals("washingtimeover")) {// 洗衣完成
            DeviceCommander.stop(mBluetoothConnector, true);
        } else if (s.equals("bind_new_decive")) {
            releaseResources();
        } else if (s.equals("monney_is_change")) {// 余额变化
            userInfo = Common.getUserInfo(prefs);
            monney_remain.setText(Common.getShowMonty(userInfo.AccMoney + userInfo.GivenAccMoney, getString(R.string.yuan1)));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the connector back at this screen's handler on every resume, so link and data
        // messages reach `mConnectHandler` while the screen is in front.
        mBluetoothConnector.setHandler(mConnectHandler);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // `releaseResources` may already have unregistered the receiver, and unregistering twice
        // throws IllegalArgumentException, which is ignored here.
        try {
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
        }
        mConnectHandler.removeMessages(6);
        if (mBluetoothConnector != null && mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
            mBluetoothConnector.disconnect();
        }
        washing_time.stop();
        // Paired with EventBus.getDefault().unregister(this), which is called in onDestroy.
        EventBus.getDefault().unregister(this);
        // Drops the handler and callback references set in `initViews` once the activity is being
        // destroyed.
        mBluetoothConnector.setHandler(null);
        BleDataHandler.setCallback(null);
        // With `tipDialog` null, every show helper in this class returns without showing a dialog.
        tipDialog = null;
    }

    private void bindListeners() {
        device_state_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps act on the last stored state. 0x20 connects without the progress bar, while
                // 0x21 and 0x26 show it, and states 0 and 0x22–0x25 do nothing.
                switch (state) {

                    case 0x1f: // 蓝牙未打开
                        showBluetoothDialog();
                        break;

                    case 0x20: // 未连接，点击连接
                        if (mBluetoothConnector != null) {
                            mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
                        }

                        break;
                    case 0x21: // 连接失败，点击重新连接
                        if (mBluetoothConnector != null) {
                            showLoading();
                            mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
                        }
                        break;

                    case 0x26:// 连接断开，点击重新连接
                        if (mBluetoothConnector != null) {
                            mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
                            showLoading();
                        }
                        break;

                    // States 0x27 and 0x28 both open the mode list for this device. A chosen mode
                    // can come back through the "model_chose" extra in `onNewIntent` or through
                    // `onActivityResult` with request code 101; both fill `washingModelInfo`.
                    case 0x27: // 显示洗衣模式
                        if (mDeviceInfo == null) {
                            showToast("设备信息:NULL");
                        } else {
                            Intent mintent = new Intent(WashingActivity.this, WashingModelActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("mDeviceInfo", mDeviceInfo);
                            mintent.putExtras(mBundle);
                            startActivity(mintent);
                        }
                        break;
                    case 0x28: // 显示洗衣模式
                        if (mDeviceInfo == null) {
                            showToast("设备信息:NULL");
                        } else {
                            Intent mintent = new Intent(WashingActivity.this, WashingModelActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("mDeviceInfo", mDeviceInfo);
                            mintent.putExtras(mBundle);
                            startActivity(mintent);
                        }
                        break;

                    // For a device in use by someone else: when connected, a stop command is sent;
                    // otherwise the device is reconnected with the progress bar shown.
                    case 0x2A: // 设备正被他人使用
                        if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            DeviceCommander.stop(mBluetoothConnector, true);
                        } else {
                            mBluetoothConnector.connect(mBluetoothAdapter.getRemoteDevice(mDeviceInfo.devMac));
                            showLoading();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        //连接失败时点击设备名查看帮助页面
        device_name_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reacts only while the name shows the failure prompt set by
                // `updateStateUi(0x21)`. It opens the help page with the "lbssb" tag.
                if (device_name_txt.getText().toString().equals("未连接到洗衣机?")) {
                    Intent l = new Intent();
                    l.setClass(WashingActivity.this, H5Activity.class);
                    l.putExtra("h5_tag", "lbssb");
                    startActivity(l);
                }
            }
        });
    }

    // 蓝牙状态UI更新
    private void updateStateUi(int tag) {

        ColorStateList csl_red = getResources().getColorStateList(R.color.red);
        ColorStateList csl_lv = getResources().getColorStateList(R.color.txt_one);
        // Each call resets the project name color before drawing the state; codes without a case,
        // such as 0 and 0x2A, leave the rest of the display as it was.
        project_name_txt.setTextColor(csl_lv);

        switch (tag) {
            case 0x1F: // 蓝牙未打开
                device_connect_state_txt.setText("蓝牙未开启");
                device_state_img.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 0x20: // 等待连接
                device_connect_state_txt.setText("未连接");
                device_state_img.setImageResource(R.mipmap.washing_unconnect);
                break;

            case 0x21: // 连接失败
                hideLoading();
                device_connect_state_txt.setText("连接失败");
                device_state_img.setImageResource(R.mipmap.washing_unconnect);
                // The prompt replaces the device name in red, and that exact text is what makes
                // the name tappable for help.
                device_name_txt.setText("未连接到洗衣机?");
                device_name_txt.setTextColor(csl_red);
                break;

            case 0x22: // 连接成功
                hideLoading();
                // A successful link resets both failure counters, restores the device name, and
                // sends a stop command as the first command after connecting.
                retryCount = 0;
                bondFailCount = 0;
                device_name_txt.setText(mDeviceInfo.DevName);
                device_name_txt.setTextColor(csl_lv);
                device_connect_state_txt.setText("开始洗衣");
                device_state_img.setImageResource(R.mipmap.washing);
                DeviceCommander.stop(mBluetoothConnector, true);
                break;

            case 0x23:// 洗衣中
                hideLoading();
                device_connect_state_txt.setText("洗衣中..");
                washing_time.setVisibility(View.VISIBLE);
                device_state_img.setImageResource(R.drawable.animation_washing);
                // The cast requires `animation_washing` to be an animation-list drawable; starting
                // it runs the washing animation on the status image.
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) device_state_img.getDrawable();
                mAnimationDrawable.start();

                break;

            case 0x24: // 生成账单
                device_connect_state_txt.setText("正在生成账单,请稍候");
                device_state_img.setImageResource(R.mipmap.washing);
                hideLoading();
                break;

            case 0x25: // 连接中
                device_connect_state_txt.setText("连接中");
                device_state_img.setImageResource(R.mipmap.washing_unconnect);
                showLoading();
                break;

            case 0x26:// 连接断开
                device_connect_state_txt.setText("重新连接");
                device_state_img.setImageResource(R.drawable.bluetooth_disconnect);
                // A dropped link hides and stops the countdown and re-enables the image so a tap
                // can reconnect.
                washing_time.setVisibility(View.GONE);
                washing_time.stop();
                hideLoading();
                device_state_img.setEnabled(true);
                break;

            case 0x27:// 保存记录后返回
                device_connect_state_txt.setText("开始洗衣");
                device_state_img.setImageResource(R.mipmap.washing);
                // Returning from the saved-record step clears the chosen mode, so the next idle
                // query reply does not send another rate request.
                if (washingModelInfo != null)
                    washingModelInfo = null;
                hideLoading();
                break;

            case 0x28: // 空闲
                device_connect_state_txt.setText("开始洗衣");
                device_state_img.setImageResource(R.mipmap.washing);
                hideLoading();
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 101 only. The mode is stored with state 0x28 but not rendered, and
        // the rate request is sent only when a later query reply reports the device idle.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // 获得选择的洗衣模式
                washingModelInfo = (WashingModelInfo) data.getExtras().getSerializable("model_chose");
                if (washingModelInfo != null) {
                    device_model_txt.setText(washingModelInfo.getTypename());
                    int monney = 0;
                    if (washingModelInfo.getMoney() != null) {
                        monney = Integer.parseInt(washingModelInfo.getMoney());
                    }
                    monney_bill.setText(Common.getShowMonty(monney, getString(R.string.yuan1)));
                    state = 0x28;
                }
            }
        }
    }

    /**
     * 蓝牙连接失败弹出框
     */
    private void showConnectFail() {
        // All the show helpers first end the loading state and then return quietly when
        // `tipDialog` is null, which is true after `onDestroy`.
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.connect_fail))
                .withEffect(DialogAnimation.Fadein)

                .withCancelableOnTouchOutside(false)

                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();

                    }
                }).show();

    }

    // 配对多次失败弹出框
    private void showConnectFail2() {
        hideLoading();
        if (tipDialog == null)
            return;

        // Shown after the third BOND_NONE for this device; the only button just dismisses it.
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.connect_fail2))
                .withEffect(DialogAnimation.Fadein)

                .withCancelableOnTouchOutside(false)

                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v_) {
                        tipDialog.dismiss();

                    }
                }).show();

    }

    /**
     * 洗衣机响应超时时间
     */
    private void scheduleTimeout() {
        // Removing the pending message first keeps at most one timeout queued. For example,
        // connecting at t and getting a query reply at t+30 s moves the disconnect to t+90 s.
        mConnectHandler.removeMessages(6);
        Message msgTimeout = new Message();
        msgTimeout.what = 6;

        mConnectHandler.sendMessageDelayed(msgTimeout, 60000L);
    }

    /**
     * 显示Loading 加载
     */
    private void showLoading() {
        // Disabling the image makes taps during a pending operation do nothing; `hideLoading`
        // re-enables it, and almost every dialog helper calls `hideLoading` first.
        progressbar.setVisibility(View.VISIBLE);
        device_state_img.setEnabled(false);
        device_connect_state_txt.setEnabled(false);
    }

    private void hideLoading() {
        progressbar.setVisibility(View.GONE);
        device_state_img.setEnabled(true);
        device_connect_state_txt.setEnabled(true);
    }

    /**
     * 余额不足提示
     */
    private void showYuebuzuTips() {
        hideLoading();
        if (tipDialog == null)
            return;

        // Group 1 gets an acknowledgment only, group 2 gets a choice of cancelling or opening the
        // recharge screen, and other groups see no dialog.
        if (userInfo.GroupID == 1) {
            tipDialog.withTitle(getString(R.string.tips))
                    .withMessage(getString(R.string.yuebuzu_tip2))
                    .withEffect(DialogAnimation.Fadein)

                    .withCancelableOnTouchOutside(false)

                    .withButton2Text("我知道了")

                    .setButton2Click(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            tipDialog.dismiss();
                        }
                    }).show();
        } else if (userInfo.GroupID == 2) {
            tipDialog.withTitle(getString(R.string.tips)).withMessage(getString(R.string.yuebuzu_tips)).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false)

                    .withButton1Text(getString(R.string.cancel))

                    .setButton1Click(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            tipDialog.dismiss();

                        }
                    })

                    .withButton2Text(getString(R.string.charge))

                    .setButton2Click(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(WashingActivity.this, RechageActivity.class);
                            startActivity(intent);
                            tipDialog.dismiss();

                        }
                    }).show();
        }
    }

    /**
     * 正在被使用
     *
     * @param lastTime 剩余秒数
     */
    private void showUsingTime(int lastTime) {
        hideLoading();
        if (tipDialog == null)
            return;

        // `lastTime` is the device's remaining time in seconds, widened to long for the
        // arithmetic.
        long time = lastTime;
        // Splits the remaining seconds into units; the message folds days and hours into minutes.
        // Example: 3754 s gives hour 1, minute 2, sec 34, shown as 62 minutes 34 seconds.
        long day = time / (24 * 60 * 60);
        long hour = (time % (24 * 60 * 60)) / (60 * 60);
        long minute = (time % (24 * 60 * 60) % (60 * 60)) / 60;
        long sec = time % (24 * 60 * 60) % (60 * 60) % 60;
        System.out.println();

        // For example, 90061 s gives day 1, hour 1, minute 1, sec 1, shown as 1501 minutes 1
        // second. Cancel also closes this screen, while the other button only dismisses.
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("此洗衣机已被使用，预计" + (day * 24 * 60 + hour * 60 + minute) + "分钟" + sec + "秒后,可以正常使用.")
                .withEffect(DialogAnimation.Fadein)

                .withCancelableOnTouchOutside(false)

                .withButton1Text("取消")

                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        finish();
                    }
                })

                .withButton2Text("好的")
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();

                    }
                }).show();
    }

    // 错误提醒
    private void showError(String tip) {
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(tip)
                .withEffect(DialogAnimation.Fadein)

                .withCancelableOnTouchOutside(false)

                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acknowledging a server error also drops the Bluetooth link if it is up.
                        if (mBluetoothConnector != null && mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            mBluetoothConnector.disconnect();

                        }
                        tipDialog.dismiss();

                    }
                }).show();
    }

    /**
     * 提示交纳押金
     */
    private void showDepositDialog(String tips) {
        hideLoading();
        if (tipDialog == null)
            return;
        // The message text is fixed. Confirming opens the deposit screen with the device type id
        // passed as the "DevType" string.
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("设备需要交押金当前用户没交押金，确定交纳押金?")
                .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton1Text("取消").withButton2Text("确定")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                })

                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        Intent intent = new Intent(WashingActivity.this, MyDespoitActivity.class);
                        intent.putExtra("DevType", mDeviceInfo.DevTypeID + "");
                        startActivity(intent);
                    }
                }).show();
    }


    // 请求服务器下发数据
    private void sendDownRequest(int prjId, int devId, byte[] keys, byte[] sign) {
        // Without a network the loading state ends and the shared no-network dialog is shown; no
        // request is made.
        if (!Common.isNetWorkConnected(this)) {
            hideLoading();
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }
        // The image stays disabled until the response or failure handler re-enables it.
        device_state_img.setEnabled(false);
        postDownRate(prjId, devId, keys, sign);
    }

    private void postDownRate(final int prjId, final int devId, byte[] keys, byte[] sign) {
        // The sign bytes are copied element by element before being hex-encoded as randomNumber.
        byte[] signtemp = new byte[sign.length];
        for (int i = 0; i < sign.length; i++) {
            signtemp[i] = sign[i];
        }
        // The MAC is sent without colons; for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        String[] macsparite = mDeviceInfo.devMac.split(":");
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < macsparite.length; i++) {
            temp.append(macsparite[i]);
        }
        // The signature covers these six values, and the form below repeats each of them.
        // `washingModelInfo` must be non-null, which the idle branch of `chaxueNewshebeiOnback`
        // checks before calling.
        Map<String, String> mTreeMap = new HashMap<String, String>();
        mTreeMap.put("AccID", userInfo.AccID + "");
        mTreeMap.put("DevID", devId + "");
        mTreeMap.put("GroupID", userInfo.GroupID + "");
        mTreeMap.put("PrjID", prjId + "");
        mTreeMap.put("consumeMothe", "1");
        mTreeMap.put("xfMothe", washingModelInfo.getTypeid() + "");
        String signStr = MD5Util.sign(mTreeMap);

        // Each type value is narrowed to its low 8 bits, and the two bytes are sent as one hex
        // string.
        byte[] metype = new byte[2];
        metype[0] = (byte) macType1;
        metype[1] = (byte) macType2;

        FormBody formBody = new FormBody.Builder()
                .add("PrjID", prjId + "")
                .add("AccID", userInfo.AccID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("DevMac", temp + "")
                .add("MacType", AesUtils.bytesToHex(metype))
                .add("devType", mDeviceInfo.DevTypeID + "")
                .add("randomNumber", AesUtils.bytesToHex(signtemp) + "")
                .add("signature", signStr + "")
                .add("DevID", devId + "")
                .add("consumeMothe", "1")
                .add("protocolType", protocolType + "")
                .add("xfMothe", washingModelInfo.getTypeid() + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "downRate_washer")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks off the main thread, so every view change below goes through
        // `runOnUiThread`.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // A network failure ends loading and re-enables the image so the user can try
                // again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        device_state_img.setEnabled(true);
                    }
                });

            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {

                String body = response.body().string();
                String result = "";
                // The body is encrypted and decrypted before the validity check.
                try {
                    // If decryption throws, result stays "" and the isValid check below ends
                    // the loading state and returns.
                    result = CryptUtils.decrypt(body);
                } catch (Exception ex) {
                }

                if (!CommonUtils.isValidResponse(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                    return;
                }
                MyApp.networkState = 1;
                final String json = result;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        downFateEntity = new Gson().fromJson(json, DownFateEntity.class);
                        // error_code must be an integer string. 0 writes the returned down data to
                        // the device and leaves loading on until `startDeal` reports back. 6, 2,
                        // 7, 12 and 10 each show their own dialog, and any other code shows the
                        // server message and re-enables the image.
                        switch (Integer.parseInt(downFateEntity.getError_code())) {
                            case 0:
                                try {
                                    DeviceCommander.sendDownData(mBluetoothConnector, downFateEntity.getData().getDownData());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A write failure to the device is reported with the same
                                    // dialog used for a failed start.
                                    showStartFailed();
                                }

                                break;
                            case 6:
                                showYuebuzuTips();
                                hideLoading();
                                break;
                            case 2:
                                showDepositDialog(downFateEntity.getMessage());
                                hideLoading();
                                break;
                            case 7:
                                Common.logout2(
                                        WashingActivity.this, prefs, tipDialog,
                                        downFateEntity.getMessage());
                                hideLoading();
                                break;
                            case 12: // 有澡堂订单未使用且余额不足
                                hideLoading();
                                showRechargeDialog("有澡堂订单未使用，余额不足", "取消", "去充值");
                                break;
                            case 10:
                                hideLoading();
                                device_state_img.setEnabled(true);
                                showExitDialog(downFateEntity.getMessage());
                                break;
                            default:
                                device_state_img.setEnabled(true);
                                hideLoading();
                                showError(downFateEntity.getMessage());
                                break;
                        }
                    }
                });

            }
        });
    }

    // 提示充值
    private void showRechargeDialog(String str, String s1, String s2) {

        // Unlike most dialog helpers, it does not call `hideLoading`; the caller does that first.
        // The first button returns to `MainUserActivity`, and the second opens the recharge
        // screen.
        if (tipDialog == null)
            return;

        tipDialog
                .withTitle("")
                .withDialogType(1)
                .withMessage(str)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false).withButton1Text(s1).withButton2Text(s2).setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        activityHelper.backTo(MainUserActivity.class);
                    }
                }).setButton2Click(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        startActivity(new Intent(WashingActivity.this, RechageActivity.class));
                    }
                }).setCloseButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    // 提示退出
    private void showExitDialog(String tips) {
        // Cancel withdraws the booking code held in `MyApp.bookingCode`; exit closes this screen.
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog.withTitle(getString(R.string.tips)).withMessage(tips).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton1Text(getString(R.string.cancel))
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        cancelCode();
                    }
                }).withButton2Text("退出").setButton2Click(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        finish();
                    }
                }).show();

    }

    // 取消预约码
    private void cancelCode() {
        // Sends the booking code for the device's project and this account. The reply is parsed as
        // plain JSON, a network failure is ignored, and only error_code "0" shows the success
        // toast.
        FormBody formBody = new FormBody.Builder()
                .add("prjId", mDeviceInfo.PrjID + "")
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
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                final String result = response.body().string();

                BaseEntity mBaseEntity = new Gson().fromJson(result, BaseEntity.class);
                if (mBaseEntity.getError_code().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showToast("澡堂使用码取消成功!");
                        }
                    });
                }
            }
        });

    }

    // 保存消费
    private void saveConsumption() {
        // Runs after a failed start. It signs AccID, ConsumeDT, PerMoney and UpMoney "0", and
        // sends the same values in the form. It needs `downFateEntity` and `washingModelInfo` from
        // the rate step.
        Map map = new HashMap<String, String>();
        map.put("AccID", userInfo.AccID + "");
        map.put("ConsumeDT", downFateEntity.getData().getConsumeDT());
        map.put("PerMoney", washingModelInfo.getMoney() + "");
        map.put("UpMoney", "0");

        FormBody formBody = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", mDeviceInfo.DevID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", "0")
                .add("PerMoney", washingModelInfo.getMoney() + "")
                .add("ConsumeDT", downFateEntity.getData().getConsumeDT())
                .add("devType", mDeviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("signature", MD5Util.sign(map))
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(formBody)
                .build();
        // Captures which mode this record belongs to, so the callback can tell whether the user
        // has picked another one since.
        final WashingModelInfo sentModel = washingModelInfo;
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // The chosen mode is cleared whether saving succeeds or fails, on the UI thread and
                // only if no other mode was chosen meanwhile.
                clearModeIfUnchanged(sentModel);
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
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
                // Compares references, not contents. If a new mode object was chosen before the
                // response arrived, it is kept; otherwise the sent one is cleared.
                if (washingModelInfo == sentModel)
                    washingModelInfo = null;
            }
        });
    }

    /**
     * 刷新账户信息并更新余额显示
     *
     * @param infoUser 当前用户信息
     */
    private void refreshAccount(final UserInfo infoUser) {

        // Runs only when a network is available. isOpUser is "1" for group 1 and "0" for every
        // other group.
        if (Common.isNetWorkConnected(this)) {

            String loginAdmin = "0";
            if (userInfo.GroupID == 1) {
                loginAdmin = "1";
            }

            FormBody formBody = new FormBody.Builder()
                    .add("PrjID", userInfo.PrjID + "")
                    .add("WXID", "0")
                    .add("TelPhone", userInfo.TelPhone + "")
                    .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.versionName)
                    .add("secretToken", MyApp.secretToken)
                    .add("isOpUser", loginAdmin)
                    .build();

            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "accountInfo")
                    .post(formBody)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call arg0, IOException arg1) {
                }

                @Override
                public void onResponse(Call arg0, Response response) throws IOException {
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (CommonUtils.isValidResponse(result)) {
                                PublicGetData mPublicGetData = new Gson().fromJson(result, PublicGetData.class);
                                if (mPublicGetData.error_code.equals("0")) {
                                    // The server's user data has no login code, so the code from
                                    // `infoUser` is copied in before the whole object is saved.
                                    // `commit` writes synchronously, so `getUserInfo` right after
                                    // reads the new values.
                                    UserInfo temp = new Gson().fromJson(mPublicGetData.data, UserInfo.class);
                                    if (temp != null) {
                                        temp.loginCode = infoUser.loginCode;
                                        SharedPreferences.Editor mEditor = prefs.edit();
                                        mEditor.putString("user_phone_num", temp.TelPhone + "");
                                        mEditor.putString("user_info", new Gson().toJson(temp));
                                        mEditor.putInt("is_user", temp.GroupID);
                                        mEditor.commit();
                                        try {
                                            // The shown balance is the sum of AccMoney and
                                            // GivenAccMoney, the same formula used at startup and
                                            // on the "monney_is_change" event.
                                            monney_remain.setText(
                                                    Common.getShowMonty(temp.AccMoney + temp.GivenAccMoney, getString(R.string.yuan1)));
                                            userInfo = Common.getUserInfo(prefs);
                                        } catch (Exception ex) {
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


    // 开始洗衣后保存消费记录
    private void saveConsumeOnStart() {
        // Unlike `saveConsumption`, UpMoney here is the mode's money in both the signed map and
        // the form, so a charged start is recorded.
        final Map<String, String> map_ = new HashMap<String, String>();
        map_.put("AccID", userInfo.AccID + "");
        // ConsumeDT comes from the rate response and goes into both the signed map and the form.
        map_.put("ConsumeDT", downFateEntity.getData().getConsumeDT());
        map_.put("PerMoney", washingModelInfo.getMoney() + "");
        map_.put("UpMoney", washingModelInfo.getMoney());

        FormBody formBody = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("DevID", mDeviceInfo.DevID + "")
                .add("GroupID", userInfo.GroupID + "")
                .add("UpMoney", washingModelInfo.getMoney() + "")
                .add("PerMoney", washingModelInfo.getMoney() + "")
                .add("ConsumeDT", downFateEntity.getData().getConsumeDT())
                .add("devType", mDeviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("signature", MD5Util.sign(map_))
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "savexf")
                .post(formBody)
                .build();
        final WashingModelInfo sentModel = washingModelInfo;
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // Only a response, not a network failure, clears the mode; a failed send leaves
                // `washingModelInfo` set.
                response.close();
                clearModeIfUnchanged(sentModel);
                MyApp.networkState = 1;
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }
        });
    }

    /**
     * Used when the device reports this user's own session in progress. The price comes from the
     * server by device MAC and project, and PerMoney must be an integer string before it is
     * formatted into the bill label.
     */
    private void loadOrderPrice() {
        FormBody formBody = new FormBody.Builder()
                .add("DevMac", mDeviceInfo.devMac + "")
                .add("PrjID", mDeviceInfo.PrjID + "")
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
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                final String result = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(result)) {
                            WashingPerMonneyResult mWashingPerMonneyResult = new Gson().fromJson(result.toString(),
                                    WashingPerMonneyResult.class);
                            if (mWashingPerMonneyResult.getError_code().equals("0")) {
                                WashingPerMonneyBean temp = mWashingPerMonneyResult.getData();
                                if (temp != null) {
                                    monney_bill.setText(
                                            Common.getShowMonty(Integer.parseInt(temp.getPerMoney()), getString(R.string.yuan1)));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void caijishujuOnback(boolean s, String ConsumeDT, int grouid, int prjid, int accid, String MacType, int name,
                                 String shengxiaf, String PerMoney, String dealCode, String unitPerHour) {
        // Only a successful collect is acted on. Time, balance and account are stored for
        // `fanhuicunchuOnback`, then the collection is confirmed to the device. A write error
        // turns the screen into the disconnected state 0x26.
        if (s) {
            try {
                // 保存消息
                consumeTime = ConsumeDT;
                ykMoney = shengxiaf;
                accId = accid;
                DeviceCommander.confirmCollect(mBluetoothConnector, true, ConsumeDT, grouid, prjid, accid, name);
            } catch (IOException e) {
                e.printStackTrace();
                state = 0x26;
                updateStateUi(state);
            }
        }
    }

    // 开始洗衣的结果
    @Override
    public void startDeal(boolean s) {
        // On success, the state is rendered first and the countdown is then set from the mode's
        // times in seconds. The push, the consumption record and the account refresh are then
        // requested. On failure, a record with UpMoney "0" is saved and the link is dropped.
        hideLoading();
        if (s) {
            state = 0x23;// 启动成功 弹出洗衣倒计时
            updateStateUi(state);
            washSeconds = Integer.parseInt(washingModelInfo.getTimes());
            washing_time.setTime(washSeconds);
            pushSchedule();
            currentAccId = userInfo.AccID;
            saveConsumeOnStart();
            refreshAccount(userInfo);
        } else {
            showStartFailed();
            saveConsumption();
            if (mBluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                mBluetoothConnector.disconnect();
            }
        }
    }

    // 按洗衣时长设置定时推送
    private void pushSchedule() {
        // The push is scheduled in whole minutes; for example times "1800" gives 30, and "90"
        // gives 1 because of integer division.
        int minute = Integer.parseInt(washingModelInfo.getTimes()) / 60;
        FormBody formBody = new FormBody.Builder()
                .add("TelPhone", userInfo.TelPhone + "")
                .add("washTime", minute + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("secretToken", MyApp.secretToken)
                .add("version", MyApp.versionName)
                .build();

        final Request request = new Request.Builder()
                .url(Common.BASE_URL + "schedulePush")
                .post(formBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                arg1.close();
            }
        });
    }

    @Override
    public void stopDeal(boolean s) {
        // After a successful stop the start command follows; after a failed stop the stop command
        // is sent again.
        if (s) {
            DeviceCommander.start(mBluetoothConnector, true);
        } else {
            DeviceCommander.stop(mBluetoothConnector, true);
        }
    }

    // 开始洗衣失败 弹出对话框
    private void showStartFailed() {
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("对不起,洗衣开始失败了.请尝试其他设备!")
                .withEffect(DialogAnimation.Fadein)

                .withCancelableOnTouchOutside(false)

                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();

                    }
                }).show();
    }

    /**
     * Shown to group 2 users when the device's project differs from theirs; the link was already
     * dropped by the caller.
     */
    private void showInfoChanged() {
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips)).withMessage("洗衣机信息已修改,请重新绑定").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text(getString(R.string.i_known))

                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown to group 2 users when the device reports project 0.
     */
    private void showDeviceChanged() {
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips)).withMessage("该设备信息已修改,请联系管理员").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text(getString(R.string.i_known))

                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown to group 1 users when the device reports project 0; the caller leaves the link up.
     */
    private void showDeviceReloginNeeded() {
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips)).withMessage("该设备信息已修改,请重新登记").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text(getString(R.string.i_known))

                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown when the device's project is not in the user's project list, or not the user's own
     * project while that list is missing.
     */
    private void showNoPermission() {
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips)).withMessage("抱歉,你无此操作此设备权限!").withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text(getString(R.string.i_known))

                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();
    }

    // 提示洗衣不能中断，确定后退出页面
    private void showInterruptConfirm() {
        // Shown when the device query reports tag 2; confirming closes this screen, and cancel
        // only dismisses.
        hideLoading();
        if (tipDialog == null)
            return;

        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.no_interrupt_tips_wishing))
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(getString(R.string.cancel))
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                })
                .withButton2Text(getString(R.string.sure))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void loadProjectList() {
        // Requests the projects tied to the user's account id as OPID.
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
                .tag(android.R.attr.tag)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                final String result = response.body().string();

                // An invalid response or a nonzero error_code leaves `prjIdList` unchanged.
                if (!CommonUtils.isValidResponse(result)) {
                    return;
                }
                PrjIDItemEntity mPrjIDItemEntity = new Gson().fromJson(result, PrjIDItemEntity.class);
                if (mPrjIDItemEntity != null && mPrjIDItemEntity.getError_code().equals("0")) {
                    final List<String> list = new ArrayList<String>();
                    List<PrjIDItem> listDatas = mPrjIDItemEntity.getData();
                    if (listDatas != null && listDatas.size() > 0) {
                        for (int i = 0; i < listDatas.size(); i++) {
                            list.add(listDatas.get(i).getPrjID() + "");
                        }
                    }
                    // "1" is always appended, so any list from a successful load is non-empty and
                    // project 1 passes the group 1 check.
                    list.add("1");
                    // The list is assigned on the main thread, where `chaxueNewshebeiOnback` reads
                    // it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            prjIdList = list;
                        }
                    });
                }

            }
        });

    }

    /**
     * Part of the `WashingCallback` interface; this screen takes no action on it.
     */
    @Override
    public void jieshufeilvOnback(boolean s, int interruptState) {
    }

    /**
     * Part of the `WashingCallback` interface; this screen takes no action on it.
     */
    @Override
    public void xiafafeilvOnback(boolean s) {
    }

}
