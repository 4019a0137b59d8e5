package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 充值套餐（czquery 应答）
 */
public class Recghangebean extends BaseEntity {

    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    /** 一个充值金额 */
    public static class Item {
        private String czvalue;

        public String getCzvalue() {
            return czvalue;
        }
    }
}
