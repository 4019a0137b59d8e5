package unnamed;

import android.bluetooth.BluetoothDevice;

public interface BleScanListener {
    void onFindDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onFailure(String errorMsg);
}
