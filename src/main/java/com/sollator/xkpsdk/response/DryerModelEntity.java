package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.DryerModelBean;
import java.util.List;

/**
 * 吹风机模式列表（xyms 应答）
 */
public class DryerModelEntity extends BaseEntity {

    private List<DryerModelBean> data;

    public List<DryerModelBean> getData() {
        return data;
    }
}
