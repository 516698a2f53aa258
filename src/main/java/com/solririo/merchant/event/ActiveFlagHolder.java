/*
 * Boolean event payload, fixed at construction and only readable afterwards.
 */
package com.solririo.merchant.event;

/**
 * 通用的布尔值标志持有
 */
public class ActiveFlagHolder {
    private boolean active;

    public ActiveFlagHolder(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
