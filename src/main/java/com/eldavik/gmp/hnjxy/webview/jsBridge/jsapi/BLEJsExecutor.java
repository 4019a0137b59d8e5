/*
 * Bridges a web page's Bluetooth Low Energy requests to a BleHelper and reports results back by
 * calling named JavaScript functions with JSON strings. getMethodValue dispatches each request by
 * name, mostly by posting work to a main-thread Handler, and only the stop-scan request returns
 * its answer directly. Scanning records the last matching device in remoteDevice, which connect
 * then requires. A BluetoothGattCallback turns connection, service discovery, notification and
 * read events into JS callbacks. Scan settings, the pending-scan flag and the connection counters
 * are fields shared by the request handlers, the state listener and the GATT callback, and every
 * JS call is posted to the main thread.
 */
package com.eldavik.gmp.hnjxy.webview.jsBridge.jsapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

import unnamed.BleHelper;
import unnamed.BleScanListener;
import unnamed.BleStateListener;
import unnamed.ToastUtils;
import unnamed.AppLog;
import unnamed.BaseJsExecutor;

/**
 * One instance serves one WebView and tracks at most one chosen device (remoteDevice) and the GATT
 * connection held by bleManager; API level 18 is the first with the BLE GATT classes used here.
 */
@TargetApi(18)
public class BLEJsExecutor extends BaseJsExecutor {

    // H5接口列表
    public static final String isEnabled = "BLEIsBluetoothPowerOn";// 返回当前蓝牙是否打开

    public static final String start_scan = "BLEStartScan";// 开始扫描外围设备

    public static final String stop_scan = "BLEStopScan";// 停止扫描外围设备

    public static final String status_change = "BLEDidUpdateState";// 注册状态监听：打开蓝牙、关闭蓝牙、扫描停止

    public static final String connect = "BLEConnectPeripheral";// 连接外围设备，参数为外围设备的peripheralUUID

    public static final String disConnect = "BLECancelPeripheralConnection";// 断开外围设备连接，参数为外围设备的peripheralUUID

    public static final String noti_characteristic = "BLENotiCharacteristic";// 设置外围设备服务特征值监听

    public static final String remove_noti_characteristic = "BLERemoveCharacteristicNoti";// 移除指定的特征值监听

    public static final String write_characteristic = "BLEWriteToCharacteristic";// 写入数据到外围设备。需要外围设备UUID，服务UUID，特征值UUID，要写入的数据。

    public static final String get_characteristic = "BLEGetCharacteristicValue";// 读取指定外围设备服务特征值

    public static final String open = "BLEOpen";


    /***********定义回调方法*********/
    public String isEnabled_method = "wanxiao._bLEIsBluetoothPowerOn";

    /**
     * Names of the JavaScript functions that results are pushed to through executeJsMethod, each
     * with a single JSON string argument; the asynchronous ones answer requests for which
     * getMethodValue returned null.
     */
    public String scanCallback_method = "wanxiao._bleScanCallback";//异步方法
    public String statusChange_method = "wanxiao._bleStatusChange";
    public String connectCallback_method = "wanxiao._bleConnectCallback";//异步方法
    public String disConnectCallback_method = "wanxiao._bleDisConnectCallback";//异步方法
    public String notiCharacteristicCallback = "wanxiao._bleNotiCharacteristicCallback";//外围设备数据监听回调
    public String writeToCharacteristicCallback = "wanxiao._bleWriteToCharacteristic";
    public String getCharacteristicValue = "wanxiao._bleGetCharacteristicValue";
    public String removeCharacteristicNotiCallback = "wanxiao._bleRemoveCharacteristicNoti";


    /**
     * Values sent as "code" by sendStatusChange to statusChange_method; 2 is also used when
     * scanning cannot start at all or the scan fails.
     */
    public static final int ble_status_close = 0;
    public static final int ble_status_enable = 1;
    public static final int ble_status_scan_stop = 2; // 扫描停止
    public static final int ble_status_other = 3;
    public static final int ble_status_device_disconnect = 4; // 连接的设备断开


    /**
     * Owns the adapter, scanning and the GATT connection; its getDevice() is what
     * isConnectedPeripheral and the GATT callbacks treat as the connected peripheral.
     */
    private BleHelper bleManager;
    /**
     * Set only by statusListener(); until then the constructor's forwarding listener drops open,
     * close and scan events, apart from running a pending scan.
     */
    private BleStateListener stateListener;
    /**
     * Last device reported to H5, by direct lookup or by scanning; connect only accepts a
     * peripheralUUID matching this device, and the retry path reconnects to it.
     */
    private BluetoothDevice remoteDevice;
    /**
     * Main-looper handler: most bridge requests and all JS callbacks are posted here so they run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Installs a permanent state listener on the helper that forwards each event to stateListener,
     * which stays null until statusListener() is called, and also resumes a deferred scan.
     */
    public BLEJsExecutor(WebView webView, Context context) {
        super(webView);

        //实例化蓝牙工具类
        bleManager = new BleHelper(context);
        //监听蓝牙状态回调
        bleManager.setStateListener(new BleStateListener() {

            // The flag is cleared before scanning so a second onOpen does not start another scan
            // for the same request.
            @Override
            public void onOpen() {
                if (stateListener != null) {
                    stateListener.onOpen();
                }

                // 执行待处理的扫描
                if (scanPending) {
                    scanPending = false;

                    try {
                        // Short pause before scanning right after the adapter turns on; it blocks
                        // the calling thread for 200 ms.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    start_scan();
                }
            }

            // The remaining events are only forwarded, and are dropped while stateListener is
            // null.
            @Override
            public void onClose() {
                if (stateListener != null) {
                    stateListener.onClose();
                }
            }

            @Override
            public void onScanStart() {
                if (stateListener != null) {
                    stateListener.onScanStart();
                }
            }

            @Override
            public void onScanStop() {
                if (stateListener != null) {
                    stateListener.onScanStop();
                }
            }
        });
    }

    @Override
    public String getBinderName() {
        return "wanxiao_ble";
    }

    /**
     * Returns null for every request except BLEStopScan, whose JSON answer is returned
     * synchronously; the others reply later through the callback function names. params is a JSON
     * object string captured by the posted runnables.
     */
    @Override
    public String getMethodValue(final Context context, String methodName, final String params) {
        AppLog.log("ble_H5调用参数：" + params);

        // 用于返回H5
        String result = null;

        // 开始扫描
        if (start_scan.equals(methodName)) {
            AppLog.log("ble_H5调用开始扫描：start_scan");

            // 解析参数
            JSONObject paramsJson = JSONObject.parseObject(params);
            // Scan options go into fields rather than being passed, because start_scan can also
            // run later from onOpen once Bluetooth is on. A missing stopTime reads as 0; stopTime
            // is in seconds and start_scan multiplies it by 1000, so 10 becomes 10000 ms. The mac
            // is converted to colon form by formatMacAddress.
            scanStopTime = paramsJson.getIntValue("stopTime");
            scanFilter = paramsJson.getString("filter");
            macAddress = formatMacAddress(paramsJson.getString("mac")); // 格式化MAC地址

            handler.post(new Runnable() {
                @Override
                public void run() {
                    start_scan();
                }
            });
        }

        // Start-scan is tested in its own if, so a start-scan request also enters this chain,
        // matches none of its names and falls through to return null.
        if (isEnabled.equals(methodName)) {
            // Runs on the bridge's calling thread rather than the handler; its answer still
            // reaches JS through the posted executeJsMethod.
            checkBluetoothPower();
        }
        // 停止扫描
        else if (stop_scan.equals(methodName)) {
            AppLog.log("ble_H5调用：停止扫描：stop_scan");
            return stop_scan();
        }
        // 连接设备
        else if (connect.equals(methodName)) {
            AppLog.log("ble_H5调用：连接设备");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    connect(params);
                }
            });
        }
        // 断开连接
        else if (disConnect.equals(methodName)) {
            AppLog.log("ble_H5调用：断开链接");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    disconnect(params);
                }
            });

        }
        // 状态监听
        else if (status_change.equals(methodName)) {
            AppLog.log("ble_H5调用：状态监听");
            // Only installs the listener; nothing is sent until a Bluetooth or scan event occurs.
            statusListener();

        }
        // 设置特征值监听
        else if (noti_characteristic.equals(methodName)) {
            AppLog.log("ble_H5调用：设置特征值监听");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setNotification(params);
                }
            });
        }
        // 移除指定监听
        else if (remove_noti_characteristic.equals(methodName)) {
            AppLog.log("ble_H5调用：移除指定监听");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeNotification(params);
                }
            });

        }
        // 写入特征值数据
        else if (write_characteristic.equals(methodName)) {
            AppLog.log("ble_H5调用：写入特征值数据");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    writeCharacteristic(params);
                }
            });

        }
        // 读取特征值
        else if (get_characteristic.equals(methodName)) {
            AppLog.log("ble_H5调用：读取特征值");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readCharacteristic(params);
                }
            });

        }

        return result;
    }

    /**
     * 获取当前蓝牙是否打开
     */
    protected void checkBluetoothPower() {
        // 判断是否支持蓝牙 ,并初始化蓝牙
        if (!bleManager.hasAdapter() && !bleManager.initBluetooth()) {
            // initBluetooth is tried only when no adapter exists yet. If it fails, H5 is told the
            // power is off.
            JSONObject json = new JSONObject();
            json.put("isPowerOn", false);
            executeJsMethod(isEnabled_method, json.toJSONString());
            return; // 设备不支持蓝牙或初始化失败直接返回
        }

        // Reached when an adapter already exists or was just initialised; the answer reflects
        // whether the adapter is switched on at this moment.
        boolean isPowerOn = bleManager.isEnabled();
        JSONObject json = new JSONObject();
        json.put("isPowerOn", isPowerOn);
        AppLog.log("ble---->>当前蓝牙是否打开：" + isPowerOn);
        executeJsMethod(isEnabled_method, json.toJSONString());

    }

    /**
     * Written by each start-scan request and read by start_scan and its scan listener; a missing
     * filter key gives null and a missing or short mac gives "", and both disable that filtering.
     */
    private String scanFilter = ""; // 过滤名称字符串
    private String macAddress = ""; // 过滤MAC地址
    private int scanStopTime = 0; // 扫描停止时长
    /**
     * Set when start_scan had to ask for Bluetooth to be switched on; cleared by onOpen before it
     * scans, by stop_scan, and by a cancelled enable request in onActivityResult.
     */
    private boolean scanPending = false; // 标记是否有待处理的扫描请求

    /**
     * 开始扫描
     */
    public void start_scan() {
        // Forgets the helper's recorded notify characteristics at the start of each scan attempt,
        // including one that is then deferred.
        bleManager.notifyCharacteristics.clear();

        // 判断是否支持蓝牙 ,并初始化蓝牙
        if (!bleManager.hasAdapter() && !bleManager.initBluetooth()) {
            sendStatusChange(ble_status_scan_stop, "该设备不支持蓝牙");
            return;
        }

        // 判断蓝牙未打开，去打开蓝牙
        if (!bleManager.isEnabled()) {
            // Request code 5 is the one onActivityResult checks; the scan itself is re-run from
            // the constructor's onOpen handler once the adapter reports on.
            scanPending = true; // 标记有待处理的扫描请求
            bleManager.enableBluetooth(5);
        } else {

            // 判断是否有指定的设备
            if (!TextUtils.isEmpty(macAddress)) {
                // 获取蓝牙设备，按照mac地址
                remoteDevice = bleManager.adapter.getRemoteDevice(macAddress.toUpperCase());
                // A known mac whose device has a cached name is reported straight away and no scan
                // starts; otherwise, for example when the name is not known yet, it falls through
                // to a normal scan. The address was uppercased because getRemoteDevice accepts
                // only upper-case hex, and remoteDevice keeps the looked-up device even when it
                // falls through.
                if (remoteDevice != null && !TextUtils.isEmpty(remoteDevice.getName()) && !TextUtils.isEmpty(remoteDevice.getAddress())) {

                    JSONObject json = new JSONObject();
                    json.put("peripheralName", remoteDevice.getName());
                    json.put("peripheralUUID", getPeripheralUUID(remoteDevice)); // 格式化Peripheral ID
                    AppLog.log("ble_直接获取到：" + remoteDevice.getName() + "_" + remoteDevice.getAddress());
                    executeJsMethod(scanCallback_method, json.toJSONString());
                    return;
                }
            }

            // 创建扫描监听器
            bleManager.setScanListener(new BleScanListener() {
                @Override
                public void onFindDevice(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                    // A device is reported only if it has a name and, when scanFilter is set, the
                    // name contains it as a case-sensitive substring; filter "Lock" passes
                    // "SmartLock-01" but not "lock-01".
                    if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && (TextUtils.isEmpty(scanFilter) || bluetoothDevice.getName().contains(scanFilter))) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("peripheralName", bluetoothDevice.getName());
                            json.put("peripheralUUID", getPeripheralUUID(bluetoothDevice)); // 格式化Peripheral ID
                            AppLog.log("ble---->>扫描到：" + bluetoothDevice.getAddress());


                            // Each reported device replaces remoteDevice, so connect can only
                            // reach the most recently reported one.
                            remoteDevice = bluetoothDevice;
                            executeJsMethod(scanCallback_method, json.toJSONString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                // Scan failures are reported as status code 2 with the helper's message.
                @Override
                public void onFailure(String errorMsg) {
                    // 发送状态变化
                    sendStatusChange(ble_status_scan_stop, errorMsg);
                }
            });

            // 开始扫描,传入扫描停止时间
            bleManager.startScan((long) (scanStopTime * 1000));
        }
    }

    /**
     * 停止扫描
     */
    public String stop_scan() {
        // Also cancels a scan still waiting for Bluetooth to switch on; the reply is always
        // {"result":true}, whatever stopScan did.
        bleManager.stopScan();
        scanPending = false; // 清除待处理的扫描请求


        JSONObject json = new JSONObject();
        json.put("result", true);

        return json.toJSONString();

    }

    /**
     * 状态监听
     */
    public void statusListener() {
        // Replaces any earlier listener, so calling it again is harmless; onScanStart sends
        // nothing, and a scan stop is reported as code 2.
        stateListener = new BleStateListener() {
            @Override
            public void onOpen() {
                // 发送状态变化
                sendStatusChange(ble_status_enable, "蓝牙已开启");

            }

            @Override
            public void onClose() {
                // 发送状态变化
                sendStatusChange(ble_status_close, "蓝牙已关闭");
            }

            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanStop() {
                // 发送状态变化
                sendStatusChange(ble_status_scan_stop, "扫描停止");
            }
        };
    }

    /**
     * 连接设备
     */
    public void connect(String params) {
        // peripheralUUID is matched as a substring of remoteDevice's address without colons: with
        // AA:BB:CC:DD:EE:FF, "DDEEFF" matches "AABBCCDDEEFF". Without a scanned device, or with no
        // match, result false is sent at once.
        JSONObject json = JSONObject.parseObject(params);
        String uuid = json.getString("peripheralUUID");

        // 判断连接的是否是当前设备
        if (remoteDevice != null && remoteDevice.getAddress().replace(":", "").contains(uuid)) {

            // 连接BLE设备
            count = 0;
            // A false return means the connection could not be started; a started one is answered
            // later by onServicesDiscovered, or by onConnectionStateChange if it drops.
            if (!bleManager.connect(remoteDevice.getAddress(), gattCallback)) {
                JSONObject obj = new JSONObject();
                obj.put("result", false);
                executeJsMethod(connectCallback_method, obj.toJSONString());
            }
        } else {
            // 连接失败
            JSONObject obj = new JSONObject();
            obj.put("result", false);
            executeJsMethod(connectCallback_method, obj.toJSONString());
        }
    }

    /**
     * 断开连接
     */
    private void disconnect(String params) {
        // A matching request gets no reply here; its disconnect callback comes from
        // onConnectionStateChange once the link drops. Only a mismatch is answered now, echoing
        // the request's own fields plus result false and msg.
        JSONObject json = JSON.parseObject(params);

        String peripheralUUID = json.getString("peripheralUUID");
        //如果和连接上的蓝牙ID一致
        if (isConnectedPeripheral(peripheralUUID)) {
            bleManager.disconnect();
            json.put("result", true);
        } else {
            //如果和连接上的蓝牙ID不一致
            json.put("result", false);
            json.put("msg", "与当前连接的设备不符");
            executeJsMethod(disConnectCallback_method, json.toJSONString());
        }
    }

    /**
     * 设置监听
     */
    private void setNotification(String params) {
        // No JS reply in any case: success is only logged, failure shows a toast, and a
        // peripheralUUID not matching the connected device is ignored. Notified values later
        // arrive through onCharacteristicChanged.
        JSONObject json = JSON.parseObject(params);
        String peripheralUUID = json.getString("peripheralUUID");
        String serviceUUID = json.getString("serviceUUID");
        String characteristicUUID = json.getString("characteristicUUID");
        String descriptorUUID = json.getString("descriptorUUID");

        //如果和连接上的蓝牙ID一致
        if (isConnectedPeripheral(peripheralUUID)) {
            // 设置监听服务
            boolean result = bleManager.setNotify(serviceUUID, characteristicUUID, descriptorUUID, true);

            if (result) {
                AppLog.log("ble_监听特征值成功");
            } else {
                ToastUtils.show(getContext(), "设置监听失败");
            }
        }

    }

    /**
     * 移除指定的监听
     */
    private void removeNotification(String params) {
        // Same checks as setNotification, but a success is answered with the characteristic UUID
        // and notiStatus false; failures and mismatches get no reply.
        JSONObject json = JSON.parseObject(params);
        String peripheralUUID = json.getString("peripheralUUID");
        String serviceUUID = json.getString("serviceUUID");
        String characteristicUUID = json.getString("characteristicUUID");
        String descriptorUUID = json.getString("descriptorUUID");

        //如果和连接上的蓝牙ID一致
        if (isConnectedPeripheral(peripheralUUID)) {
            // 取消监听服务
            boolean result = bleManager.setNotify(serviceUUID, characteristicUUID, descriptorUUID, false);

            if (result) {
                AppLog.log("ble_移除监听特征值成功");

                JSONObject ret = new JSONObject();
                ret.put("characteristicUUID", characteristicUUID);
                ret.put("notiStatus", false);
                executeJsMethod(removeCharacteristicNotiCallback, ret.toJSONString());
            } else {
                ToastUtils.show(getContext(), "移除监听失败");
            }
        }

    }

    /**
     * 写入特征值数据
     */
    private void writeCharacteristic(String params) {
        // data must be a hex string with two digits per byte: "0A1B" is written as the bytes 0x0A,
        // 0x1B.
        JSONObject json = JSON.parseObject(params);
        String peripheralUUID = json.getString("peripheralUUID");
        String serviceUUID = json.getString("serviceUUID");
        String characteristicUUID = json.getString("characteristicUUID");
        String value = json.getString("data");

        AppLog.log("ble_开始写数据：cUUID=" + characteristicUUID + ",value=" + value);

        boolean result = false;

        // 写数据
        try {
            // A bad hex pair or null data throws inside the try, leaving result false, so H5 still
            // gets a reply.
            byte[] buf = hexStrToBytes(value);
            result = bleManager.writeCharacteristic(serviceUUID, characteristicUUID, buf);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log("ble_写入数据失败：" + e.getMessage());
        }

        if (!result) {
            AppLog.log("ble_写入数据失败：UUID=" + characteristicUUID + ",value=" + value);
        }

        // 返回结果
        JSONObject ret = new JSONObject();
        // The reply reflects only the helper's return value; the device's confirmation in
        // onCharacteristicWrite is just logged.
        ret.put("characteristicUUID", characteristicUUID);
        ret.put("result", result);
        executeJsMethod(writeToCharacteristicCallback, ret.toJSONString());

    }

    /**
     * 读取特征值
     */
    private void readCharacteristic(String params) {
        // Sends nothing itself; the value reaches H5 from onCharacteristicRead, and a read that
        // fails gets no reply.
        JSONObject json = JSON.parseObject(params);

        String peripheralUUID = json.getString("peripheralUUID");
        String serviceUUID = json.getString("serviceUUID");
        String characteristicUUID = json.getString("characteristicUUID");
        bleManager.readCharacteristic(serviceUUID, characteristicUUID);
    }


    /**
     * 发送状态改变到H5
     */
    private void sendStatusChange(int code, String msg) {
        // 发送状态变化
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        ret.put("message", msg);
        executeJsMethod(statusChange_method, ret.toJSONString());
    }

    /**
     * Steps run as disconnect, close, then unregister the state receiver; an exception from any
     * step is caught, skips the steps after it, and leaves onDestroy to return normally.
     */
    public void close() {
        AppLog.log("ble_调用关闭方法");
        if (bleManager != null) {
            try {
                bleManager.disconnect();
                bleManager.close();
                bleManager.unregisterStateReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        close();
    }

    @Override
    public void executeJsMethod(final String method, final String params) {
        // Every JS call in this class goes through this override, so scan and GATT callbacks,
        // which may run off the main thread, reach the WebView on the main looper in the order
        // they were posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.log("ble_回调js方法：" + method + "_" + params);
                BLEJsExecutor.super.executeJsMethod(method, params);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 5 is the request code start_scan passes to enableBluetooth. Any result other than
        // cancel leaves scanPending set, so the scan runs when onOpen arrives.
        if (requestCode == 5) {
            // 请求开启蓝牙返回
            if (resultCode == Activity.RESULT_CANCELED) {
                // 启用失败，可能用户拒绝启用
                scanPending = false; // 清除待处理的扫描请求
            }
        }
    }

    /**
     * UUID of the standard Client Characteristic Configuration descriptor (0x2902), looked up by
     * setCharacteristicNotify.
     */
    public static final String UUIDDes = "00002902-0000-1000-8000-00805f9b34fb";
    protected static String serviceUUID = "0000fee9-0000-1000-8000-00805f9b34fb";
    protected static String characteristicUUID = "d44bc439-abfd-45a2-b575-925416129600";

    /**
     * Set to 1 by a successful connection and back to 0 on its disconnect; it tells
     * onConnectionStateChange whether a drop ends a working link or a failed attempt.
     */
    private int connected = 0; // 是否已连接成功
    private int count = 0; // 重新连接次数

    /**
     * 连接结果监听器
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        /**
         * 连接状态改变时调用
         *
         * @param gatt 该蓝牙设备
         * @param status 连接状态
         * @param newState 连接后设备最新的状态
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // newState 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED; status
            // is not checked. Services are discovered before H5 hears anything, so the connect
            // reply comes from onServicesDiscovered.
            AppLog.log("ble_BluetoothGattCallback回调：onConnectionStateChange");
            // 2是连接成功
            if (newState == 2) {
                AppLog.log("ble_连接成功，开始发现服务");
                connected = 1;
                // 发现服务
                bleManager.discoverServices();
            }
            // 0是断开连接
            else if (newState == 0) {
                AppLog.log("ble_已断开链接");
                // Releases this GATT client before any retry opens a new one through
                // bleManager.connect.
                gatt.close();

                // This reply is sent after the retry decision on every disconnect, including a
                // failed attempt being retried, together with status code 4. If every attempt
                // fails this way, one connect request yields six disconnect callbacks: the first
                // attempt plus five retries.
                JSONObject json = new JSONObject();
                json.put("result", true);
                // Last six hex digits of the helper's current device address, or "" if there is
                // none.
                json.put("peripheralUUID", getPeripheralUUID(bleManager.getDevice()));
                // A device that was connected has gone, which H5 is told below; only a
                // connection that never came up is tried again.
                if (connected == 1) {
                    connected = 0;
                } else {
                    // One retry is made per failed attempt, and the next one waits for that
                    // attempt's own callback. count is reset by each connect request from H5, so
                    // there are at most 5 retries per request.
                    if (count < 5) {
                        AppLog.log("ble_再次连接，连接----》");
                        //再次重新连接
                        AppLog.log("ble_count====" + count);
                        bleManager.connect(remoteDevice.getAddress(), gattCallback);
                        count++;
                    }
                }
                // 发送回调给H5
                executeJsMethod(disConnectCallback_method, json.toJSONString());

                // 发送状态变化
                sendStatusChange(ble_status_device_disconnect, "设备已断开");
            }
        }

        /**
         * 发现了该蓝牙设备的服务
         *
         * @param gatt 该蓝牙设备
         * @param status 连接的状态
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            AppLog.log("ble_BluetoothGattCallback回调：onServicesDiscovered");

            if (status != BluetoothGatt.GATT_SUCCESS) {
                // The link is ended, so that a new connect doesn't leave this one open.
                gatt.disconnect();
                JSONObject fail = new JSONObject();
                fail.put("result", false);
                executeJsMethod(connectCallback_method, fail.toJSONString());
                return;
            }

            // Builds three flat lists, each entry repeating its parents' UUIDs: services, then
            // every characteristic of each service, then every descriptor of each characteristic.
            String peripheralUUID = getPeripheralUUID(bleManager.getDevice());

            JSONArray services = new JSONArray();
            JSONObject serviceJson = new JSONObject();
            serviceJson.put("peripheralUUID", peripheralUUID);
            services.add(serviceJson);

            //获取所有服务
            List<String> suuids = bleManager.getServiceUuids();
            JSONArray sarray = new JSONArray();

            if (null != suuids && suuids.size() > 0) {
                for (String suuid : suuids) {
                    JSONObject json = new JSONObject();
                    json.put("peripheralUUID", peripheralUUID);
                    json.put("serviceUUID", suuid);
                    sarray.add(json);
                }
            }

            JSONArray carrary = new JSONArray();

            //获取特征
            if (sarray.size() > 0) {
                //获取所有成功的特征
                for (int i = 0; i < sarray.size(); i++) {
                    String serviceUUID = sarray.getJSONObject(i).getString("serviceUUID");
                    List<String> cuuids = bleManager.getCharacteristicUuids(serviceUUID);
                    if (null != cuuids && cuuids.size() > 0) {
                        for (String juuid : cuuids) {
                            JSONObject json = new JSONObject();

                            json.put("peripheralUUID", peripheralUUID);
                            json.put("serviceUUID", serviceUUID);
                            json.put("characteristicUUID", juuid);
                            carrary.add(json);
                        }
                    }
                }
            }

            JSONArray duarray = new JSONArray();

            // Only the deepest non-empty level is sent, tagged by type: 4 descriptors, 3
            // characteristics, 2 services, 1 the device alone. One service with two
            // characteristics and no descriptors gives type 3 with two entries, each holding
            // peripheralUUID, serviceUUID and characteristicUUID.
            if (carrary.size() > 0) {
                //获取所有成功的描述
                for (int i = 0; i < carrary.size(); i++) {
                    String serviceUUID = carrary.getJSONObject(i).getString("serviceUUID");
                    String characteristicUUID = carrary.getJSONObject(i).getString("characteristicUUID");

                    List<String> dsuuids = bleManager.getDescriptorUuids(serviceUUID, characteristicUUID);
                    if (null != dsuuids && dsuuids.size() > 0) {
                        for (String juuid : dsuuids) {
                            JSONObject json = new JSONObject();
                            json.put("peripheralUUID", peripheralUUID);
                            json.put("serviceUUID", serviceUUID);
                            json.put("characteristicUUID", characteristicUUID);
                            json.put("descriptorUUID", juuid);
                            duarray.add(json);
                        }
                    }
                }

                if (duarray.size() > 0) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("result", true);
                    jobj.put("type", 4);
                    jobj.put("data", duarray);
                    executeJsMethod(connectCallback_method, jobj.toJSONString());
                } else {
                    JSONObject jobj = new JSONObject();
                    jobj.put("result", true);
                    jobj.put("type", 3);
                    jobj.put("data", carrary);
                    executeJsMethod(connectCallback_method, jobj.toJSONString());
                }

                AppLog.print("ble_notifyCharList size_" + bleManager.notifyCharacteristics.size());


            } else if (sarray.size() > 0) {
                // Reached only when services were found but none of them had characteristics.
                JSONObject jobj = new JSONObject();
                jobj.put("result", true);
                jobj.put("type", 2);
                jobj.put("data", sarray);
                executeJsMethod(connectCallback_method, jobj.toJSONString());

            } else {
                // 没有服务时只返回设备信息
                JSONObject jobj = new JSONObject();
                jobj.put("result", true);
                jobj.put("type", 1);
                jobj.put("data", services);
                executeJsMethod(connectCallback_method, jobj.toJSONString());
            }

        }

        /**
         * 设备发出通知时会调用到该接口
         *
         * @param gatt 该蓝牙设备
         * @param characteristic 收到的特征值
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Forwards each notification with its value as upper-case hex (bytes 0x01, 0xA0 become
            // "01A0"); the service and characteristic UUIDs come from the characteristic, the
            // peripheral from bleManager.
            AppLog.log("ble_BluetoothGattCallback回调：onCharacteristicChanged___" + characteristic.getUuid().toString());

            // 返回结果给H5
            byte[] values = characteristic.getValue();
            AppLog.log("ble_values==" + byte2HexStr(values));

            JSONObject json = new JSONObject();
            json.put("peripheralUUID", getPeripheralUUID(bleManager.getDevice()));
            json.put("serviceUUID", characteristic.getService().getUuid().toString());
            json.put("characteristicUUID", characteristic.getUuid().toString());
            json.put("data", byte2HexStr(values));
            executeJsMethod(notiCharacteristicCallback, json.toJSONString());
        }

        /**
         * 写入描述时会调用
         *
         * @param gatt 该蓝牙设备
         * @param descriptor 写入的描述
         * @param status 写入的状态
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only logs; H5 is not told the outcome of descriptor writes.
            AppLog.log("ble_BluetoothGattCallback回调：onDescriptorWrite___" + descriptor.getUuid().toString() + "__" + status);

        }

        /**
         * 写入数据报文时调用
         *
         * @param gatt 该蓝牙设备
         * @param characteristic 写入特征值
         * @param status 写入的状态
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            AppLog.log("ble_BluetoothGattCallback回调：onCharacteristicWrite___" + characteristic.getUuid().toString() + "__" + status);
            // 0 is BluetoothGatt.GATT_SUCCESS; nothing is sent to H5 here in either case.
            if (status == 0) {
                // 写入数据成功
                byte[] values = characteristic.getValue();
                AppLog.log("ble_写入数据成功：values==" + byte2HexStr(values));
            } else {
                AppLog.log("ble_写入数据失败");
            }
        }

        /**
         * 当读取到特征值
         *
         * @param gatt 该蓝牙设备
         * @param characteristic 读取到的特征值
         * @param status 读取的状态
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            AppLog.log("ble_BluetoothGattCallback回调：onCharacteristicRead___" + characteristic.getUuid().toString() + "__" + status);
            // Status 0 (GATT_SUCCESS) is answered on getCharacteristicValue with the same fields
            // as a notification; a failed read is only logged.
            if (status == 0) {
                // 读取数据成功，返回
                byte[] values = characteristic.getValue();
                AppLog.log("ble_values==" + byte2HexStr(values));

                JSONObject json = new JSONObject();
                json.put("peripheralUUID", getPeripheralUUID(bleManager.getDevice()));
                json.put("serviceUUID", characteristic.getService().getUuid().toString());
                json.put("characteristicUUID", characteristic.getUuid().toString());
                json.put("data", byte2HexStr(values));
                executeJsMethod(getCharacteristicValue, json.toJSONString());

            } else {
                AppLog.log("ble_读取数据失败");
            }
        }


    };

    /**
     * 判断连接的设备和当前保存的是否一致
     */
    private boolean isConnectedPeripheral(final String peripheralUUID) {
        // 获取当前连接的蓝牙
        BluetoothDevice currentPeripheral = bleManager.getDevice();

        //如果蓝牙为空或者地址为空
        if (currentPeripheral == null || TextUtils.isEmpty(currentPeripheral.getAddress())) {
            // No device or no address counts as not connected, so the requests that check this are
            // dropped or refused.
            return false;
        }

        // Substring match on the address without colons: "DDEEFF" matches AA:BB:CC:DD:EE:FF via
        // "AABBCCDDEEFF".
        return currentPeripheral.getAddress().replace(":", "").contains(peripheralUUID);
    }

    /**
     * 获取当前Peripheral ID 为mac地址的后6位
     */
    private String getPeripheralUUID(BluetoothDevice peripheral) {
        if (peripheral == null) {
            return "";
        }

        if (TextUtils.isEmpty(peripheral.getAddress())) {
            return "";
        }

        // A full colon address is 17 characters; anything shorter gives "" so the substring below
        // cannot throw.
        if (peripheral.getAddress().length() < 17) {
            return "";
        }

        // "AA:BB:CC:DD:EE:FF" gives substring(9, 17) = "DD:EE:FF", then "DDEEFF", the form H5
        // receives and sends back as peripheralUUID.
        String peripheralUUID = peripheral.getAddress().substring(9, 17).replace(":", "");

        return peripheralUUID;
    }

    /**
     * 开启特征值的通知
     * BluetoothGatt gatt 设备
     * BluetoothGattCharacteristic characteristic 特征值
     * boolean enable：true为开启
     */
    private static boolean setCharacteristicNotify(BluetoothGatt gatt,
                                                   BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null) {
            return false;
        }
        AppLog.print("ble_setCharacteristicNotification方法：" + characteristic.getUuid().toString());
        gatt.setCharacteristicNotification(characteristic, enable);
        try {
            // 写入客户端特征配置描述符
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                    .fromString(UUIDDes));
            if (descriptor != null) {
                descriptor
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                return gatt.writeDescriptor(descriptor);
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 将16进制字符串转换为byte数组
     */
    private byte[] hexStrToBytes(String hex) {
        // Reads two characters per byte, so "0aFF" gives 0x0A and (byte) 0xFF; an odd final
        // character is ignored and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 将字节数组转换成16进制字符串
     */
    public String byte2HexStr(byte[] b) {
        String stmp = "";
        String str = "";
        for (int n = 0; n < b.length; n++) {
            // & 0xFF maps a negative byte to 0..255 first, so (byte) 0xFF prints as "ff" rather
            // than "ffffffff"; single digits get a leading 0, and the whole string is uppercased
            // at the end.
            stmp = (java.lang.Integer.toHexString(b[n] & 0xFF));
            str += ((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return str.toUpperCase();
    }

    private String formatMacAddress(String mac) {

        // Expects at least twelve hex digits without separators and uses only the first twelve:
        // "a1b2c3d4e5f6" gives "a1:b2:c3:d4:e5:f6". Null, empty or shorter input gives "", which
        // start_scan treats as no mac.
        if (!TextUtils.isEmpty(mac) && mac.length() >= 12) {
            String macFormated = mac.substring(0, 2) + ":" +
                    mac.substring(2, 4) + ":" +
                    mac.substring(4, 6) + ":" +
                    mac.substring(6, 8) + ":" +
                    mac.substring(8, 10) + ":" +
                    mac.substring(10, 12);

            AppLog.print("mac地址转换：" + mac + " -> " + macFormated);
            return macFormated;
        }

        AppLog.print("mac地址转换：无效的mac地址 - " + mac);
        return "";

    }

}
