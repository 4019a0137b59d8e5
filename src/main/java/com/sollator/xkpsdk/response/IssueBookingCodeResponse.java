package com.sollator.xkpsdk.response;

/**
 * 下发预约码的应答
 */
public class IssueBookingCodeResponse extends BaseEntity {
}
