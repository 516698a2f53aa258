/*
 * Declares a single no-argument callback fired when an item is clicked.
 */
package com.solririo.merchant.callback2;

/**
 * Item点击接口
 */
public interface ItemClickListener {
    void onItemClick();
}
