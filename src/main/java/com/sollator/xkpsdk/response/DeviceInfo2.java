package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.DeviceInfo;

/**
 * PublicGetDataDev 的 data：一台设备的信息
 */
public class DeviceInfo2 extends DeviceInfo {
}
