package com.solririo.merchant.callback2;

/**
 * 生命周期监听
 */
public interface LifecycleListener {
    void onStart();
    void onStop();
    void onRelease();
}
