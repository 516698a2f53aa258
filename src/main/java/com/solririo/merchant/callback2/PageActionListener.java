/*
 * Declares a pair of no-argument callbacks marking when a page starts and ends.
 */
package com.solririo.merchant.callback2;

/**
 * 页面回调接口
 */
public interface PageActionListener {
    void onPageStart();
    void onPageEnd();
}
