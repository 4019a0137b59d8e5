package stub.xkpdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Stand-in for a campus Bluetooth device (washer, dryer, charger, air conditioner, water meter) on
 * the serial (SPP) link that unnamed.BluetoothConnector opens. It is plain: the test that drives it
 * reads each frame the app sent (nextFrame) and makes it answer with a frame of its choosing (send).
 * It sits on Robolectric's Bluetooth socket, so the app's own connect, write and read run unchanged.
 */
public class DeviceStandIn {

    public final BluetoothDevice device;
    private final BluetoothSocket link;
    private final ShadowBluetoothSocket socket;

    public DeviceStandIn(String mac) throws IOException {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        link = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket = Shadow.extract(link);
    }

    /** The next frame the app wrote (AA 55, length, then length + 3 more bytes), waiting up to 2 s. */
    public byte[] nextFrame() throws IOException {
        InputStream in = socket.getOutputStreamSink();
        byte[] head = read(in, 3);
        byte[] rest = read(in, (head[2] & 0xff) + 3);
        byte[] frame = new byte[head.length + rest.length];
        System.arraycopy(head, 0, frame, 0, 3);
        System.arraycopy(rest, 0, frame, 3, rest.length);
        return frame;
    }

    /** Answers with a frame: protocol type, status (0 is success), message type and data. */
    public void send(int protocolType, int status, int type, byte[] data) throws IOException {
        byte[] frame = new byte[data.length + 9];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) (data.length + 3);
        frame[3] = (byte) protocolType;
        frame[4] = (byte) status;
        frame[5] = (byte) type;
        System.arraycopy(data, 0, frame, 6, data.length);
        int sum = 0;
        for (int i = 2; i < data.length + 6; i++) {
            sum += frame[i] & 0xff;
        }
        frame[data.length + 6] = (byte) sum;
        frame[data.length + 7] = 0x0D;
        frame[data.length + 8] = 0x0A;
        sendRaw(frame);
    }

    /** Connects to this device fail from now on. */
    public void refuse() throws IOException {
        link.close();
    }

    /** Ends the link from the device's side. */
    public void hangUp() throws IOException {
        socket.getInputStreamFeeder().close();
    }

    /** Writes bytes to the app as they are. */
    public void sendRaw(byte[] bytes) throws IOException {
        socket.getInputStreamFeeder().write(bytes);
        socket.getInputStreamFeeder().flush();
    }

    private static byte[] read(InputStream in, int count) throws IOException {
        long end = System.currentTimeMillis() + 2000;
        while (in.available() < count) {
            if (System.currentTimeMillis() > end) {
                throw new IOException("the app sent no frame");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        byte[] bytes = new byte[count];
        int n = 0;
        while (n < count) {
            n += in.read(bytes, n, count - n);
        }
        return bytes;
    }
}
