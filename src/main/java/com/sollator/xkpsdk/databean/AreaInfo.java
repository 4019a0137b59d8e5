/*
 * Describes one area, holding its mark, id and name together with a device id and name as public
 * fields.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 区域信息
 */
public class AreaInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    public int AreaMark;

    public int AreaID;

    public String AreaName;

    /**
     * 设备ID
     */
    public String devId;

    /**
     * 设备名称
     */
    public String devName;

    public AreaInfo(){
    }

    /**
     * Parameters arrive as mark, id, name while the fields are set id first; devId and devName
     * stay null.
     */
    public AreaInfo(int mark, int id, String name) {
        this.AreaID = id;
        this.AreaMark = mark;

        this.AreaName = name;

    }

    @Override
    public String toString() {

        return super.toString();
    }
}
