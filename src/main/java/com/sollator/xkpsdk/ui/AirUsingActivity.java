/*
 * Runs one metered Bluetooth device (shower, drinking water, dryer, charger or air conditioner)
 * from connecting to starting a paid session. It also shows whether the user holds the
 * air-conditioner card the room needs. onCreate loads the user from shared preferences and the
 * device from the intent, hooks the shared BluetoothConnector to messageHandler and BleDataHandler
 * to this activity, then connects. Connection messages set the numeric state field, and
 * updateStateView renders it. On connect the device is queried; its reply arrives in
 * chaxueNewshebeiOnback, which checks project rights and asks the server for rate data. That data
 * is written to the device, and xiafafeilvOnback reports whether the device took it. The same
 * state field decides what a tap on the device image does.
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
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
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.CardPackageResult;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.PrjIDItem;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.AirCardCountEntity;
import com.sollator.xkpsdk.response.BaseEntity;
import com.sollator.xkpsdk.response.DownFateEntity;
import com.sollator.xkpsdk.utils.AesUtils;
import com.sollator.xkpsdk.utils.CryptUtils;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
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
import unnamed.CryptoHelper;
import unnamed.WashingCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements WashingCallback so that BleDataHandler, which findViews gives this activity as its
 * callback, can report parsed device replies to the methods near the end of the class.
 */
public class AirUsingActivity extends BaseActivity implements WashingCallback {


    /**
     * Shown when the user has no matching air-conditioner card. loadCardPackages and loadNeedCards
     * toggle it against cardLayoutBought, and onCreate hides both for GroupID 1.
     */
    LinearLayout cardLayoutNormal;
    LinearLayout cardLayoutBought;
    Button buyCardButton;//购买空调卡
    TextView cardTimeText;//空调卡到期时间

    TextView deviceNameText;
    private TextView projectNameText;
    private ImageView deviceStateImage;
    private ProgressBar progressBar; //浮动加载
    private TextView connectStateText; //连接状态
    private BluetoothAdapter bluetoothAdapter;
    private SharedPreferences adminPreferences;
    private UserInfo userInfo6;
    private DeviceInfo deviceInfo;
    /**
     * Chosen by initDeviceView from Dsbtypeid. A type id not listed there keeps whatever value was
     * set before, which is 0 on the first run.
     */
    private int unconnectedImageRes;
    private int connectedImageRes;
    /**
     * Last reply of the rate request in postDownRate. saveConsumption reads its consume time and
     * per-unit money, so it must be filled before that runs.
     */
    private DownFateEntity downRateEntity;
    /**
     * High and low parts of the device type from the query reply. postDownRate sends them as
     * MacType, and only a high part of 5 lets chaxueNewshebeiOnback go on to start a session.
     */
    private int macTypeHigh;
    private int macTypeLow;
    /**
     * Screen state code. 31 to 42 are rendered by updateStateView; 0 is the start value and the
     * value after the timeout disconnect, and a tap does nothing in that state.
     */
    private int state = 0;
    private BluetoothConnector bluetoothConnector = null;
    /**
     * 0 means no frame animation; updateStateView then shows a static image for the running state
     * 35.
     */
    private int animationRes = 0;
    /**
     * Project id the device reports in its query reply. It is compared against the user's projects
     * before a session may start.
     */
    private  int projectId;
    /**
     * Random bytes and MAC bytes from the device query. They are passed to tryDownRate as crcCode
     * and macCode, so postDownRate takes its randomNumber from the first two bytes of
     * responseBytes.
     */
    private byte[] challengeBytes;
    private byte[] responseBytes;
    /**
     * Set to 1 when the user taps to start on states 39 or 40. It is reset to 0 on a fresh
     * connect, on a new intent and when the device reports an error.
     */
    private int bookingFlag = 0;
    /**
     * Both counters are cleared once a connection succeeds and when the connection is released.
     * bondFailCount also grows by one on each failed bonding.
     */
    private int retryCount = 0;

    private int bondFailCount = 0;
    /**
     * Text for the title bar. It stays empty if Dsbtypeid matches no case in initDeviceView.
     */
    String deviceTypeName = "";
    /**
     * 蓝牙状态发生变化的广播
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0, which matches neither case, so such a broadcast is
                // ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        showBluetoothDialog();
                        // Any exception from disconnect is swallowed, so the state still moves to
                        // 31 below.
                        try {
                            if (bluetoothConnector != null && bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                                bluetoothConnector.disconnect();// 关闭蓝牙连接
                            }
                        } catch (Exception e) {
                        }

                        // State 31 makes the next tap on the device image reopen the Bluetooth
                        // prompt.
                        AirUsingActivity.this.state = 31;
                        updateStateView(AirUsingActivity.this.state);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        // State 32 means the adapter is on but nothing is connected; a tap then
                        // starts a connection.
                        AirUsingActivity.this.state = 32;
                        updateStateView(AirUsingActivity.this.state);
                        break;
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice remoteDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond broadcasts for any other device are ignored. The comparison ignores case,
                // so "aa:bb:…" matches "AA:BB:…".
                if (!remoteDevice.getAddress().equalsIgnoreCase(deviceInfo.devMac)) {
                    return;
                }
                switch (remoteDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDED:
                        Log.e("AirUsingActivity", "BOND_BONDED");
                        // Once bonding completes, the connection is retried on the now-bonded
                        // device.
                        bluetoothConnector.connect(remoteDevice);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.e("AirUsingActivity", "BOND_BONDING");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        // Bonding fell back to none, so it counts as a failed connect. State 33
                        // lets a tap retry it.
                        bondFailCount++;
                        showConnectFailDialog();
                        AirUsingActivity.this.state = 33;
                        updateStateView(AirUsingActivity.this.state);
                        break;
                }
            }
        }
    };

    //handler定义
    private final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 连接状态改变了
                    // Maps connector status to screen state: 2 gives 37 (connecting), 3 gives 34
                    // (connected), 5 gives 33 (failed) and 4 gives 38 (lost). Status 1 changes
                    // nothing but still re-renders the current state.
                    switch (msg.arg1) {
                        case 1:
                            break;
                        case 2:
                            AirUsingActivity.this.state = 37;
                            break;
                        /**连接成功*/
                        case 3:
                            AirUsingActivity.this.state = 34;
                            hideLoading();
                            // Arms the five-minute idle timer as soon as a link is up.
                            startTimeout();
                            break;
                        /**连接失败*/
                        case 5:
                            AirUsingActivity.this.state = 33;
                            showToast("连接失败,请稍后再试!");

                            break;
                        case 4:
                            AirUsingActivity.this.state = 38;
                            break;
                    }

                    // Runs for every status message. Because rendering state 34 sends a device
                    // query, each "connected" message starts one query.
                    updateStateView(AirUsingActivity.this.state);

                    break;
                case 2:// 接受到数据
                    byte[] buf = (byte[]) msg.obj;
                    AesUtils.bytesToHex(buf);
                    // Raw bytes go to BleDataHandler. It holds this activity as its callback, and
                    // device replies come back through the WashingCallback methods below.
                    BleDataHandler.handleData(buf);
                    StringBuffer tmpstr = new StringBuffer();
                    for (int i = 0; i < buf.length; i++) {
                        tmpstr.append(buf[i]);
                    }
                    break;
                case 6:// 连接超时，断开连接
                    // Disconnects only if still connected. State 0 then makes taps do nothing
                    // until the next status message.
                    if (bluetoothConnector != null && bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                        bluetoothConnector.disconnect();// 关闭蓝牙连接
                        AirUsingActivity.this.state = 0;
                    }
                    break;
            }
        }
    };
    /**
     * Protocol type the device reports in chaxueNewshebeiOnback. postDownRate forwards it to the
     * server.
     */
    private String protocolType = "";
    private int accountId = 0;

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters here. The device must be read before checkBluetoothAndConnect uses its
        // MAC, and findViews must run first because it also creates the adapter and connector used
        // later.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_air_using);
        ButterKnife.bind(this);


        StatusBarUtils.setStatusBarColor(this,getResources().
                getColor(R.color.base_color), 0);
        adminPreferences = getSharedPreferences("adminInfo",
                Activity.MODE_PRIVATE);

        // The user record comes from the private "adminInfo" preferences. Its GroupID decides card
        // handling, dialogs and project checks throughout the class.
        userInfo6 = Common.getUserInfo(adminPreferences);
        // The launching intent must carry extras holding a serializable "DeviceInfo", or this line
        // fails before any view is set up.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("DeviceInfo");
        findViews();

        initDeviceView();
        checkBluetoothAndConnect();
        initListeners();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);


        // Marks the network as usable; saveConsumption returns early only when this is -1.
        MyApp.networkState = 1;

        //查询空调卡
        if (userInfo6.GroupID == 1) {
            cardLayoutNormal.setVisibility(View.GONE);
            cardLayoutBought.setVisibility(View.GONE);
        } else {
            loadCardPackages();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reuses this activity for another device. findViews runs again, so the receiver is
        // registered again and the connector handler and BleDataHandler callback are set again.
        super.onNewIntent(intent);

        deviceInfo = (DeviceInfo) intent.getExtras().getSerializable("DeviceInfo");
        findViews();
        initDeviceView();
        initListeners();
        if (!bluetoothAdapter.isEnabled()) {
            state = 31;
            updateStateView(state);
            showBluetoothDialog();
        } else {
            // When Bluetooth is on, the connect to the new device's MAC is posted 400 ms later
            // instead of running at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                }
            }, 400);
        }
        bookingFlag = 0;
    }

    /**
     * 根据设备类型初始化页面
     */
    private void initDeviceView() {
        if (deviceInfo != null) {
            int devTypeId = deviceInfo.Dsbtypeid;
            switch (devTypeId) {
                case 4:
                    unconnectedImageRes = R.drawable.start_brathe_normal;
                    connectedImageRes = R.drawable.start_brathe_select;
                    animationRes = R.drawable.animation_brathe;
                    deviceTypeName = "洗澡";
                    break;
                case 5:
                    unconnectedImageRes = R.drawable.start_water_normal;
                    connectedImageRes = R.drawable.start_water_select;
                    animationRes = R.drawable.animation_water;
                    deviceTypeName = "饮水";
                    break;
                case 7:
                    unconnectedImageRes = R.mipmap.dryer_unconnected;
                    connectedImageRes = R.mipmap.dryer_unconnected;
                    deviceTypeName = "吹风机";
                    break;
                case 8:
                    unconnectedImageRes = R.mipmap.dryer_unconnected;
                    connectedImageRes = R.mipmap.dryer_unconnected;
                    deviceTypeName = "充电器";
                    break;
                case 9:
                    unconnectedImageRes = R.mipmap.air_unconnected;
                    connectedImageRes = R.mipmap.air_unconnected;
                    animationRes = R.drawable.animation_air;
                    deviceTypeName = "空调";
                    break;
                case 255:
                    unconnectedImageRes = 0;
                    connectedImageRes = 0;
                    animationRes = 0;
                    deviceTypeName = "设备";
                    break;
            }
            initTitleBar(deviceTypeName);

            deviceStateImage.setImageResource(unconnectedImageRes);
            connectStateText.setText("未连接");
            projectNameText.setText(deviceInfo.PrjName);
            // Location line built as QUName-LDName-LCName-FJName, joined with dashes.
            deviceNameText.setText(deviceInfo.QUName + "-" + deviceInfo.LDName + "-" + deviceInfo.LCName + "-" + deviceInfo.FJName);
        }


    }

    /**
     * Handles two event strings, matched exactly as spelled: one releases the Bluetooth connection
     * and the other reloads the needed-card count. Any other string is ignored.
     */
    @Subscribe
    public void eventMsg(String event) {

        if (event.equals("bind_new_decive")) {
            releaseConnection();
        } else if (event.equals("cardPackage_scuess")) {
            loadNeedCards();
        }
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        // releaseConnection may already have unregistered the receiver, and a second unregister
        // throws IllegalArgumentException, so that exception is caught and dropped.
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException e) {
        }
        // Drops a pending idle timeout so it cannot fire against a destroyed activity.
        messageHandler.removeMessages(6);
        if (bluetoothConnector != null
                && bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
            bluetoothConnector.disconnect();// 关闭蓝牙连接
        }

        super.onDestroy();
        tipDialog = null;
        EventBus.getDefault().unregister(this);
        // Clears the handler and callback this activity set on the shared connector and data
        // handler.
        bluetoothConnector.setHandler(null);
        BleDataHandler.setCallback(null);

    }

    /**
     * 初始化组件
     */
    private void findViews() {
        cardLayoutNormal = (LinearLayout) findViewById(R.id.air_card_layout_1);
        cardLayoutBought = (LinearLayout) findViewById(R.id.air_card_layout_2);
        buyCardButton = (Button) findViewById(R.id.air_card_buy);
        cardTimeText = (TextView) findViewById(R.id.air_card_time);

        deviceNameText = (TextView) findViewById(R.id.device_name_txt);
        projectNameText = (TextView) findViewById(R.id.project_name_txt);
        deviceStateImage = (ImageView) findViewById(R.id.device_state_img);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        connectStateText = (TextView) findViewById(R.id.device_connect_state_txt);
        initBluetooth();
        // 注册蓝牙状态变化接收器
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
        BleDataHandler.setCallback(this);
    }

    /**
     * Takes the system default adapter and the connector from BluetoothConnector.getInstance.
     * Connection events go to messageHandler.
     */
    private void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 初始化管理蓝牙连接对象
        bluetoothConnector = BluetoothConnector.getInstance();
        bluetoothConnector.setHandler(messageHandler);
    }

    /**
     * 判断蓝牙是否开启并连接
     */
    private void checkBluetoothAndConnect() {
        if (!bluetoothAdapter.isEnabled()) {
            state = 31;
            updateStateView(state);
            showBluetoothDialog();
        } else {
            bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
        }
        bookingFlag = 0;
        loadProjectList();
    }

    /**
     * 释放连接
     */
    private void releaseConnection() {
        unregisterReceiver(bluetoothReceiver);
        messageHandler.removeMessages(6);
        if (bluetoothConnector != null
                && bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
            bluetoothConnector.disconnect();// 关闭蓝牙连接
        }
        retryCount = 0;
        bondFailCount = 0;
    }

    /**
     * 初始化空调卡监听
     */
    private void initListeners() {

        //con连接蓝牙
        deviceStateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (state) {
                    case 0:

                        break;
                    case 31:
                        //打开蓝牙
                        showBluetoothDialog();

                        break;
                    case 32:
                        if (bluetoothConnector != null) {
                            bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case 33:
                        //show loading
                        if (bluetoothConnector != null) {
                            // showLoading disables the image, so further taps are ignored until a
                            // status message calls hideLoading.
                            showLoading();
                            bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }

                        break;
                    case 34:
                        if (bluetoothConnector != null) {
                            showLoading();
                            bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                        }
                        break;
                    case 36:
                        //结束订单
                        DeviceCommander.endOrder(bluetoothConnector, true);
                        // Stays disabled until a later state or callback re-enables it, for
                        // example state 38, state 39, hideLoading or xiafafeilvOnback.
                        deviceStateImage.setEnabled(false);
                        break;
                    case 38:
                        //点击重试
                        if (bluetoothConnector != null) {
                            bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                            showLoading();
                        }
                        break;
                    case 39:

                        //开始使用

                        if (bluetoothConnector != null) {
                            // If still connected, the device is queried and its reply drives the
                            // session start in chaxueNewshebeiOnback; otherwise it reconnects
                            // first.
                            if (bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                                bookingFlag = 1;
                                DeviceCommander.queryDevice(bluetoothConnector, true);
                            } else {
                                bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                                showLoading();
                            }
                        }

                        break;
                    case 40:

                        //开始使用空调
                        bookingFlag = 1;
                        // Same query as state 39, but sent without checking that the link is still
                        // up.
                        DeviceCommander.queryDevice(bluetoothConnector, true);
                        showLoading();
                        break;
                    case 42:
                        if (bluetoothConnector != null) {
                            bluetoothConnector.connect(bluetoothAdapter.getRemoteDevice(deviceInfo.devMac));
                            showLoading();
                        }

                        break;

                }


            }
        });

        // Opens the card purchase screen and passes the device under the key "mDeviceInfo".
        buyCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AirUsingActivity.this,
                        CardPackageActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("mDeviceInfo", deviceInfo);
                in.putExtras(b);
                startActivity(in);
            }
        });
    }

    /**
     * 更新空调状态
     *
     * @param state
     */
    private void updateStateView(int state) {
        ColorStateList redColors = getResources().getColorStateList(R.color.red);
        ColorStateList textColor1 = getResources().getColorStateList(R.color.txt_one);
        projectNameText.setTextColor(textColor1);
        switch (state) {
            case 31: // 蓝牙未开启
                connectStateText.setText("蓝牙未开启");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                break;
            case 32: // 蓝牙已开启（设为获取蓝牙状态后默认状态）
                connectStateText.setText("未连接");
                deviceStateImage.setImageResource(unconnectedImageRes);
                break;
            case 33: // 连接失败
                hideLoading();
                connectStateText.setText("连接失败");
                deviceStateImage.setImageResource(unconnectedImageRes);
                break;
            case 34: // 蓝牙连接成功
                // A successful connect clears the failure counters. It then queries the device at
                // once, so the reply reaches chaxueNewshebeiOnback without a tap.
                bondFailCount = 0;
                retryCount = 0;

                hideLoading();

                DeviceCommander.queryDevice(bluetoothConnector, true);
                connectStateText.setText("连接成功");

                deviceStateImage.setImageResource(connectedImageRes);
                break;
            case 35:
                connectStateText.setText("空调已开启");
                // The resource must be an animation drawable for the cast below to work, and
                // start() is needed for its frames to play.
                if (animationRes != 0) {
                    deviceStateImage.setImageResource(animationRes);
                    ((AnimationDrawable) deviceStateImage.getDrawable()).start();
                } else {
                    deviceStateImage.setImageResource(R.mipmap.dryer_connected);
                }

                break;
            case 36: // 结束订单
                connectStateText.setText("结束订单");
                deviceStateImage.setImageResource(connectedImageRes);

                break;
            case 37: // 正在连接中
                // Showing loading also disables the image, so it cannot be tapped while
                // connecting.
                connectStateText.setText("连接中.");
                deviceStateImage.setImageResource(unconnectedImageRes);
                showLoading();

                break;
            case 38: // 连接丢失
                hideLoading();
                connectStateText.setText("点击重试");
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                // A lost connection re-enables the image so that a tap can retry.
                deviceStateImage.setEnabled(true);

                break;
            case 39:

                // The prompt text depends on the device type. An id without a case keeps whatever
                // text was shown before.
                switch (deviceInfo.Dsbtypeid) {
                    case 4:
                        connectStateText.setText("开始洗澡");
                        break;
                    case 5:
                        connectStateText.setText("开始用水");
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 255:
                        connectStateText.setText("开始使用");

                        break;
                }
                deviceStateImage.setImageResource(connectedImageRes);
                // Only state 39 re-enables the image; state 40 leaves it as it was.
                deviceStateImage.setEnabled(true);
                break;
            case 40:

                switch (deviceInfo.Dsbtypeid) {
                    case 4:
                        connectStateText.setText("开始洗澡");
                        break;
                    case 5:
                        connectStateText.setText("开始用水");
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 255:
                        connectStateText.setText("开始使用");

                        break;
                }

                deviceStateImage.setImageResource(connectedImageRes);

                break;
            case 41: // 蓝牙配对中
                showLoading();
                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                connectStateText.setText("蓝牙配对中.");
                break;
            case 42:
                hideLoading();
                connectStateText.setText("点击重试");

                deviceStateImage.setImageResource(R.drawable.bluetooth_disconnect);
                break;
        }
    }

    /**
     * 蓝牙连接失败
     */
    private void showConnectFailDialog() {
        // Loading is hidden before the null check, so the screen unlocks even when no dialog can
        // be shown.
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog
                .withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.connect_fail2))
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
     * 开启对话超时
     */
    private void startTimeout() {
        // Removing first keeps at most one timeout pending, so each call restarts the countdown.
        // 1000*60*5 = 300000 ms, five minutes, after which messageHandler disconnects.
        messageHandler.removeMessages(6);
        Message msg = new Message();
        msg.what = 6;
        messageHandler.sendMessageDelayed(msg, 1000 * 60 * 5);

    }


    /**
     * 显示加载动画
     */
    private void showLoading() {
        // Disables both the image and the state text while work is pending; hideLoading undoes it.
        progressBar.setVisibility(View.VISIBLE);
        deviceStateImage.setEnabled(false);
        connectStateText.setEnabled(false);
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        deviceStateImage.setEnabled(true);
        connectStateText.setEnabled(true);

    }

    /**
     * For OkHttp callbacks, which do not run on the UI thread, while hideLoading touches views.
     */
    private void hideLoadingOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * 显示余额不足对话
     */
    private void showBalanceDialog() {

        // The dialog depends on the user's group. GroupID 1 gets a notice with one button, GroupID
        // 2 also gets a recharge button, and other groups get no dialog.
        hideLoading();
        if (tipDialog == null)
            return;

        if (userInfo6.GroupID == 1) {

            tipDialog
                    .withTitle(getString(R.string.tips))
                    .withMessage(getString(R.string.yuebuzu_tip2))
                    .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text("我知道了")
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    }).show();
        } else if (userInfo6.GroupID == 2) {

            tipDialog
                    .withTitle(getString(R.string.tips))
                    .withMessage(getString(R.string.yuebuzu_tips))
                    .withEffect(DialogAnimation.Fadein)
                    .withCancelableOnTouchOutside(false)
                    .withButton1Text(getString(R.string.cancel))
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    })

                    .withButton2Text(getString(R.string.charge))
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the recharge screen and then closes the dialog.
                            startActivity(new Intent(AirUsingActivity.this, RechageActivity.class));
                            tipDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 消费失败提示框
     *
     * @param message 错误消息
     */
    private void showErrorDialog(String message) {
        // A server-reported failure. Confirming the dialog also drops the Bluetooth link, so the
        // user has to reconnect.
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(message)
                .withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false).withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bluetoothConnector != null
                                && bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            bluetoothConnector.disconnect();// 关闭蓝牙连接
                        }
                        tipDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 获取下发数据
     *
     * @param projectId
     * @param devId
     * @param crcCode
     * @param macCode
     */
    private void tryDownRate(int projectId, int devId, byte[] crcCode,
                             byte[] macCode) {
        // Without a network it shows the no-network dialog and stops. Otherwise the image is
        // disabled until the server reply is handled.
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }
        deviceStateImage.setEnabled(false);
        postDownRate(projectId, devId, crcCode, macCode);
    }

    /**
     * 网络请求下发数据
     *
     * @param projectId
     * @param devId
     * @param crcCode
     * @param macCode
     */
    private void postDownRate(int projectId, int devId, byte[] crcCode,
                              byte[] macCode) {
        // The signature covers only these five fields. DevMac is signed in its colon form, while
        // the form below sends it with the colons removed.
        Map<String, String> map = new HashMap<>();
        map.put("AccID", userInfo6.AccID + "");
        map.put("AreaID", deviceInfo.FJID + "");
        map.put("DevID", devId + "");
        map.put("DevMac", deviceInfo.devMac + "");
        map.put("PrjID", projectId + "");
        String signature = MD5Util.sign(map);
        // Strips the colons, for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        String[] devMAC = deviceInfo.devMac.split(":");
        StringBuffer devMAC1 = new StringBuffer();
        for (int i = 0; i < devMAC.length; i++) {
            devMAC1.append(devMAC[i]);
        }
        // Only the first two bytes of macCode are sent, hex-encoded, so macCode needs at least two
        // bytes.
        byte[] randomCode = new byte[]{macCode[0], macCode[1]};
        String url = Common.BASE_URL + "airConditionerDownRate";
        // MacType is "0" plus the high part plus CryptoHelper.intToHex of the low part; a high
        // part of 5 starts as "05". loginCode joins the phone number and login code with a comma.
        FormBody formBody = new FormBody.Builder().add("PrjID", projectId + "")
                .add("AreaID", deviceInfo.FJID + "")
                .add("AccID", userInfo6.AccID + "")
                .add("GroupID", userInfo6.GroupID + "")
                .add("DevID", devId + "").add("DevMac", devMAC1.toString())
                .add("randomNumber", AesUtils.bytesToHex(randomCode))
                .add("signature", signature)
                .add("MacType", "0" + macTypeHigh + CryptoHelper.intToHex(macTypeLow))
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android").add("protocolType", protocolType + "").add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this off the UI thread, hence the switch to the UI thread before
                // touching views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast("下发费率失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is encrypted and is decrypted before validation. On a decrypt
                // error or an invalid response, the callback clears loading and returns.
                final String json = response.body().string();

                final String decrypted;
                try {
                    // Only the decrypted text is validated and parsed; if decryption throws, the
                    // reply is dropped after clearing loading.
                    decrypted = CryptUtils.decrypt(json);
                } catch (Exception mE) {
                    showToast("sorry,this secret key is error!");
                    hideLoadingOnUiThread();
                    return;
                }

                if (!CommonUtils.isValidResponse(decrypted)) {
                    hideLoadingOnUiThread();
                    return;
                }
                MyApp.networkState = 1;

                // Parsing and dispatch run on the UI thread because every branch updates views or
                // dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downRateEntity = new Gson().fromJson(decrypted, DownFateEntity.class);
                        // Dispatches on the server code. 0 writes the rate data to the device, -1
                        // checks air-conditioner cards, 2 asks for a deposit, 6 reports low
                        // balance, 7 logs out and 10 offers to cancel a booking. Any other code
                        // shows the server message.
                        int errcode = Integer.parseInt(downRateEntity.getError_code());
                        switch (errcode) {
                            case 0:

                                try {
                                    // The device's answer to this write comes back through
                                    // xiafafeilvOnback. An IOException here only clears loading
                                    // and shows a toast.
                                    DeviceCommander.sendDownData(bluetoothConnector, downRateEntity.getData().getDownData());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    showToast("下发费率失败,请稍后再试!");
                                }
                                break;

                            case -1:
                                //查询空调卡
                                hideLoading();
                                loadNeedCards();
                                break;
                            case 2:
                                showDepositDialog(downRateEntity.getMessage());
                                deviceStateImage.setEnabled(true);
                                hideLoading();
                                break;
                            case 6://余额不足

                                hideLoading();
                                deviceStateImage.setEnabled(true);
                                showBalanceDialog();
                                // After a low-balance reply the account info is re-posted to the
                                // server.
                                uploadAccountInfo(userInfo6);
                                break;
                            case 7:
                                hideLoading();
                                Common.logout2(AirUsingActivity.this, adminPreferences, tipDialog, downRateEntity.getMessage());
                                break;
                            case 10:
                                hideLoading();
                                deviceStateImage.setEnabled(true);
                                showCancelBookingDialog(downRateEntity.getMessage());
                                break;

                            default:
                                hideLoading();
                                deviceStateImage.setEnabled(true);
                                showErrorDialog(downRateEntity.getMessage());
                        }

                    }
                });
            }
        });
    }

    /**
     * 查询绑定卡
     */
    private void loadCardPackages() {
        String url = Common.BASE_URL + "yetc";
        FormBody formBody = new FormBody.Builder().add("PrjID", deviceInfo.PrjID + "")
                .add("AccID", userInfo6.AccID + "")
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName).add("secretToken", MyApp.secretToken)
                .build();


        Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();

                if (CommonUtils.isValidResponse(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CardPackageResult result = new Gson().fromJson(json, CardPackageResult.class);
                            if (result.getData().size() == 0)
                                return;
                            boolean flag = false;
                            int flag2 = 0;
                            // A card matches when its deposit type equals DevTypeID and its area
                            // equals FJID. The last match wins: with matches at indexes 1 and 3,
                            // index 3's expiry text is shown.
                            for (int i = 0; i < result.getData().size(); i++) {

                                if (result.getData().get(i).getDepositxtype() == deviceInfo.DevTypeID
                                        && result.getData().get(i).getAreaID() == deviceInfo.FJID) {
                                    flag = true;
                                    flag2 = i;
                                }

                            }
                            if (flag) {
                                cardLayoutNormal.setVisibility(View.GONE);
                                cardLayoutBought.setVisibility(View.VISIBLE);
                                String yxq = result.getData().get(flag2).getKtyxq();
                                cardTimeText.setText(yxq);
                            } else {

                                cardLayoutNormal.setVisibility(View.VISIBLE);
                                cardLayoutBought.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            }
        });

    }

    /**
     * 查询房间所需空调卡数量
     */
    private void loadNeedCards() {
        String url = Common.BASE_URL + "findNeedCards";
        FormBody formBody = new FormBody.Builder()
                .add("PrjID", deviceInfo.PrjID + "")
                .add("AreaID", deviceInfo.FJID + "")
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken).build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other requests here, the body is parsed without an
                        // isValidResponse check.
                        AirCardCountEntity countEntity = new Gson().fromJson(json, AirCardCountEntity.class);
                        int cardCount = countEntity.getData().getRoomPersons() - countEntity.getData().getNeedCards();

                        if (cardCount > 0) {
                            cardLayoutNormal.setVisibility(View.GONE);
                            cardLayoutBought.setVisibility(View.VISIBLE);

                            String saveTime = countEntity.getData().getSaveDT();
                            String endTime = countEntity.getData().getEndDT();
                            cardTimeText.setText(endTime);
                        }


                        // Any nonzero NeedCards opens the card dialog; the HTML gives black text
                        // and blue numbers through Html.fromHtml.
                        if (countEntity.getData().getNeedCards() != 0) {
                            String txt = "<font color='#151515'>房间总人数</font> <font color='#18a4ec'>" + countEntity.getData().getRoomPersons() + " </font><font color='#151515'>人,已购买空调卡</font> <font color='#18a4ec'>" + cardCount + " </font><font color='#151515'>张。</br> 还有" + countEntity.getData().getNeedCards() + "名房间人员未购买空调卡,请购买足够卡后再使用。</font>";
                            showNeedCardDialog(Html.fromHtml(txt));
                        }

                    }
                });
            }
        });
    }

    /**
     * 显示取消预定对话
     *
     * @param message 错误消息
     */
    private void showCancelBookingDialog(String message) {
        // The button labeled cancel sends the booking-code cancellation before closing. The second
        // button leaves the screen with finish().
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog
                .withTitle(getString(R.string.tips))
                .withMessage(message)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(getString(R.string.cancel))
                .setButton1Click(new View.OnClickListener() {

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
     * Offers to pay a deposit. Confirming opens the deposit screen with the device type id as a
     * string extra, and the message text is fixed.
     */
    private void showDepositDialog(String errMsg) {
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog
                .withTitle(getString(R.string.tips))
                .withMessage("设备需要交押金当前用户没交押金，确定交纳押金?")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text("取消")
                .withButton2Text("确定")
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
                        Intent in = new Intent(AirUsingActivity.this,
                                MyDespoitActivity.class);
                        in.putExtra("DevType", deviceInfo.DevTypeID + "");
                        startActivity(in);
                    }
                }).show();

    }

    /**
     * 显示设备出错对话
     */
    private void showDeviceErrorDialog() {
        // Clears bookingFlag even when no dialog can be shown. Confirming the dialog disconnects
        // if still connected.
        hideLoading();
        bookingFlag = 0;
        if (tipDialog == null)
            return;
        tipDialog
                .withTitle(getString(R.string.tips))
                .withMessage("设备出错.再试试吧!")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            bluetoothConnector.disconnect();// 关闭蓝牙连接
                        }
                    }
                }).show();
    }

    /**
     * Posts MyApp.bookingCode to cancel the booking. Only an error code of "0" gives feedback, a
     * success toast; other results and network failures are silent.
     */
    private void cancelBookingCode() {

        String url = Common.BASE_URL + "canCelBothCode";
        FormBody formBody = new FormBody.Builder()
                .add("prjId", deviceInfo.PrjID + "")
                .add("accId", userInfo6.AccID + "")
                .add("telPhone", userInfo6.TelPhone + "")
                .add("bookingCode", MyApp.bookingCode + "")
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                BaseEntity entity = new Gson().fromJson(json, BaseEntity.class);
                if (entity.getError_code().equals("0")) {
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

    private void saveConsumption() {
        // Skipped when networkState is -1. Otherwise downRateEntity must already hold a server
        // reply, because its data is read below.
        if (MyApp.networkState == -1) {
            return;
        }
        // The signature covers only these four fields. PerMoney and ConsumeDT come from the rate
        // reply, and UpMoney is always sent as "0".
        Map<String, String> map = new HashMap<>();
        map.put("AccID", userInfo6.AccID + "");
        map.put("ConsumeDT", downRateEntity.getData().getConsumeDT()
        );
        map.put("PerMoney", downRateEntity.getData().getPerMoney() + "");
        map.put("UpMoney", "0");

        FormBody formBody = new FormBody.Builder().add("PrjID", userInfo6.PrjID + "")
                .add("AccID", userInfo6.AccID + "")
                .add("DevID", deviceInfo.DevID + "")
                .add("GroupID", userInfo6.GroupID + "")
                .add("UpMoney", "0")
                .add("PerMoney", downRateEntity.getData().getPerMoney() + "")
                .add("ConsumeDT", downRateEntity.getData().getConsumeDT()
                )
                .add("devType", deviceInfo.Dsbtypeid + "")
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android").add("version", MyApp.versionName).add("consumeMothe", "0")
                .add("xfMothe", "0")
                .add("signature", MD5Util.sign(map))
                .add("secretToken", MyApp.secretToken)
                .build();
        String url = Common.BASE_URL + "savexf";
        Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is closed without being read, so the outcome of saving is not checked.
                response.close();

            }
        });
    }

    /**
     * Re-posts the account of userInfo6 to the server, with isOpUser 1 for GroupID 1 and 0
     * otherwise. It returns silently without a network, and the reply is closed unread.
     */
    private void uploadAccountInfo(UserInfo userInfo) {
        if (!Common.isNetWorkConnected(this))
            return;

        int iscz = userInfo6.GroupID == 1 ? 1 : 0;
        final String url = Common.BASE_URL + "accountInfo";
        FormBody body = new FormBody.Builder().add("PrjID", userInfo6.PrjID + "")
                .add("WXID", 0 + "")
                .add("TelPhone", userInfo6.TelPhone + "")
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android").add("version", MyApp.versionName).add("secretToken", MyApp.secretToken)
                .add("isOpUser", iscz + "").build();

        Request request = new Request.Builder().url(url).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 结束订单回调
     *
     * @param mBoolean
     */
    @Override
    public void jieshufeilvOnback(boolean mBoolean, int money) {
        if (mBoolean) {
            DeviceCommander.endOrder(bluetoothConnector, true);
        } else {
            DeviceCommander.queryDevice(bluetoothConnector, true);
        }
    }

    /**
     * 下发费率回调
     *
     * @param mBoolean
     */
    @Override
    public void xiafafeilvOnback(boolean mBoolean) {
        hideLoading();
        deviceStateImage.setEnabled(true);
        if (mBoolean) {
            this.state = 35;
            updateStateView(this.state);
            accountId=userInfo6.AccID;
            uploadAccountInfo(userInfo6);
        } else {
            saveConsumption();

            showDeviceErrorDialog();
        }

    }

    @Override
    public void fanhuicunchuOnback(boolean mBoolean) {

    }

    /**
     * Device query reply. Its fields are stored even if the query failed, and the idle timer
     * restarts on every reply.
     */
    @Override
    public void chaxueNewshebeiOnback(boolean mBoolean, int usedTag, int groupId, int prjId, int accId, byte[] randomNumbers, byte[] macs, int typeHigh, int typeLow, int mode, int remainSeconds, String protocolType) {
        if (!mBoolean) {
            Toast.makeText(this, "查询设备失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }


        startTimeout();
        this.macTypeHigh = typeHigh;
        this.macTypeLow = typeLow;

        this.accountId = accId;
        this.projectId=prjId;
        challengeBytes = randomNumbers;
        responseBytes = macs;
        this.protocolType = protocolType;
        // The argument is not what gets checked. The checks read this.projectId, which is why it
        // is assigned just above.
        checkProjectPermission(groupId);

        // Only macTypeHigh 5 continues. For any other value nothing follows after the permission
        // dialogs. The same applies to usedTag values other than 0 and 1.
        if (this.macTypeHigh == 5) {
            switch (usedTag) {
                case 0:
                    // Re-runs the same rules as checkProjectPermission, but without dialogs, so an
                    // idle device only starts when the project is allowed.
                    if (!isProjectPermitted()) {
                        break;
                    }
                    // State 40 with loading shown, then the server rate request. The session goes
                    // on in postDownRate and xiafafeilvOnback.
                    state = 40;
                    updateStateView(state);
                    showLoading();
                    tryDownRate(this.projectId, deviceInfo.DevID, this.challengeBytes,
                            this.responseBytes);
                    break;
                case 1://空调

                    // The device is already in use, so the screen shows it running and checks
                    // whether the room has enough cards.
                    state = 35;
                    updateStateView(state);
                    loadNeedCards();
                    break;
            }
        }

    }


    @Override
    public void startDeal(boolean mBoolean) {
        hideLoading();

        if (mBoolean) {
            Log.d("AirUsingActivity","交易开始成功");
            state = 35;
            updateStateView(this.state);
        } else {
            Log.d("AirUsingActivity","交易开始失败");
        }
    }

    @Override
    public void stopDeal(boolean mBoolean) {
        if (mBoolean) {
            DeviceCommander.endOrder(bluetoothConnector, true);
        }
    }

    @Override
    public void caijishujuOnback(boolean mBoolean, String consumeDT, int groupId, int prjId, int accId, String orderNo, int mode, String balance, String money, String dealCode, String unitPerHour) {
    }


    /**
     * Shows the reason when the device's project does not fit the user. GroupID 2 must match its
     * own PrjID, and GroupID 1 must be in projectIds once loaded, else match PrjID. Example:
     * GroupID 1 with projectIds ["12","1"] passes project 12 and gets the not-own-project dialog
     * for 7.
     */
    private void checkProjectPermission(int projectId) {
        if (userInfo6.GroupID == 2) {
            if (this.projectId == 0) {
                showContactAdminDialog();
                return;
            } else if (userInfo6.PrjID != this.projectId) {
                showContactAdminDialog();
                return;
            }
        } else if (userInfo6.GroupID == 1) {
            if (this.projectId == 0) {

                showDeviceChangedDialog();
                return;
            }
            if (projectIds != null && projectIds.size() > 0) {
                if (!projectIds.contains(this.projectId + "")) {
                    showNotOwnProjectDialog();
                    return;
                }
            } else {
                if (userInfo6.PrjID != this.projectId) {
                    showNotOwnProjectDialog();
                    return;
                }
            }
        } else {
            // Any group other than 1 or 2 only gets a toast.
            showToast("用户类型错误");
            return;
        }

    }

    /**
     * Same rules as checkProjectPermission, as a boolean. Project 0 is never allowed, and groups
     * other than 1 and 2 are always refused.
     */
    private boolean isProjectPermitted() {
        if (userInfo6.GroupID == 2) {
            return this.projectId != 0 && userInfo6.PrjID == this.projectId;
        } else if (userInfo6.GroupID == 1) {
            if (this.projectId == 0) {
                return false;
            }
            // Copied once from the volatile field, so the null check and the lookup use the same
            // list even if loadProjectList replaces it meanwhile.
            List<String> ids = projectIds;
            if (ids != null && ids.size() > 0) {
                return ids.contains(this.projectId + "");
            }
            return userInfo6.PrjID == this.projectId;
        }
        return false;
    }

    /**
     * For GroupID 1 when the device reports project 0. Confirming disconnects if still connected.
     */
    private void showDeviceChangedDialog() {
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("该设备信息已修改，请重新登记")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            bluetoothConnector.disconnect();// 关闭蓝牙连接
                        }
                    }
                })
                .show();
    }

    /**
     * 空调卡不足
     *
     * @param txt
     */
    private void showNeedCardDialog(Spanned txt) {
        // Dialog type 5 with styled text. One button opens the appeal screen and the other the
        // card purchase screen, both with the device under "mDeviceInfo"; the close button only
        // dismisses.
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog
                .withTitle("")
                .withDialogType(5)
                .withMessage(txt)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text("申诉")
                .withButton2Text("购卡")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        Intent in = new Intent(AirUsingActivity.this,
                                AirAppealActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("mDeviceInfo", deviceInfo);
                        in.putExtras(b);
                        startActivity(in);

                    }
                })
                .setButton2Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        Intent in = new Intent(AirUsingActivity.this,
                                CardPackageActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("mDeviceInfo", deviceInfo);
                        in.putExtras(b);
                        startActivity(in);
                    }
                })
                .setCloseButtonClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Written on the OkHttp thread by loadProjectList and read on the UI thread. It is null until
     * that reply arrives, and it is only ever replaced by a complete new list.
     */
    private volatile List<String> projectIds;

    /**
     * 显示本设备不属于该项目
     */
    private void showNotOwnProjectDialog() {
        // Confirming this dialog also drops the Bluetooth link.
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("操作失败,此设备非您所属项目!")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            bluetoothConnector.disconnect();// 关闭蓝牙连接
                        }
                    }
                })
                .show();
    }

    /**
     * Shown for GroupID 2 when the device's project is 0 or not the user's own. Confirming
     * disconnects if still connected.
     */
    private void showContactAdminDialog() {
        hideLoading();
        if (tipDialog == null)
            return;
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("该设备信息已修改，请联系管理员")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (bluetoothConnector.getState() == BluetoothConnector.STATE_CONNECTED) {
                            bluetoothConnector.disconnect();// 关闭蓝牙连接
                        }
                    }
                })
                .show();
    }

    /**
     * Loads the projects this account may operate, posting AccID as OPID. A failed, invalid or
     * nonzero-code reply leaves projectIds unchanged.
     */
    private void loadProjectList() {
        FormBody body = new FormBody.Builder().add("OPID", userInfo6.AccID + "")
                .add("loginCode", userInfo6.TelPhone + "," + userInfo6.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken).build();
        String url = Common.BASE_URL + "prjlist";
        Request request = new Request.Builder().url(url).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String s = response.body().string();
                if (!CommonUtils.isValidResponse(s))
                    return;
                PrjIDItemEntity entity = new Gson().fromJson(s, PrjIDItemEntity.class);
                if (entity != null && entity.getError_code().equals("0")) {

                    // Ids are kept as strings so the checks can compare them with this.projectId +
                    // "". Example: data with PrjIDs 12 and 30 gives ["12","30","1"].
                    List<String> ids = new ArrayList<>();
                    List<PrjIDItem> items = entity.getData();
                    if (items != null && items.size() > 0) {
                        for (int j = 0; j < items.size(); j++) {
                            ids.add(items.get(j).getPrjID() + "");
                        }

                    }
                    // "1" is appended to every loaded list, so the list is never empty once loaded
                    // and project 1 always passes for GroupID 1.
                    ids.add("1");
                    projectIds = ids;
                }

            }
        });
    }
}
