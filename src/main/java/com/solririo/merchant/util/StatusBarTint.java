/*
 * Holds the activity and an enabled flag. setTintColor changes the status bar only if
 * setStatusBarTintEnabled(true) or setTintEnabled(true) was called first and the device runs API
 * 21 or later; otherwise it does nothing. setTintResource resolves the colour resource and then
 * takes the same path.
 */
package com.solririo.merchant.util;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色
 */
public class StatusBarTint {
	private final Activity activity;
	private boolean enabled;

	public StatusBarTint(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTintEnabled(boolean enabled) {
		setStatusBarTintEnabled(enabled);
	}

	public void setTintColor(int color) {
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}

	public void setTintResource(int colorRes) {
		setTintColor(activity.getResources().getColor(colorRes));
	}
}
