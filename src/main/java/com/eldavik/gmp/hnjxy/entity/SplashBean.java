package com.eldavik.gmp.hnjxy.entity;

/**
 * 启动页：the splash the service has for the app's start (SY_QD001). The app only needs to know
 * that there is one.
 */
public class SplashBean {
}
