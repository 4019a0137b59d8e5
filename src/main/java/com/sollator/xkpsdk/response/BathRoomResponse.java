package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BathRoomInfo;
import java.util.List;

/**
 * 澡堂列表（findBathRooms 应答）
 */
public class BathRoomResponse extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    /** 澡堂 */
    public static class Data {
        private List<BathRoomInfo> list;

        public List<BathRoomInfo> getList() {
            return list;
        }
    }
}
