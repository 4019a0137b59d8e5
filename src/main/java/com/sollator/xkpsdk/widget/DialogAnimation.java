package com.sollator.xkpsdk.widget;

/**
 * MessageDialog 出现时的动画
 */
public enum DialogAnimation {
    Fadein
}
