package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 押金列表（pDeposit 应答）
 */
public class DespoitResult extends BaseEntity {

    private List<DespoitBean> data;

    public List<DespoitBean> getData() {
        return data;
    }
}
