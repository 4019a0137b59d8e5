package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 设备类型列表
 */
public class DeciveTypeResult2 extends BaseEntity {

    private List<DeciveInfo2> data;

    public List<DeciveInfo2> getData() {
        return data;
    }
}
