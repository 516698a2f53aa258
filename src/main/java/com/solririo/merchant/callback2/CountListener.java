/*
 * Declares a callback that reports a count value after it increases or decreases.
 */
package com.solririo.merchant.callback2;

/**
 * 数量监听
 */
public interface CountListener {
    void onCountIncrease(int count);
    void onCountDecrease(int count);
}
