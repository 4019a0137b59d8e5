package unnamed;

/**
 * 设备通信用的 16 进制转换（字节数组的转换在 AesUtils）
 */
public class CryptoHelper {

    /** 一个字节的值转为两位大写 16 进制 */
    public static String intToHex(int value) {
        return String.format("%02X", value & 0xff);
    }
}
