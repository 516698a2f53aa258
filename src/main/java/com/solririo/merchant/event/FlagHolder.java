/*
 * Boolean payload whose flag is public and can be changed after construction.
 */
package com.solririo.merchant.event;

/**
 * 通用的布尔值标志持有
 */
public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
