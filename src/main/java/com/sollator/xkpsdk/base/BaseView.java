package com.sollator.xkpsdk.base;

/**
 * View基类
 */
public interface BaseView {
}
