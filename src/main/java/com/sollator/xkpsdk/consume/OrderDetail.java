/*
 * Holds the data for one order as sixteen mutable fields, set either all at once through the full
 * constructor or one by one through the setters after the empty constructor. Nothing here checks
 * or derives values; each getter returns exactly what was last stored, and the times stay as
 * strings with no parsing.
 */
package com.sollator.xkpsdk.consume;

public class OrderDetail {

    /**
     * The only boxed field, so unlike the int fields it can be null and starts as null after the
     * no-arg constructor.
     */
    private Long orderId;
    private int devType;
    private int count;
    private int duration;
    private int price;
    private String title;
    private String content;
    private String address;
    private int state;
    private String startTime;
    private String endTime;
    private String remark;
    private int level;
    private String code;
    private int flag;
    private int index;


    /**
     * Arguments are assigned purely by position. Several neighbours share a type (count, duration
     * and price are all int; title, content and address are all String), so a call that swaps two
     * of them still compiles and stores the values in the wrong fields.
     */
    public OrderDetail(Long orderId, int devType, int count, int duration, int price, String title, String content, String address,
                       int state, String startTime, String endTime, String remark, int level, String
                               code, int flag, int index) {
        this.orderId = orderId;
        this.devType = devType;
        this.count = count;
        this.duration = duration;
        this.price = price;
        this.title = title;
        this.content = content;
        this.address = address;
        this.state = state;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
        this.level = level;
        this.code = code;
        this.flag = flag;
        this.index = index;
    }

    /**
     * Leaves every int field at 0 and every String and orderId at null until a setter runs, so
     * readers must treat 0 and null as unset.
     */
    public OrderDetail() {

    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
