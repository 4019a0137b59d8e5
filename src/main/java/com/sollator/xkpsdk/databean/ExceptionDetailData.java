/*
 * Public-field Serializable record of one device's latest exception. UpStatusDT is a long, so the
 * update time is held as a number rather than a date object.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 设备异常详情数据类
 * 
 */
public class ExceptionDetailData implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 设备名字
     */
    public String DevName;

    /**
     * 设备最近一条异常信息更新时间
     */
    public long UpStatusDT;

    /**
     * 设备状态
     */
    public String StatusName;

    /**
     * 房间名字
     */
    public String FJName;

   
}
