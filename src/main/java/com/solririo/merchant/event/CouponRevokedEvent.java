package com.solririo.merchant.event;

/**
 * 团购券撤销成功后发出的事件
 */
public class CouponRevokedEvent {
}
