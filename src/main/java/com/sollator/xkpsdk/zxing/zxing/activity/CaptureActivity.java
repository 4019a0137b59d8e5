/*
 * Scans a QR code, looks the device up on the server and opens the screen for using or registering
 * it. onCreate reads the capture type from the intent and sets up the scanner and flash button. It
 * also loads the login record from the "adminInfo" preferences and asks for camera and location
 * permission. Each decoded code reaches onScannerCompletion, which parses the text by capture
 * type. It then either passes a URL to a register screen or calls queryDeviceInfo, whose response
 * picks a tip, a project binding through bindDevice, a register screen or openDeviceActivity.
 * Network callbacks post their work back to the UI thread, and most rejection paths restart the
 * preview, either directly or from the tip dialog's button.
 */
package com.sollator.xkpsdk.zxing.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.sollator.jxing.OnScannerCompletionListener;
import com.sollator.jxing.ScannerView;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.ui.AirUsingActivity;
import com.sollator.xkpsdk.ui.BaseActivity;
import com.sollator.xkpsdk.ui.Bath2Activity;
import com.sollator.xkpsdk.ui.DeviceRegisterActivity;
import com.sollator.xkpsdk.ui.DeviceScanRegisterActivity;
import com.sollator.xkpsdk.ui.EleUsingActivity;
import com.sollator.xkpsdk.ui.WashingActivity;
import com.sollator.xkpsdk.ui.WaterDeviceListActivity;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.utils.UrlUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.MessageDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class CaptureActivity extends BaseActivity implements OnScannerCompletionListener {
    /**
     * Camera preview and decoder; it reports each decode to onScannerCompletion because this
     * activity registers itself as the listener.
     */
    private ScannerView scannerView;

    private static final String TAG = "CaptureActivity";

    /**
     * Read once from the "capture_type" intent extra in setupCaptureType. It decides the parse
     * format in onScannerCompletion, the checks in queryDeviceInfo and the target screen in
     * openDeviceActivity.
     */
    private int captureType;// 扫码种类
    /**
     * Checked by onKeyDown to decide whether Back restarts the preview; cleared by restartScanning
     * and onResume.
     */
    private Result scanResult;
    /**
     * 闪光灯
     */
    private ImageView flashButton;
    /**
     * 计数点击次数 奇数为打开，偶数为关闭
     */
    private int flashClickCount = 0;
    /**
     * Overlay shown while a decoded code is being processed; every exit path of the processing
     * hides it again.
     */
    private RelativeLayout dealLayout;
    /**
     * Single shared dialog instance used for all tips and for the no-network and logout prompts.
     */
    protected MessageDialog dialogBuilder;
    private SharedPreferences adminPrefs;
    /**
     * Login record from preferences; its PrjID, TelPhone and loginCode go into every request, and
     * a PrjID of 0 sends the flow through bindDevice.
     */
    private UserInfo userInfo8;
    /**
     * Last MAC sent to the server by queryDeviceInfo.
     */
    private String deviceMac;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_capture);
        // initTitleBar must run before setupCaptureType, which changes the visibility of
        // logoutButton and sets its listener.
        initTitleBar("扫描二维码");
        logoutButton.setText("设备列表");
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        dialogBuilder = MessageDialog.getInstance(this);
        // initScanner must run before toggleFlash, because toggleFlash drives the light through
        // scannerView.
        initScanner();
        dealLayout = findViewById(R.id.decode_show_deal);
        flashButton = findViewById(R.id.flash_img);
        // flashClickCount is still 0 here, so this first call switches the light off and deselects
        // the button.
        toggleFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashClickCount++;
                toggleFlash();
            }
        });

        setupCaptureType();
        // Loaded in onCreate because queryDeviceInfo and bindDevice read userInfo8 and the start
        // methods write to adminPrefs.
        adminPrefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo8 = Common.getUserInfo(adminPrefs);
        showNoNetworkDialog();

    }

    /**
     * Asks for camera and fine-location permissions together, in one request, when they are not
     * granted. The request uses code 60.
     */
    private void showNoNetworkDialog() {
        // Only permissions not yet granted are collected, so when both are already granted the
        // list stays empty and no request is made.
        ArrayList<String> perms = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!perms.isEmpty()) {
            ActivityCompat.requestPermissions(this, perms.toArray(new String[0]), 60);
        }
    }

    /**
     * Drives the light from the parity of flashClickCount: after the third tap the count is 3, 3 %
     * 2 is 1, and the light turns on and the button shows as selected.
     */
    private void toggleFlash() {
        switch (flashClickCount % 2) {
            case 0: {
                flashButton.setSelected(false);
                scannerView.toggleLight(false);
            }
            break;
            case 1: {
                flashButton.setSelected(true);
                scannerView.toggleLight(true);
            }
            break;
        }
    }

    private void showDealLayout() {
        dealLayout.setVisibility(View.VISIBLE);
    }

    private void hideDealLayout() {
        dealLayout.setVisibility(View.GONE);
    }

    private void initScanner() {
        // Registers this activity as the decode listener, so each scan arrives in
        // onScannerCompletion.
        scannerView = findViewById(R.id.capture_preview);
        scannerView.setOnScannerCompletionListener(this);
        scannerView.setMediaResId(R.raw.beep);
        scannerView.setLaserFrameSize(240, 240);
        scannerView.isShowResThumbnail(true);// 显示解码的图片
        scannerView.isScanFullScreen(false);// 不全屏扫描
        scannerView.isHideLaserFrame(false);// 显示扫描框
        scannerView.setLaserFrameTopMargin(120);// 扫描框与屏幕上方距离
        scannerView.setLaserFrameCornerLength(25);// 扫描框四角的线长
        scannerView.setLaserLineResId(R.drawable.scan_line);// 扫描线
    }

    /**
     * 设置扫码类型
     */
    private void setupCaptureType() {
        // getExtras() must not be null, so callers have to start this activity with a
        // "capture_type" extra.
        captureType = getIntent().getExtras().getInt("capture_type");
        // Types 4 to 9 show the device-list button and types 254 to 257 hide it; any other value
        // keeps the layout's own visibility.
        switch (captureType) {
            case 4: {
                logoutButton.setVisibility(View.VISIBLE);
            }
            break;
            case 5: {
                logoutButton.setVisibility(View.VISIBLE);
            }
            break;
            case 6: {
                logoutButton.setVisibility(View.VISIBLE);
            }
            break;
            case 7: {
                logoutButton.setVisibility(View.VISIBLE);
            }
            break;
            case 8: {
                logoutButton.setVisibility(View.VISIBLE);
            }

            break;
            case 9: {
                logoutButton.setVisibility(View.VISIBLE);
            }
            break;
            case 254: {
                logoutButton.setVisibility(View.GONE);
            }
            break;
            case 255: {
                logoutButton.setVisibility(View.GONE);
            }
            break;
            case 256: {
                logoutButton.setVisibility(View.GONE);
            }
            break;
            case 257: {
                logoutButton.setVisibility(View.GONE);
            }
            break;
        }
        // The device-list button passes on the same capture type, and this screen finishes so that
        // Back does not return to it.
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CaptureActivity.this, WaterDeviceListActivity.class);
                intent.putExtra("capture_type", captureType);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Restarts the preview after the given delay and drops the held result, so the next decode is
     * handled as a fresh scan.
     */
    private void restartScanning(long delayedTime) {
        // Go back to previewing
        scannerView.restartPreviewAfterDelay(delayedTime);
        clearScanResult();
    }

    private void clearScanResult() {
        scanResult = null;
    }

    @Override
    public void onResume() {
        // The scanner resumes before super.onResume, and any result left from before the pause is
        // dropped.
        scannerView.onResume();
        clearScanResult();
        super.onResume();
    }

    @Override
    public void onPause() {
        scannerView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a scan result is held, Back restarts the preview at once and consumes the key
        // instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && scanResult != null) {
            restartScanning(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back always leaves the screen; the scanning state is not kept.
        finish();
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // A null result shows the "invalid QR code" tip; the tip's OK button restarts scanning
        // after 1000.
        if (rawResult == null) {
            showTipsDialog("无效的二维码");
            return;
        }

        // The processing overlay stays visible until a branch below hides it, or until the network
        // response arrives.
        showDealLayout();
        String text = rawResult.getText();
        try {
            switch (captureType) {
                // Type 256 expects a URL with both "type" and "dev" parameters. It hands the
                // parsed entity to DeviceScanRegisterActivity without any server lookup, then
                // closes this screen.
                case 256:// 分绑定设备
                {
                    UrlUtils.UrlEntity urlEntity = UrlUtils.parse(text);
                    if (urlEntity.params.containsKey("type")
                            && urlEntity.params.containsKey("dev")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("urlEntity", urlEntity);
                        intent.putExtras(bundle);
                        intent.setClass(context,
                                DeviceScanRegisterActivity.class);
                        hideDealLayout();
                        startActivity(intent);
                        finish();
                    } else {
                        showTipsDialog(getString(R.string.error_qr));
                        hideDealLayout();
                    }
                }
                break;
                // Type 257 uses the same URL format but rejects type "SN" and an empty "dev". The
                // dev value is looked up with project "0".
                case 257: {
                    UrlUtils.UrlEntity urlEntity = UrlUtils.parse(text);
                    if (urlEntity.params.containsKey("type")
                            && urlEntity.params.containsKey("dev")) {
                        String type = urlEntity.params.get("type");
                        if (type != null && type.equals("SN")) {
                            showTipsDialog("请使用小程序试用设备");
                            hideDealLayout();
                        } else {
                            String SN = urlEntity.params.get("dev");
                            if (SN == null || SN.equals("")) {
                                showTipsDialog(getString(R.string.error_qr));
                                hideDealLayout();
                                return;
                            }
                            queryDeviceInfo("0", SN); // 调用接口
                        }
                    } else {
                        showTipsDialog(getString(R.string.error_qr));
                        hideDealLayout();
                    }
                }
                break;
                // Expected text is exactly three comma-separated fields,
                // "SOLLATOR-Water,<project>,<mac>". Any other count or prefix is rejected.
                default: {
                    String[] contentData = Common.getSubString(text, ",");
                    if (contentData == null || contentData.length != 3) {
                        showTipsDialog(getString(R.string.error_qr));
                        hideDealLayout();
                        return;
                    }
                    String mMendtifyStr = contentData[0];
                    if (!mMendtifyStr.equals("SOLLATOR-Water")) {
                        showTipsDialog(getString(R.string.error_qr));
                        hideDealLayout();
                        return;
                    }
                    // A MAC without colons is first reformatted by Common.getMacMode; a MAC that
                    // already contains ':' is sent as scanned.
                    if (!contentData[2].contains(":")) {
                        String mac = Common.getMacMode(contentData[2]);
                        queryDeviceInfo(contentData[1], mac); // 调用接口
                    } else {
                        queryDeviceInfo(contentData[1], contentData[2]); // 调用接口
                    }
                }
                break;
            }
        } catch (Exception e) {
            showTipsDialog(getString(R.string.error_qr));
            hideDealLayout();
        }
    }

    /**
     * 查询设备详细信息
     *
     * @param prjId
     */
    private void queryDeviceInfo(String prjId, String mac) {
        // Without a network connection nothing is sent: the no-network dialog is shown and
        // scanning restarts after 1000.
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(dialogBuilder, this);
            hideDealLayout();
            restartScanning(1000);
            return;
        }
        deviceMac = mac;
        // The project ID sent here is the logged-in user's PrjID. Only one MAC is queried, with
        // deviceID_List fixed to "0".
        FormBody body = new FormBody.Builder()
                .add("PrjID", "" + userInfo8.PrjID)
                .add("deviceID_List", "0")
                .add("deviceMac_List", mac)
                .add("loginCode", userInfo8.TelPhone + "," + userInfo8.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder().url(Common.BASE_URL + "deviceInfo").post(body).build();
        // The OkHttp callbacks run off the UI thread, so every view or dialog change is posted
        // through runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        restartScanning(1000);
                        hideDealLayout();
                        showToast("扫码失败,请稍后再试!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading the body is I/O, so it happens on the callback thread and only the
                // resulting string is passed to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDealLayout();
                        MyApp.networkState = 1;
                        PublicArrayData data;
                        try {
                            // Malformed JSON is caught and treated like a missing error_code:
                            // toast, then scanning restarts after 1000.
                            data = new Gson().fromJson(body, PublicArrayData.class);
                        } catch (Exception e) {
                            data = null;
                        }
                        if (data == null || data.error_code == null) {
                            showToast("扫码失败,请稍后再试!");
                            restartScanning(1000);
                            return;
                        }
                        if (data.error_code.equals("0")) {
                            Type type = new TypeToken<ArrayList<DeviceInfo>>() {
                            }.getType();
                            // Only the first device in the returned list is used.
                            final ArrayList<DeviceInfo> mLists = new Gson().fromJson(data.data, type);
                            if (null != mLists && mLists.size() > 0) {
                                final DeviceInfo mDeviceInfo = mLists.get(0);
                                if (mDeviceInfo == null) {
                                    restartScanning(1000);
                                } else if (mDeviceInfo.PrjID == 0 && captureType != 254) {// 未登记的设备
                                    showTipsDialog("设备未登记!");
                                } else if (mDeviceInfo.Dsbtypeid != captureType && captureType != 255 && captureType != 254 && captureType != 257) {
                                    showTipsDialog("无效的二维码");
                                } else {
                                    // A user with a project may open only devices of that same
                                    // project, except under type 254. A user with PrjID 0 is bound
                                    // to the device's project first by bindDevice.
                                    if (userInfo8.PrjID != 0) {// 已绑定项目
                                        if (mDeviceInfo.PrjID != userInfo8.PrjID) {
                                            if (captureType != 254) {
                                                showTipsDialog("此设备的项目与您的项目不一致");
                                            } else {
                                                openDeviceActivity(mDeviceInfo, mac);
                                            }
                                        } else {
                                            openDeviceActivity(mDeviceInfo, mac);
                                        }
                                    } else {
                                        bindDevice(mDeviceInfo, mac);
                                    }
                                }
                            } else {
                                // An empty list means the server does not know the MAC. Under type
                                // 254 the register screen opens with a new device carrying the
                                // scanned MAC; this screen stays open.
                                if (captureType == 254) {// 新增加设备
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.DevName = getString(R.string.new_device);
                                    deviceInfo.devMac = mac;
                                    Intent intent = new Intent();
                                    intent.setClass(CaptureActivity.this, DeviceRegisterActivity.class);
                                    intent.putExtra("device_data", deviceInfo);
                                    startActivity(intent);
                                } else {
                                    showToast("设备未登记,请联系管理人员,谢谢!");
                                    restartScanning(1000);
                                }
                            }

                        } else if (data.error_code.equals("7")) {
                            Common.logout2(CaptureActivity.this,
                                    getSharedPreferences("adminInfo", MODE_PRIVATE)
                                    , dialogBuilder, data.message);
                        } else {
                            // Any other error code is handled like an empty device list.
                            if (captureType == 254) {// 新增加设备
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.DevName = getString(R.string.new_device);
                                deviceInfo.devMac = mac;
                                Intent intent = new Intent();
                                intent.setClass(CaptureActivity.this, DeviceRegisterActivity.class);
                                intent.putExtra("device_data", deviceInfo);
                                startActivity(intent);
                            } else {
                                showToast("设备未登记,请联系管理人员,谢谢!");
                                restartScanning(1000);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Device chosen by openDeviceActivity; the start methods serialize this field into
     * preferences, so it must be set before they run.
     */
    private DeviceInfo deviceInfo;

    /**
     * 打开并将设备信息传递过去
     *
     * @param dv
     */
    private void openDeviceActivity(DeviceInfo dv, String devMac) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A stored MAC without colons is reformatted with Common.getMacMode before the device is
        // passed on; a null MAC is left as it is.
        if (dv.devMac != null && !dv.devMac.contains(":")) {
            dv.setDevMac(Common.getMacMode(dv.devMac));
        }
        bundle.putSerializable("DeviceInfo", dv);
        deviceInfo = dv;
        switch (captureType) {
            case 4:// 热水洗澡
            {
                startBathActivity(intent, bundle, 4);
            }
            break;
            case 5:// 消费开水
            {
                startBathActivity(intent, bundle, 5);
            }
            break;
            case 6:// 洗衣机使用
            {
                startWashingActivity(intent, bundle);
            }
            break;
            // With Dsbtypeid 8 this branch calls startEleUsing with 8, which saves the device
            // under "user_charger" plus the phone. Types 4, 5 and any other unlisted value go to
            // Bath2Activity.
            case 255:
            case 257: {
                // 增加扫码的类型：充电桩=8 、洗衣机=6、 淋浴器=4、插排=7、饮水机=5、新风机=9
                int type = dv.Dsbtypeid;
                if (type == 6) {
                    startWashingActivity(intent, bundle);
                } else if (type == 7 || type == 8) {
                    startEleUsing(intent, bundle, type);
                } else if (type == 9) {
                    startAirActivity(intent, bundle);
                } else {
                    startBathActivity(intent, bundle, type);
                }
            }
            break;
            case 7: {
                startEleUsing(intent, bundle, 7);
            }
            break;
            case 8: {
                startEleUsing(intent, bundle, 8);
            }
            break;
            case 9: {
                startAirActivity(intent, bundle);
            }

            break;
            case 254:// 绑定类型
            {
                // When the server record has no MAC, a new device carrying the scanned MAC is
                // registered instead. This screen stays open in both branches of type 254.
                if (TextUtils.isEmpty(dv.devMac)) {// 打开设备站点和名称界面
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.DevName = getString(R.string.new_device);
                    deviceInfo.devMac = devMac;
                    intent.setClass(CaptureActivity.this, DeviceRegisterActivity.class);
                    intent.putExtra("device_data", deviceInfo);
                    startActivity(intent);
                } else {
                    intent.setClass(CaptureActivity.this, DeviceRegisterActivity.class);
                    intent.putExtra("device_data", dv);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Types 7 and 8 save the chosen device under their own per-phone key; any other type only
     * opens EleUsingActivity. In every case this screen then finishes.
     */
    private void startEleUsing(Intent intent, Bundle bundle, int type) {
        switch (type) {
            case 7: {
                SharedPreferences.Editor editor = adminPrefs.edit();
                editor.putString("user_direr" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
                // commit writes synchronously, so the key is stored before the next screen starts.
                editor.commit();
            }
            break;
            case 8: {
                SharedPreferences.Editor editor = adminPrefs.edit();
                editor.putString("user_charger" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
                editor.commit();
            }
            break;
            default:
                break;
        }
        intent.setClass(CaptureActivity.this, EleUsingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Saves the device both as the user's washing device and as the last used device, keyed by
     * phone, then opens WashingActivity and finishes.
     */
    private void startWashingActivity(Intent intent, Bundle bundle) {
        SharedPreferences.Editor editor = adminPrefs.edit();
        editor.putString("user_washing" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
        editor.putString("last_use_device" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
        editor.commit();
        intent.setClass(CaptureActivity.this, WashingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Types 4 and 5 record a per-type key and "last_use_device". Other types reaching here from
     * types 255 or 257 open Bath2Activity without saving anything.
     */
    private void startBathActivity(Intent intent, Bundle bundle, int type) {
        switch (type) {
            case 4: {
                SharedPreferences.Editor editor = adminPrefs.edit();
                editor.putString("user_brathe" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
                editor.putString("last_use_device" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
                editor.commit();
            }
            break;
            case 5: {
                SharedPreferences.Editor editor = adminPrefs.edit();
                editor.putString("user_drink" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
                editor.putString("last_use_device" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
                editor.commit();
            }
            break;
            default:
                break;
        }
        intent.setClass(CaptureActivity.this, Bath2Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Saves the device as the user's air device and as the last used device, then opens
     * AirUsingActivity and finishes.
     */
    private void startAirActivity(Intent intent, Bundle bundle) {
        SharedPreferences.Editor editor = adminPrefs.edit();
        editor.putString("user_air" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
        editor.putString("last_use_device" + Common.getUserPhone(adminPrefs), new Gson().toJson(deviceInfo));
        editor.commit();
        intent.setClass(CaptureActivity.this, AirUsingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Binds the logged-in phone to the device's project, not the user's. On success it saves the
     * returned user record and continues into openDeviceActivity with the same device and MAC.
     */
    private void bindDevice(final DeviceInfo dv, final String mac) {
        FormBody body = new FormBody.Builder()
                .add("TelPhone", "" + userInfo8.TelPhone)
                .add("PrjID", "" + dv.PrjID)
                .add("WXID", "0")
                .add("loginCode", userInfo8.TelPhone + "," + userInfo8.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();

        Request request = new Request.Builder().url(Common.BASE_URL + "bingding").post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.showToast(CaptureActivity.this, R.string.bind_fail, Gravity.CENTER);
                        restartScanning(1000);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read off the UI thread, as in queryDeviceInfo.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PublicGetData data;
                        try {
                            data = new Gson().fromJson(body, PublicGetData.class);
                        } catch (Exception e) {
                            data = null;
                        }
                        if (data == null || data.error_code == null) {
                            Common.showToast(CaptureActivity.this, R.string.bind_fail, Gravity.CENTER);
                            restartScanning(1000);
                            return;
                        }
                        if (data.error_code.equals("0")) {
                            // The returned record keeps the current loginCode, because the value
                            // already held in userInfo8 is copied over it before saving.
                            UserInfo userInfo = new Gson().fromJson(data.data, UserInfo.class);
                            userInfo.loginCode = userInfo8.loginCode;
                            SharedPreferences.Editor editor = adminPrefs.edit();
                            editor.putString("user_info", new Gson().toJson(userInfo));
                            editor.commit();
                            openDeviceActivity(dv, mac);
                        } else if (data.error_code.equals("7")) {
                            // Error code "7" calls Common.logout with no server message, unlike
                            // queryDeviceInfo, which passes one to logout2.
                            Common.logout(CaptureActivity.this, adminPrefs, dialogBuilder);
                        } else {
                            Common.showToast(CaptureActivity.this, R.string.bind_fail, Gravity.CENTER);
                            restartScanning(1000);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a modal tip that cannot be dismissed by touching outside. Its single button closes it
     * and restarts scanning after 1000, which is how most rejected scans return to the preview.
     */
    private void showTipsDialog(String tips) {
        dialogBuilder.withTitle(getString(R.string.tips))
                .withMessage(tips)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.sure))
                .setButton2Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        restartScanning(1000);
                    }
                }).show();
    }
}
