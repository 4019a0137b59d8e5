/*
 * Holds a reply with error_code, message, two integer lead-money amounts and a nested DataEntity
 * of consumption parameters. Those parameters are rates, minimum money and time, charge unit and
 * method, status ids, a use count, a signature and a downData string. Every member is a plain
 * field with a getter and setter. Nothing computes, converts or validates values, so units and
 * meanings are whatever the caller stores.
 */
package com.sollator.xkpsdk.response;

public class DownFateEntity {

    private DataEntity data;
    private String error_code;
    private String message;
    /**
     * LeadMoneyReal and LeadMoneyGiven sit on the outer object, not inside DataEntity. They are
     * primitive ints that read 0 when never set.
     */
    private int LeadMoneyReal;
    private int LeadMoneyGiven;

    /**
     * The parameter has the same capitalised name as the field, so this.LeadMoneyReal is needed to
     * assign the field rather than the parameter to itself.
     */
    public void setLeadMoneyReal(int LeadMoneyReal) {
        this.LeadMoneyReal = LeadMoneyReal;
    }

    public void setLeadMoneyGiven(int LeadMoneyGiven) {
        this.LeadMoneyGiven = LeadMoneyGiven;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLeadMoneyReal() {
        return LeadMoneyReal;
    }

    public int getLeadMoneyGiven() {
        return LeadMoneyGiven;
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
     * DataEntity is a non-static inner class, so each instance is tied to an enclosing
     * DownFateEntity and needs one to be created.
     */
    public class DataEntity {

        /**
         * ConsumeDT stays an unparsed string, and no date format is enforced here.
         */
        private String ConsumeDT;
        private int ParaTypeID;
        private int DevStatusID;
        private int AccStatusID;
        /**
         * All numeric settings are int, so fractional amounts cannot be stored, and any field left
         * unset reads 0.
         */
        private int Rate2;
        private int Rate1;
        private int MinMoney;
        private int Rate3;
        private int AutoDisConTime;
        private int UseCount;
        private int MinChargeUnit;
        private int MinTime;
        private int PerMoney;
        private int ChargeMethod;
        /**
         * signature and downData are stored and returned exactly as given; nothing in this class
         * checks or decodes them.
         */
        private String signature;
        private String downData;

        public void setRate1(int Rate1) {
            this.Rate1 = Rate1;
        }

        public void setMinMoney(int MinMoney) {
            this.MinMoney = MinMoney;
        }

        public void setRate3(int Rate3) {
            this.Rate3 = Rate3;
        }

        /**
         * Here the parameter is lower-case rate2, so the bare name Rate2 already refers to the
         * field and no this. prefix is needed.
         */
        public void setRate2(int rate2) {
            Rate2 = rate2;
        }

        public void setDownData(String downData) {
            this.downData = downData;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setAutoDisConTime(int AutoDisConTime) {
            this.AutoDisConTime = AutoDisConTime;
        }

        public void setUseCount(int UseCount) {
            this.UseCount = UseCount;
        }

        public void setMinChargeUnit(int MinChargeUnit) {
            this.MinChargeUnit = MinChargeUnit;
        }

        public void setAccStatusID(int AccStatusID) {
            this.AccStatusID = AccStatusID;
        }

        public void setParaTypeID(int ParaTypeID) {
            this.ParaTypeID = ParaTypeID;
        }

        public void setPerMoney(int PerMoney) {
            this.PerMoney = PerMoney;
        }

        public void setConsumeDT(String ConsumeDT) {
            this.ConsumeDT = ConsumeDT;
        }

        public void setChargeMethod(int ChargeMethod) {
            this.ChargeMethod = ChargeMethod;
        }

        public void setDevStatusID(int DevStatusID) {
            this.DevStatusID = DevStatusID;
        }

        public void setMinTime(int MinTime) {
            this.MinTime = MinTime;
        }

        public int getRate1() {
            return Rate1;
        }

        public int getMinMoney() {
            return MinMoney;
        }

        public int getRate3() {
            return Rate3;
        }

        public int getRate2() {
            return Rate2;
        }

        public String getDownData() {
            return downData;
        }

        public String getSignature() {
            return signature;
        }

        public int getAutoDisConTime() {
            return AutoDisConTime;
        }

        public int getUseCount() {
            return UseCount;
        }

        public int getMinChargeUnit() {
            return MinChargeUnit;
        }

        public int getAccStatusID() {
            return AccStatusID;
        }

        public int getParaTypeID() {
            return ParaTypeID;
        }

        public int getPerMoney() {
            return PerMoney;
        }

        public String getConsumeDT() {
            return ConsumeDT;
        }

        public int getChargeMethod() {
            return ChargeMethod;
        }

        public int getDevStatusID() {
            return DevStatusID;
        }

        public int getMinTime() {
            return MinTime;
        }
    }
}
