/*
 * Declares a single callback that reports a changed status as an int code.
 */
package com.solririo.merchant.callback2;

/**
 * 状态监听
 */
public interface StatusListener {
    void onStatusChanged(int status);
}
