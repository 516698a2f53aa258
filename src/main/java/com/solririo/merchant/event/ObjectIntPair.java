/*
 * Holds an Object and an int, both private and set only through the constructor.
 */
package com.solririo.merchant.event;

/**
 * 通用的，由一个Object和int组合的二元组
 */
public class ObjectIntPair {
    private Object first;
    private int second;

    public ObjectIntPair(Object first, int second) {
        this.first = first;
        this.second = second;
    }
}
