package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BathWaterMeterInfo;
import java.util.List;

/**
 * 澡堂的水表（findBathWaterMeter 应答）
 */
public class FindBathWaterMeterResponse extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    /** 水表和空闲、使用中的数量 */
    public static class Data {
        private List<BathWaterMeterInfo> list;
        private int freeCount;
        private int useCount;

        public List<BathWaterMeterInfo> getList() {
            return list;
        }

        public int getFreeCount() {
            return freeCount;
        }

        public int getUseCount() {
            return useCount;
        }
    }
}
