/*
 * Holds a reply made of an error_code and a message string plus a nested DataEntity with card and
 * room details. There are only getters and setters, with no computation or validation.
 */
package com.sollator.xkpsdk.response;

public class AirCardCountEntity {

    /**
     * Stays null until setData is called, so callers must check it before reading nested values.
     */
    private DataEntity data;
    private String error_code;
    private String message;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * DataEntity is a non-static inner class. Each instance keeps a reference to an enclosing
     * AirCardCountEntity and must be created through one, as in outer.new DataEntity().
     */
    public class DataEntity {

        /**
         * endDT and saveDT are kept as raw strings; nothing here parses or checks their format.
         */
        private String endDT;
        private String saveDT;
        /**
         * The counts are primitive ints that read 0 when never set, so an unset value cannot be
         * told from a real zero.
         */
        private int roomPersons;
        private int needCards;
        private String mixKindName;
        private int mixKingId;
        private String typeName;

        public String getEndDT() {
            return endDT;
        }

        public void setEndDT(String endDT) {
            this.endDT = endDT;
        }

        public String getSaveDT() {
            return saveDT;
        }

        public void setSaveDT(String saveDT) {
            this.saveDT = saveDT;
        }

        public void setRoomPersons(int roomPersons) {
            this.roomPersons = roomPersons;
        }

        public void setNeedCards(int needCards) {
            this.needCards = needCards;
        }

        public int getRoomPersons() {
            return roomPersons;
        }

        public int getNeedCards() {
            return needCards;
        }

        public String getMixKindName() {
            return mixKindName;
        }

        public void setMixKindName(String mixKindName) {
            this.mixKindName = mixKindName;
        }

        public int getMixKingId() {
            return mixKingId;
        }

        public void setMixKingId(int mixKingId) {
            this.mixKingId = mixKingId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
