package unnamed;

/**
 * 设备登记（管理员）时设备应答的回调，由 WaterAdminManager 调用。count 为应答数据的字节数，
 * reqType 为应答帧的协议类型（0x02 洗衣机，0x05 空调）。
 */
public interface WaterAdminListener {

    void settingDeciveType(boolean res);

    void qingchushebeiOnback(boolean res, int count, int reqType);

    void xiafaxiangmuOnback(boolean res, int count, int reqType);

    void chaxueshebeiOnback(boolean res, int count, int reqType);
}
