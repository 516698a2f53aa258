/*
 * Turns off the closing animation of BaseActivity for its subclasses and gives them an empty retry
 * handler.
 */
package com.solririo.merchant.base;

import android.os.Bundle;
import android.view.Window;

/**
 * 禁用finish页面动画的页面基类
 */
public abstract class NoFinishAnimActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRetry() {

    }

    /**
     * finish checks this hook, so no transition is requested when the page closes.
     */
    @Override
    protected boolean shouldAnimateFinish() {
        return false;
    }
}
