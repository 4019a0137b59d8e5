package unnamed;

import com.sollator.xkpsdk.utils.AesUtils;
import com.sollator.xkpsdk.utils.FrameParser;

import java.nio.ByteBuffer;

/**
 * 解析设备发来的帧（BluetoothConnector 的 what 2）并回调使用设备的界面。状态字节为 0 表示成功；
 * 数据不够该消息所需长度的帧不回调。
 */
public class BleDataHandler {

    private static final int STATUS_LENGTH = 23;
    private static final int RECORD_LENGTH = 30;

    private static WashingCallback callback;

    public static void setCallback(WashingCallback washingCallback) {
        callback = washingCallback;
    }

    public static void handleData(byte[] frame) {
        byte[] data = FrameParser.extractPayload(null, AesUtils.bytesToHex(frame));
        if (data == null || callback == null) {
            return;
        }
        boolean ok = frame[4] == 0;
        ByteBuffer in = ByteBuffer.wrap(data);
        switch (frame[5]) {
            case DeviceCommander.MSG_QUERY:
                if (data.length >= STATUS_LENGTH) {
                    int usedTag = in.get() & 0xff;
                    int groupId = in.get() & 0xff;
                    int prjId = in.getShort() & 0xffff;
                    int accId = in.getInt();
                    byte[] key = new byte[4];
                    byte[] random = new byte[4];
                    in.get(key).get(random);
                    callback.chaxueNewshebeiOnback(ok, usedTag, groupId, prjId, accId, key, random,
                            in.get() & 0xff, in.get() & 0xff, in.get() & 0xff, in.getInt(), String.valueOf(frame[3]));
                }
                break;
            case DeviceCommander.MSG_RATE:
                callback.xiafafeilvOnback(ok);
                break;
            case DeviceCommander.MSG_COLLECT:
                if (data.length >= RECORD_LENGTH) {
                    byte[] time = new byte[6];
                    byte[] orderNo = new byte[4];
                    in.get(time);
                    int groupId = in.get() & 0xff;
                    int prjId = in.getShort() & 0xffff;
                    int accId = in.getInt();
                    in.get(orderNo);
                    callback.caijishujuOnback(ok, AesUtils.bytesToHex(time), groupId, prjId, accId,
                            AesUtils.bytesToHex(orderNo), in.get() & 0xff, String.valueOf(in.getInt()),
                            String.valueOf(in.getInt()), String.valueOf(in.getShort() & 0xffff),
                            String.valueOf(in.getShort() & 0xffff));
                }
                break;
            case DeviceCommander.MSG_STORE:
                callback.fanhuicunchuOnback(ok);
                break;
            case DeviceCommander.MSG_START:
                callback.startDeal(ok);
                break;
            case DeviceCommander.MSG_STOP:
                callback.stopDeal(ok);
                break;
            case DeviceCommander.MSG_END:
                callback.jieshufeilvOnback(ok, data.length >= 4 ? in.getInt() : 0);
                break;
            default:
                break;
        }
    }
}
