/*
 * Read-only visibility flag for events, fixed at construction with no setter.
 */
package com.solririo.merchant.event;

/**
 *通用的可见性标记
 */
public class VisibleFlagHolder {

	private boolean visible;

	public VisibleFlagHolder(boolean visible) {
		super();
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
