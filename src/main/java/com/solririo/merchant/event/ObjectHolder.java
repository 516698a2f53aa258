/*
 * Read-only payload wrapping any Object; callers must cast what getValue returns.
 */
package com.solririo.merchant.event;

/**
 * 通用的对象持有
 */
public class ObjectHolder {
    private Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
