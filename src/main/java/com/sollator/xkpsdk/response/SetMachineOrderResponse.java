package com.sollator.xkpsdk.response;

/**
 * 设置设备编号的应答
 */
public class SetMachineOrderResponse extends BaseEntity {
}
