package unnamed;

import com.sollator.xkpsdk.utils.AesUtils;
import com.sollator.xkpsdk.utils.FrameParser;

/**
 * 解析设备登记时设备发来的帧（BluetoothConnector 的 what 2）并回调登记界面：状态字节为 0 表示成功，
 * 回调带应答数据的字节数与帧的协议类型。
 */
public class WaterAdminManager {

    private static WaterAdminListener listener;

    public static void setWaterAdminListener(WaterAdminListener waterAdminListener) {
        listener = waterAdminListener;
    }

    public static void handleData(byte[] frame) {
        byte[] data = FrameParser.extractPayload(null, AesUtils.bytesToHex(frame));
        if (data == null || listener == null) {
            return;
        }
        boolean ok = frame[4] == 0;
        switch (frame[5]) {
            case DeviceCommander.MSG_QUERY:
                listener.chaxueshebeiOnback(ok, data.length, frame[3]);
                break;
            case DeviceCommander.MSG_STOP:
                listener.qingchushebeiOnback(ok, data.length, frame[3]);
                break;
            case DeviceCommander.MSG_PROJECT:
                listener.xiafaxiangmuOnback(ok, data.length, frame[3]);
                break;
            case DeviceCommander.MSG_TYPE:
                listener.settingDeciveType(ok);
                break;
            default:
                break;
        }
    }
}
