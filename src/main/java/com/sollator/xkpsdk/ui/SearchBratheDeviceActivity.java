package com.sollator.xkpsdk.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.DeviceListAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索附近的蓝牙设备（"capture_type"，或 "type"）：查询已登记的设备，绑定后打开设备页面
 */
public class SearchBratheDeviceActivity extends BaseActivity {

    protected int captureType;
    protected TextView stateText;
    protected ListView deviceList;
    protected final ArrayList<String> macs = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;

    /** 适配器的绑定（998）与连接（999）按钮 */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 998 || msg.what == 999) {
                openDevice((DeviceInfo) msg.obj);
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!macs.contains(device.getAddress())) {
                    macs.add(device.getAddress());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                showDevices();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("搜索设备");
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        String type = getIntent().getStringExtra("type");
        captureType = type != null ? Integer.parseInt(type) : getIntent().getIntExtra("capture_type", 255);
        stateText = (TextView) findViewById(R.id.search_state_txt);
        deviceList = (ListView) findViewById(R.id.device_listview);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            showBluetoothDialog();
        } else {
            stateText.setText("正在搜索附近的设备…");
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void onDestroy() {
        bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected BaseAdapter createAdapter(List<DeviceInfo> devices) {
        return new DeviceListAdapter(this, devices, handler, prefs);
    }

    /** 搜索结束：向服务端查询搜到的设备，列出所查类型的设备 */
    protected void showDevices() {
        if (macs.isEmpty()) {
            stateText.setText("附近没有设备");
            return;
        }
        StringBuilder list = new StringBuilder();
        for (String mac : macs) {
            list.append(list.length() == 0 ? "" : ",").append(mac);
        }
        FormBody body = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("deviceID_List", "0")
                .add("deviceMac_List", list.toString())
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder().url(Common.BASE_URL + "deviceInfo").post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateText.setText("查询设备失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicArrayData data;
                        try {
                            data = new Gson().fromJson(body, PublicArrayData.class);
                        } catch (JsonParseException e) {
                            data = null;
                        }
                        if (data == null || data.error_code == null) {
                            stateText.setText("查询设备失败,请稍后再试!");
                            return;
                        }
                        if (data.error_code.equals("7")) {
                            Common.logout2(SearchBratheDeviceActivity.this, prefs, tipDialog, data.message);
                            return;
                        }
                        List<DeviceInfo> devices = new ArrayList<>();
                        if (data.error_code.equals("0")) {
                            List<DeviceInfo> all = new Gson().fromJson(data.data, new TypeToken<ArrayList<DeviceInfo>>() {
                            }.getType());
                            for (DeviceInfo device : all) {
                                if (device.PrjID != 0 && (device.Dsbtypeid == captureType || captureType == 255 || captureType == 257)) {
                                    devices.add(device);
                                }
                            }
                        }
                        stateText.setText(devices.isEmpty() ? "附近没有已登记的设备" : "");
                        deviceList.setAdapter(createAdapter(devices));
                    }
                });
            }
        });
    }

    /** 保存为用户的该类设备并打开设备页面：6 洗衣，7、8 吹风/充电，9 空调，其余洗澡、饮水 */
    protected void openDevice(DeviceInfo device) {
        if (!device.devMac.contains(":")) {
            device.setDevMac(Common.getMacMode(device.devMac));
        }
        String[] keys = {"user_brathe", "user_drink", "user_washing", "user_direr", "user_charger", "user_air"};
        String phone = Common.getUserPhone(prefs);
        String json = new Gson().toJson(device);
        android.content.SharedPreferences.Editor editor = prefs.edit().putString("last_use_device" + phone, json);
        if (device.Dsbtypeid >= 4 && device.Dsbtypeid <= 9) {
            editor.putString(keys[device.Dsbtypeid - 4] + phone, json);
        }
        editor.commit();
        Intent intent = new Intent();
        if (device.Dsbtypeid == 6) {
            intent.setClass(this, WashingActivity.class);
        } else if (device.Dsbtypeid == 7 || device.Dsbtypeid == 8) {
            intent.setClass(this, EleUsingActivity.class);
        } else if (device.Dsbtypeid == 9) {
            intent.setClass(this, AirUsingActivity.class);
        } else {
            intent.setClass(this, Bath2Activity.class);
        }
        intent.putExtra("DeviceInfo", device);
        startActivity(intent);
        finish();
    }
}
