package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 我的卡包（月卡）列表
 */
public class CardPackageResult extends BaseEntity {

    private List<CardpakageMine> data;

    public List<CardpakageMine> getData() {
        return data;
    }
}
