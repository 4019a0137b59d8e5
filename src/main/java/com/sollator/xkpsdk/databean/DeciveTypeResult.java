package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 设备大类列表
 */
public class DeciveTypeResult extends BaseEntity {

    private List<DeciveType> data;

    public List<DeciveType> getData() {
        return data;
    }
}
