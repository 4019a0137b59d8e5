package com.sollator.xkpsdk.ui;

/**
 * 租赁申请详情（申请记录中类型 2 的一条，extra "ApplyRecordingBean"）：按申请编号和类型查询详情、
 * 可取消，与 RefundMoneyStatusActivity 相同
 */
public class RentReturnActivity extends RefundMoneyStatusActivity {
}
