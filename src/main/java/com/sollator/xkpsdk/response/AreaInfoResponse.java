/*
 * Wraps a list of AreaInfo entries on top of the BaseEntity fields.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.AreaInfo;

import java.util.List;

/**
 * @描述 区域信息返回
 */
public class AreaInfoResponse extends BaseEntity {

    private List<AreaInfo> arlist;

    public List<AreaInfo> getArlist() {
        return arlist;
    }

    public void setArlist(List<AreaInfo> arlist) {
        this.arlist = arlist;
    }

    @Override
    public String toString() {
        // Prints only arlist, through the list's own toString. BaseEntity fields are left out, and
        // a null list prints as null.
        return "AreaInfoResponse{" +
                "arlist=" + arlist +
                '}';
    }
}
