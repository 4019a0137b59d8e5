package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 推送消息
 */
public class MsgPush implements Serializable {

    public String Pushtitle;
    public String Pushcontent;
    public String ContentTxt;
    public String PushDT;

    public String getPushtitle() {
        return Pushtitle;
    }

    public void setPushtitle(String Pushtitle) {
        this.Pushtitle = Pushtitle;
    }

    public String getPushcontent() {
        return Pushcontent;
    }

    public void setPushcontent(String Pushcontent) {
        this.Pushcontent = Pushcontent;
    }

    public String getContentTxt() {
        return ContentTxt;
    }

    public void setContentTxt(String ContentTxt) {
        this.ContentTxt = ContentTxt;
    }

    public String getPushDT() {
        return PushDT;
    }

    public void setPushDT(String PushDT) {
        this.PushDT = PushDT;
    }

}
