package stub.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Bluetooth LE device near the phone (a campus device), for runs and tests, on
 * Robolectric's Bluetooth shadows. It answers a running scan with its name, takes a connection,
 * offers one service with one characteristic that can notify, be read and be written, and sends
 * values through it while the phone has notifications on (its configuration descriptor says so).
 */
public class BleDevice {

    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public final BluetoothGattService service;
    public final BluetoothGattCharacteristic characteristic;
    private final BluetoothAdapter adapter;

    public BleDevice(String address, String name, UUID serviceUuid, UUID characteristicUuid) {
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ
                        | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
    }

    /** Answers the scans running now with an advertisement. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** Takes the connection the phone asked for: the link comes up and the service can be found. */
    public void acceptConnection() {
        BluetoothGatt gatt = gatt();
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    /** Sends the value through the characteristic; false when the phone has notifications off. */
    public boolean notify(byte[] value) {
        byte[] config = characteristic.getDescriptor(CLIENT_CONFIG).getValue();
        if (!Arrays.equals(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        characteristic.setValue(value);
        shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), characteristic);
        return true;
    }

    /** What the phone wrote last. */
    public byte[] received() {
        return shadowOf(gatt()).getLatestWrittenBytes();
    }

    private BluetoothGatt gatt() {
        return shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
    }
}
