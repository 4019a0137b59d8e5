package com.sollator.xkpsdk.ui;

/**
 * 租赁记录：租赁申请在申请记录中（申请类型 2），与 MyApplyRecordingActivity 相同
 */
public class MyRentRecrodingActivity extends MyApplyRecordingActivity {
}
