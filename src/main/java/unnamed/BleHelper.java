/*
 * Wraps an Android Bluetooth LE adapter for one peripheral at a time. It checks device support,
 * asks the user to turn on Bluetooth and location, and runs a time-limited LE scan whose results
 * go to a scan listener. It then opens a GATT connection whose events go to the caller's
 * BluetoothGattCallback. After connect(), every service, characteristic, notify, read and write
 * method goes through the shared gatt field, resolving UUID strings level by level and showing a
 * toast and returning false or null when a level is missing. The expected order is initBluetooth,
 * startScan, connect, discoverServices, then lookups and I/O, then disconnect and close.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.eldavik.gmp.hnjxy.commonlib.permissions.utils.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@TargetApi(18)
public class BleHelper {

    /**
     * Null until initBluetooth runs; isEnabled, getBondedDevices and stopScan dereference it
     * directly, so they need initBluetooth first.
     */
    public BluetoothAdapter adapter;
    ActionReceiver stateReceiver;
    private Context context;
    /**
     * Set by connect; while it is null every GATT lookup and I/O method shows a toast and fails.
     */
    private BluetoothGatt gatt = null;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * helper; both the scan timeout and the toasts run there.
     */
    private Handler handler = new Handler();
    private BleScanListener scanListener;
    private BleStateListener stateListener;
    /**
     * Set by connect and cleared by close; pairingReceiver only acts on requests from this
     * address.
     */
    private BluetoothDevice device;
    private static final String TAG = "BLEHelper";
    /**
     * Data longer than this is split by writeData into several characteristic writes.
     */
    private static final int MAX_WRITE_LENGTH = 20;

    /**
     * Several methods cast this context to Activity to start system screens, so it must be an
     * Activity for enableBluetooth and scanning.
     */
    public BleHelper(Context context) {
        this.context = context;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void registerStateReceiver() {
        // States other than ON and OFF, such as turning on or turning off, fall through and no
        // listener is called.
        stateReceiver = new ActionReceiver(context, BluetoothAdapter.ACTION_STATE_CHANGED);
        stateReceiver.register();
        stateReceiver.setCallback(new ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // A missing extra yields 0, which matches neither branch, so no listener is
                    // called.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (state == BluetoothAdapter.STATE_ON) {
                        AppLog.i("ble_蓝牙已打开");
                        if (stateListener != null) {
                            stateListener.onOpen();
                        }
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        AppLog.i("ble_蓝牙已关闭");
                        if (stateListener != null) {
                            stateListener.onClose();
                        }
                    }
                }
            }
        });
    }

    public void unregisterStateReceiver() {
        if (stateReceiver != null) {
            stateReceiver.unregister();
        }
    }

    public boolean initBluetooth() {
        AppLog.i("ble_initBluetooth");
        // The receiver is registered before the support checks, so it stays registered even when
        // this returns false.
        registerStateReceiver();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        if (adapter == null) {
            showToast("该设备不支持蓝牙");
            return false;
        }
        // Hardware can have a classic adapter but no LE. In that case this returns false while
        // adapter stays set, so hasAdapter still reports true.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("该设备不支持蓝牙BLE");
            return false;
        }
        return true;
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return adapter.getBondedDevices();
    }

    public void enableBluetooth(int requestCode) {
        AppLog.i("ble_打开蓝牙");
        // Does nothing when Bluetooth is already on or there is no adapter. The user's answer
        // comes back to the Activity's onActivityResult under requestCode.
        if (adapter != null && !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(enableBtIntent, requestCode);
        }
    }

    public boolean disableBluetooth() {
        AppLog.i("ble_关闭蓝牙");
        if (adapter != null) {
            // The result only says the shutdown was started; completion is reported later as
            // STATE_OFF through the state receiver.
            return adapter.disable();
        }
        return false;
    }

    public void startScan(final long timeout) {
        AppLog.i("ble_开始扫描");
        if (adapter == null || !adapter.isEnabled()) {
            showToast("蓝牙不可用，请先启用蓝牙");
            return;
        }
        // From Android 6, LE scans need location permission, so coarse location is checked or
        // requested first; older versions scan directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                doStartScan(timeout);
            } else {
                // Asynchronous: the scan starts only from onGranted, and a denial is reported to
                // the scan listener instead.
                PermissionsUtil.requestPermissions((Activity)context, "授权定位才能使用蓝牙功能", new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull String[] permissions) {
                        doStartScan(timeout);
                    }

                    @Override
                    public void onDenied(@NonNull String[] permissions) {
                        showToast("授权定位才能使用蓝牙功能");
                        if (scanListener != null) {
                            scanListener.onFailure("未授权定位功能");
                        }
                    }
                }, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
            }
        } else {
            doStartScan(timeout);
        }

    }

    private void doStartScan(long timeout) {
        // From Android 6 the location service must also be on. If it is off, the settings screen
        // is opened and a failure is reported, and nothing here retries the scan afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationEnabled()) {
            showToast("请打开定位才能使用蓝牙功能");
            Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity) context).startActivityForResult(enableLocationIntent, 0x5D);
            if (scanListener != null) {
                scanListener.onFailure("未打开定位功能");
            }
        } else {
            // The stop timer is posted before scanning begins. A timeout of 0 means 10,000 ms, and
            // any other value is used as is; for example, 5000 stops the scan after 5 s.
            handler.postDelayed(stopScanRunnable, (timeout == 0) ? 10 * 1000 : timeout);
            adapter.startLeScan(leScanCallback);
            if (stateListener != null) {
                stateListener.onScanStart();
            }
        }
    }

    /**
     * True when either the network or the GPS provider is enabled; any exception while asking
     * counts as disabled.
     */
    private boolean isLocationEnabled() {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return networkEnabled || gpsEnabled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void stopScan() {
        AppLog.i("ble_停止扫描");
        // Cancels the pending timeout, so a manual stop is not followed by a second stopScan and a
        // second onScanStop.
        handler.removeCallbacks(stopScanRunnable);
        adapter.stopLeScan(leScanCallback);
        if (stateListener != null) {
            stateListener.onScanStop();
        }
    }

    /**
     * Returns true once connectGatt has been issued, not once the link is up; the caller's
     * callback reports the actual connection state. autoConnect is false, so a direct connection
     * is attempted.
     */
    public boolean connect(String address, BluetoothGattCallback callback) {
        if (adapter != null && adapter.isEnabled()) {
            device = adapter.getRemoteDevice(address);
            if (device == null) {
                showToast("未找到指定设备");
                return false;
            }
            gatt = device.connectGatt(context, false, callback);
            AppLog.i("ble_已连接蓝牙设备");
            return true;
        }
        showToast("蓝牙不可用，请先启用蓝牙");
        return false;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            // The notify list is reset only here.
            notifyCharacteristics.clear();
        }
    }

    public void removeBond() {
        if (device != null) {
            try {
                ReflectUtil.removeBond(device.getClass(), device);
                AppLog.d("ble_移除绑定：" + device.getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (gatt != null) {
            // Clearing device makes pairingReceiver ignore later requests, but gatt still holds
            // the closed object.
            gatt.close();
            device = null;
        }
    }

    /**
     * Kept as one shared instance so that removeCallbacks in stopScan can cancel the exact
     * runnable that was posted.
     */
    public Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public void discoverServices() {
        if (gatt != null) {
            // Asynchronous; the lookup methods below only find services after the caller's
            // callback gets onServicesDiscovered.
            gatt.discoverServices();
        }
    }

    /**
     * Returns an empty list before discovery has finished, and null when there is no connection.
     */
    public List<String> getServiceUuids() {
        if (gatt != null) {
            List<BluetoothGattService> services = gatt.getServices();
            List<String> uuids = new ArrayList<>();
            for (BluetoothGattService service : services) {
                uuids.add(service.getUuid().toString());
            }
            return uuids;
        } else {
            showToast("请先连接蓝牙");
            return null;
        }
    }

    public List<String> getCharacteristicUuids(String serviceUuid) {
        if (gatt != null) {
            // UUID.fromString throws IllegalArgumentException for a malformed string, and that
            // exception is not caught here.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                List<String> uuids = new ArrayList<>();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    // Characteristics that can notify are collected. Entries build up across calls
                    // until disconnect() clears them.
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notifyCharacteristics.add(characteristic);
                    }
                    uuids.add(characteristic.getUuid().toString());
                }
                return uuids;
            } else {
                showToast("未找到指定的服务");
                return null;
            }
        } else {
            showToast("请先连接蓝牙");
            return null;
        }
    }

    /**
     * Filled by getCharacteristicUuids and emptied by disconnect.
     */
    public ArrayList<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<>();

    public List<String> getDescriptorUuids(String serviceUuid, String characteristicUuid) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString
                        (characteristicUuid));
                if (characteristic != null) {
                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                    List<String> uuids = new ArrayList<>();
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        uuids.add(descriptor.getUuid().toString());
                    }
                    return uuids;
                } else {
                    showToast("未找到指定的特征");
                    return null;
                }
            } else {
                showToast("未找到指定的服务");
                return null;
            }
        } else {
            showToast("请先连接蓝牙");
            return null;
        }
    }

    /**
     * Works in two steps: it enables local delivery of changes, then writes the client
     * configuration descriptor to the peripheral. A true result means the descriptor write was
     * queued; the outcome arrives in the callback's onDescriptorWrite.
     */
    public boolean setNotify(String serviceUuid, String characteristicUuid, String descriptorUuid, boolean enable) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString
                        (characteristicUuid));
                if (characteristic == null) {
                    showToast("未找到指定的特征");
                    return false;
                }
                // Only the NOTIFY property is accepted, so a characteristic that can only indicate
                // is rejected here.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    AppLog.i("ble_找到监听特征值：" + characteristicUuid);
                    // This call only affects local delivery of onCharacteristicChanged; the
                    // peripheral starts sending once the descriptor write below succeeds.
                    boolean notify = gatt.setCharacteristicNotification(characteristic, enable);
                    if (notify) {
                        // Client Characteristic Configuration descriptor
                        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                        if (clientConfig != null) {
                            boolean b = clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                            AppLog.i("ble_设置描述值：" + b);
                            // Android queues one GATT operation at a time, so calling this again
                            // before the previous operation completes can make it return false.
                            return gatt.writeDescriptor(clientConfig);
                        } else {
                            showToast("未找到指定的描述");
                            return false;
                        }
                    } else {
                        showToast("设置特征值失败：" + characteristicUuid);
                        return false;
                    }
                } else {
                    showToast("该特征值不是可监听的：" + characteristicUuid);
                    return false;
                }
            } else {
                showToast("未找到指定的服务");
                return false;
            }
        } else {
            showToast("请先连接蓝牙");
            return false;
        }
    }

    public boolean writeCharacteristic(String serviceUuid, String characteristicUuid, byte[] data) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString
                        (characteristicUuid));
                if (characteristic != null) {
                    // The result is whatever writeData returns for the possibly chunked payload.
                    return writeData(characteristic, data);
                } else {
                    showToast("未找到指定的特征");
                    return false;
                }
            } else {
                showToast("未找到指定的服务");
                return false;
            }
        } else {
            showToast("请先连接蓝牙");
            return false;
        }
    }

    // Writes in chunks of at most MAX_WRITE_LENGTH bytes, pausing between chunks
    private boolean writeData(BluetoothGattCharacteristic characteristic, byte[] data) {
        boolean writed = false;
        int dlen = 0;

        if (data == null) {
            Log.e(TAG, "data = null !");
            return false;
        }
        dlen = data.length;
        // Payloads of 20 bytes or fewer go out in one write with no delay, and an empty array also
        // takes this path as a single zero-length write.
        if (dlen <= MAX_WRITE_LENGTH) {
            characteristic.setValue(data);
            writed = gatt.writeCharacteristic(characteristic);
            return writed;
        }
        int start = 0;
        int len = MAX_WRITE_LENGTH;
        byte[] tmp;
        // start moves forward by each chunk's length. For 45 bytes the chunks are 0–19, 20–39 and
        // 40–44 (20, 20 and 5 bytes), after which start becomes 45 and the loop ends.
        for (; start < dlen; start += len) {
            try {
                // Blocks the calling thread for 50 ms before every chunk, including the first, so
                // a 45-byte payload blocks for about 150 ms.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The remaining byte count is clamped to 20, so only the last chunk can be shorter.
            len = dlen - start;
            if (len >= MAX_WRITE_LENGTH)
                len = MAX_WRITE_LENGTH;
            // A new array is made for each chunk so the characteristic holds exactly that chunk's
            // bytes.
            tmp = new byte[len];
            System.arraycopy(data, start, tmp, 0, len);
            characteristic.setValue(tmp);
            writed = gatt.writeCharacteristic(characteristic);
            // Stops at the first rejected chunk; chunks sent before it have already gone out, so
            // the peripheral may hold only part of the data.
            if (!writed)
                return writed;
        }

        return writed;
    }

    public boolean readCharacteristic(String serviceUuid, String characteristicUuid) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString
                        (characteristicUuid));
                if (characteristic != null) {
                    // True only means the read was started; the value arrives in the callback's
                    // onCharacteristicRead.
                    return gatt.readCharacteristic(characteristic);
                } else {
                    showToast("未找到指定的特征");
                    return false;
                }
            } else {
                showToast("未找到指定的服务");
                return false;
            }
        } else {
            showToast("请先连接蓝牙");
            return false;
        }
    }

    public void setScanListener(BleScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setStateListener(BleStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Posting through the handler lets this be called from Bluetooth callback threads while the
     * toast is still shown on the handler's thread.
     */
    private void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, message);
            }
        });
    }

    /**
     * Each result is passed to the scan listener unfiltered, with no removal of duplicates here.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            AppLog.i("ble_扫描到设备：" + device.getName() + "_" + device.getAddress());
            if (scanListener != null) {
                scanListener.onFindDevice(device, rssi, scanRecord);
            }
        }
    };

    /**
     * Acts only on pairing requests from the connected device. It answers the request itself and
     * then aborts the ordered broadcast so that lower-priority receivers do not get it.
     */
    BroadcastReceiver pairingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getAddress().equalsIgnoreCase(btDevice.getAddress())) {
                AppLog.i(TAG, "ble_拦截配对：" + btDevice.getName());
                try {
                    // With the Integer.MIN_VALUE default no case matches and nothing is answered,
                    // but the broadcast is still aborted.
                    int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE);
                    switch (pairingVariant) {
                        case 0: // PIN
                            // Replies with a fixed PIN that is set in code.
                            ReflectUtil.setPairingPin(btDevice.getClass(), btDevice, "123456");
                            break;

                        case 1: // passkey
                            ReflectUtil.setPasskey(btDevice.getClass(), btDevice, 123456);
                            break;

                        case 2: // passkey confirmation
                        case 3: // consent
                            // setPairingConfirmation needs API 19, so on older versions both
                            // variants are left unanswered.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                btDevice.setPairingConfirmation(true);
                            }
                            break;
                    }
                    abortBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void unregisterPairingReceiver() {
        context.unregisterReceiver(pairingReceiver);
    }
    private void registerPairingReceiver() {
        IntentFilter pairFilter = new IntentFilter();
        pairFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Maximum priority places this receiver first for the ordered broadcast, so its
        // abortBroadcast takes effect before other receivers run.
        pairFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(pairingReceiver, pairFilter);
    }

}
