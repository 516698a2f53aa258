/*
 * Declares a single callback that delivers a changed time as a long value.
 */
package com.solririo.merchant.callback2;

/**
 * Time监听
 */
public interface TimeListener {
    void onTimeChanged(long time);
}
