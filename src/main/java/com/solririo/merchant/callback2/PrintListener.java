/*
 * Declares a single callback that delivers a print type code together with its PrintInfo.
 */
package com.solririo.merchant.callback2;

import com.solririo.merchant.pojo.PrintInfo;

/**
 * 打印监听
 */
public interface PrintListener {
    void onPrintInfo(int printType, PrintInfo printInfo);
}
