package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 与设备的蓝牙串口（SPP）连接，全应用一个。连接状态以 what 1 发给 Handler（arg1：2 连接中，3 已连接，
 * 4 连接断开，5 连接失败）；收到的每个完整帧以 what 2（obj 为帧的字节）发给 Handler。
 */
public class BluetoothConnector {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private static final int LOST = 4;
    private static final int FAILED = 5;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothConnector instance;

    private Handler handler;
    private int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream out;
    private Thread worker;

    public static synchronized BluetoothConnector getInstance() {
        if (instance == null) {
            instance = new BluetoothConnector();
        }
        return instance;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    /** 断开当前连接后连接 device；连接与读取在后台线程 */
    public synchronized void connect(final BluetoothDevice device) {
        disconnect();
        state = STATE_CONNECTING;
        post(1, STATE_CONNECTING, null);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                } catch (IOException e) {
                    close(s);
                    end(null, FAILED);
                    return;
                }
                read(s);
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void disconnect() {
        BluetoothSocket s = socket;
        socket = null;
        out = null;
        state = STATE_NONE;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        close(s);
    }

    /** 已连接时写出一帧；写失败按连接断开处理 */
    public void write(byte[] frame) {
        OutputStream o;
        BluetoothSocket s;
        synchronized (this) {
            o = out;
            s = socket;
        }
        if (o == null) {
            return;
        }
        try {
            o.write(frame);
            o.flush();
        } catch (IOException e) {
            end(s, LOST);
        }
    }

    private void read(BluetoothSocket s) {
        DataInputStream in;
        synchronized (this) {
            if (Thread.currentThread() != worker) {
                close(s);
                return;
            }
            try {
                in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
            } catch (IOException e) {
                close(s);
                end(null, FAILED);
                return;
            }
            socket = s;
            state = STATE_CONNECTED;
            post(1, STATE_CONNECTED, null);
        }
        try {
            while (true) {
                byte[] frame = readFrame(in);
                if (frame != null) {
                    post(2, 0, frame);
                }
            }
        } catch (IOException e) {
            end(s, LOST);
        }
    }

    /** 读到帧头 AA 55 为止，再按长度字节读完一帧；校验或帧尾不对的帧返回 null */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        int last = 0;
        int b;
        while ((b = in.readUnsignedByte()) != 0x55 || last != 0xAA) {
            last = b;
        }
        int length = in.readUnsignedByte();
        byte[] frame = new byte[length + 6];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) length;
        in.readFully(frame, 3, length + 3);
        int end = length + 3;
        if (frame[end] != DeviceCommander.checksum(frame, end) || frame[end + 1] != 0x0D || frame[end + 2] != 0x0A) {
            return null;
        }
        return frame;
    }

    /** 连接失败（s 为 null，由连接线程调用）或连接 s 断开：仍是当前的连接时通知 Handler */
    private synchronized void end(BluetoothSocket s, int reason) {
        if (s == null ? Thread.currentThread() != worker : s != socket) {
            return;
        }
        socket = null;
        out = null;
        worker = null;
        state = STATE_NONE;
        close(s);
        post(1, reason, null);
    }

    private synchronized void post(int what, int arg1, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, -1, obj).sendToTarget();
        }
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
