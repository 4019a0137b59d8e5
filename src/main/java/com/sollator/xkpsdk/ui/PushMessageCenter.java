package com.sollator.xkpsdk.ui;

/**
 * 首页推送消息入口打开的消息中心，与 MessageCenterActivity 相同
 */
public class PushMessageCenter extends MessageCenterActivity {
}
