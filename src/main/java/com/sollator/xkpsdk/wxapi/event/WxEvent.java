package com.sollator.xkpsdk.wxapi.event;

/**
 * 第三方账号绑定完成的事件（EventBus）
 */
public class WxEvent {

    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
