/*
 * Declares two no-argument callbacks, one for switching a state on and one for off.
 */
package com.solririo.merchant.callback2;

/**
 * 状态监听
 */
public interface StateListener {
    void onStateOn();
    void onStateOff();
}
