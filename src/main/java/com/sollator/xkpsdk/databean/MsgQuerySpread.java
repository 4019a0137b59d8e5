package com.sollator.xkpsdk.databean;

/**
 * 首页推广信息
 */
public class MsgQuerySpread {

    public String SpreadTitle;
    public String SpreadContent;
    public String SpreadPIC;
    public String SpreadURL;
    public String CreaterDT;

    public String getSpreadTitle() {
        return SpreadTitle;
    }

    public void setSpreadTitle(String SpreadTitle) {
        this.SpreadTitle = SpreadTitle;
    }

    public String getSpreadContent() {
        return SpreadContent;
    }

    public void setSpreadContent(String SpreadContent) {
        this.SpreadContent = SpreadContent;
    }

    public String getSpreadPIC() {
        return SpreadPIC;
    }

    public void setSpreadPIC(String SpreadPIC) {
        this.SpreadPIC = SpreadPIC;
    }

    public String getSpreadURL() {
        return SpreadURL;
    }

    public void setSpreadURL(String SpreadURL) {
        this.SpreadURL = SpreadURL;
    }

    public String getCreaterDT() {
        return CreaterDT;
    }

    public void setCreaterDT(String CreaterDT) {
        this.CreaterDT = CreaterDT;
    }

}
