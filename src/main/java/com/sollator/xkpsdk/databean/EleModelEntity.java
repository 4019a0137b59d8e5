package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 充电模式列表（xyms 应答）
 */
public class EleModelEntity extends BaseEntity {

    private List<EleModelBean> data;

    public List<EleModelBean> getData() {
        return data;
    }
}
