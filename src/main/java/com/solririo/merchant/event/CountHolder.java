/*
 * Event payload wrapping an int set at construction, which subclasses can reach directly.
 */
package com.solririo.merchant.event;

/**
 * 通用的整数持有器
 */
public class CountHolder {
    protected int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
