package unnamed;

import com.sollator.xkpsdk.utils.AesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 组装发给设备的命令帧并经 BluetoothConnector 发出。帧格式（与 FrameParser 一致）：
 * AA 55 | 长度(3 + 数据长度) | 协议类型 | 状态 | 消息类型 | 数据 | 校验(长度到数据末尾各字节之和) | 0D 0A。
 * App 发出的帧协议类型为 0，状态字节放调用方给的标志（true 为 1）。设备的应答用同一消息类型表：
 * 状态应答为 MSG_QUERY，记录为 MSG_COLLECT，其余应答与命令同号；下发费率的帧由服务端生成（downData）。
 */
public class DeviceCommander {

    public static final int MSG_QUERY = 0x01;
    public static final int MSG_RATE = 0x02;
    public static final int MSG_COLLECT = 0x03;
    public static final int MSG_STORE = 0x04;
    public static final int MSG_START = 0x05;
    public static final int MSG_STOP = 0x06;
    public static final int MSG_END = 0x07;
    public static final int MSG_PROJECT = 0x08;
    public static final int MSG_TYPE = 0x09;

    /** 查询设备状态，设备以状态应答 */
    public static void queryDevice(BluetoothConnector connector, boolean flag) {
        connector.write(frame(MSG_QUERY, flag, new byte[0]));
    }

    /** 开始一次会话，设备以状态应答，有未取走的账单时以记录应答 */
    public static void start(BluetoothConnector connector, boolean flag) {
        connector.write(frame(MSG_START, flag, new byte[0]));
    }

    /** 停止：标志为 true 结束当前交易，false 清除设备的登记 */
    public static void stop(BluetoothConnector connector, boolean flag) {
        connector.write(frame(MSG_STOP, flag, new byte[0]));
    }

    /** 请求设备上的消费记录 */
    public static void requestCollect(BluetoothConnector connector, boolean flag) {
        connector.write(frame(MSG_COLLECT, flag, new byte[0]));
    }

    /** 结束订单 */
    public static void endOrder(BluetoothConnector connector, boolean flag) {
        connector.write(frame(MSG_END, flag, new byte[0]));
    }

    /** 确认已取走的记录（回传记录的时间、分组、项目、账户与模式），设备删除后应答存储结果 */
    public static void confirmCollect(BluetoothConnector connector, boolean flag, String consumeDT, int groupId,
                                      int prjId, int accId, int mode) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(AesUtils.hexToBytes(consumeDT));
        out.writeByte(groupId);
        out.writeShort(prjId);
        out.writeInt(accId);
        out.writeByte(mode);
        connector.write(frame(MSG_STORE, flag, bytes.toByteArray()));
    }

    /** 下发服务端生成的帧（16 进制） */
    public static void sendDownData(BluetoothConnector connector, String downData) throws IOException {
        if (downData == null || downData.length() % 2 != 0) {
            throw new IOException("downData: " + downData);
        }
        connector.write(AesUtils.hexToBytes(downData));
    }

    /** 写入设备编号与所属项目 */
    public static void sendProject(BluetoothConnector connector, int devId, int prjId, boolean flag) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(devId);
        out.writeShort(prjId);
        connector.write(frame(MSG_PROJECT, flag, bytes.toByteArray()));
    }

    /** 写入设备类型：序号、类型码（0 热水 … 5 空调）与类型编号 */
    public static void sendDeviceType(BluetoothConnector connector, int index, int code, int devTypeId, boolean flag)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(index);
        out.writeByte(code);
        out.writeShort(devTypeId);
        connector.write(frame(MSG_TYPE, flag, bytes.toByteArray()));
    }

    static byte[] frame(int type, boolean flag, byte[] data) {
        byte[] frame = new byte[data.length + 9];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) (data.length + 3);
        frame[3] = 0;
        frame[4] = (byte) (flag ? 1 : 0);
        frame[5] = (byte) type;
        System.arraycopy(data, 0, frame, 6, data.length);
        frame[data.length + 6] = checksum(frame, data.length + 6);
        frame[data.length + 7] = 0x0D;
        frame[data.length + 8] = 0x0A;
        return frame;
    }

    /** 长度字节到数据末尾（end 之前）各字节之和 */
    static byte checksum(byte[] frame, int end) {
        int sum = 0;
        for (int i = 2; i < end; i++) {
            sum += frame[i] & 0xff;
        }
        return (byte) sum;
    }
}
