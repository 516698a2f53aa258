package com.solririo.merchant.event;

/**
 * 不带数据的事件
 */
public class VoidEvent {
}
