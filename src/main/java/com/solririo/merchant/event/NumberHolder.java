/*
 * Read-only event payload wrapping an int number fixed at construction.
 */
package com.solririo.merchant.event;

/**
 * 通用的数值持有器
 */
public class NumberHolder {
    private int number;

    public NumberHolder(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
