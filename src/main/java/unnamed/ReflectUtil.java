package unnamed;

import android.bluetooth.BluetoothDevice;

/** Bluetooth calls that the SDK hides from apps, made through reflection. */
public class ReflectUtil {

    public static boolean removeBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        return (Boolean) deviceClass.getMethod("removeBond").invoke(device);
    }

    public static boolean setPairingPin(Class<?> deviceClass, BluetoothDevice device, String pin) throws Exception {
        return (Boolean) deviceClass.getMethod("setPin", byte[].class).invoke(device, (Object) pin.getBytes());
    }

    public static boolean setPasskey(Class<?> deviceClass, BluetoothDevice device, int passkey) throws Exception {
        return (Boolean) deviceClass.getMethod("setPasskey", int.class).invoke(device, passkey);
    }
}
