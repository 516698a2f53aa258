/*
 * Declares a single callback that reports progress as an int named available.
 */
package com.solririo.merchant.callback2;

/**
 * 进度监听
 */
public interface ProgressListener {
    void onProgress(int available);
}
