package com.sollator.xkpsdk.ui;

/**
 * 洗澡、饮水设备的使用页面（"DeviceInfo"）：按设备类型 4、5 显示的通用蓝牙设备页面
 */
public class Bath2Activity extends AirUsingActivity {
}
