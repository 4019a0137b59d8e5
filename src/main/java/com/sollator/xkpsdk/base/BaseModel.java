package com.sollator.xkpsdk.base;

/**
 * Model基类
 */
public interface BaseModel {
}
