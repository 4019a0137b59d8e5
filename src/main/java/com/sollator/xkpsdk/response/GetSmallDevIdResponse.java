/*
 * Wraps a list of DeviceTypeInfo entries in a nested Data, on top of the BaseEntity fields.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

import com.sollator.xkpsdk.databean.DeviceTypeInfo;

import java.util.List;

public class GetSmallDevIdResponse extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // Data does not override toString, so data prints in Object's default class-and-hash form,
        // or as null when unset.
        return "OpenOrCloseCodeResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Data is a non-static inner class, so each instance needs an enclosing GetSmallDevIdResponse.
     */
    public class Data {
        private List<DeviceTypeInfo> pddList;

        public List<DeviceTypeInfo> getPddList() {
            return pddList;
        }

        public void setPddList(List<DeviceTypeInfo> pddList) {
            this.pddList = pddList;
        }
    }
}
