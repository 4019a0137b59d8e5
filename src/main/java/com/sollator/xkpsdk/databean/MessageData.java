package com.sollator.xkpsdk.databean;

/**
 * 消息
 */
public class MessageData {

    public String message_content;

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

}
