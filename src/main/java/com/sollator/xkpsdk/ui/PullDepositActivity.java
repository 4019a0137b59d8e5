package com.sollator.xkpsdk.ui;

/**
 * 申请退押金：押金退款是退款申请的一种（押金退款），与 RefundMoneyActivity 相同
 */
public class PullDepositActivity extends RefundMoneyActivity {
}
