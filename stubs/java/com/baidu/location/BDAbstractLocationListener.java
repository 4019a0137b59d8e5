package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the listener base class the app extends.
 */
public abstract class BDAbstractLocationListener implements BDLocationListener {
}
