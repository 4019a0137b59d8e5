package unnamed;

/**
 * 设备应答的回调（BleDataHandler 解析后在主线程调用）。各界面给参数取的名字不同，按位置含义如下。
 */
public interface WashingCallback {

    /**
     * 设备状态（查询 / 开始的应答）
     *
     * @param usedTag       0 空闲，1 使用中，2 暂停待确认，3 有未取走的账单
     * @param groupId       使用者的分组
     * @param key           设备密钥 P0，4 字节
     * @param random        随机数 U0，4 字节
     * @param typeHigh      设备大类：2 洗衣机，3 吹风机，4 充电，5 空调
     * @param mode          当前模式（洗衣机 0x21~0x24）
     * @param remainSeconds 剩余时间，秒
     * @param protocolType  帧的协议类型
     */
    void chaxueNewshebeiOnback(boolean ok, int usedTag, int groupId, int prjId, int accId, byte[] key,
                               byte[] random, int typeHigh, int typeLow, int mode, int remainSeconds,
                               String protocolType);

    /** 下发费率的结果 */
    void xiafafeilvOnback(boolean ok);

    /** 设备结束费率，money 为已用金额 */
    void jieshufeilvOnback(boolean ok, int money);

    /** 账单已在设备上确认存储 */
    void fanhuicunchuOnback(boolean ok);

    void startDeal(boolean ok);

    void stopDeal(boolean ok);

    /**
     * 设备上的消费记录
     *
     * @param consumeDT 消费时间 yyMMddHHmmss
     * @param balance   卡内余额（厘）
     * @param money     本次金额（厘）
     */
    void caijishujuOnback(boolean ok, String consumeDT, int groupId, int prjId, int accId, String orderNo,
                          int mode, String balance, String money, String dealCode, String unitPerHour);
}
