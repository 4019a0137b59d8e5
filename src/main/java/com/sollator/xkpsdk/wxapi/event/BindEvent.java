package com.sollator.xkpsdk.wxapi.event;

/**
 * 微信登录绑定完成的事件（EventBus）
 */
public class BindEvent {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
