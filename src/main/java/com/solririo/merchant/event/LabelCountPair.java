/*
 * Pair of a public label string and a public int size, both mutable.
 */
package com.solririo.merchant.event;

/**
 * 由一个字符串和int组合的二元组
 */
public class LabelCountPair {
    public String label;
    public int size;

    public LabelCountPair(String label, int size) {
        this.label = label;
        this.size = size;
    }
}
