/*
 * Sets the window's soft-input mode once, in the constructor; both flags are joined with OR in a
 * single call that replaces any earlier mode.
 */
package com.solririo.merchant.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 输入页面的辅助：页面打开时弹出软键盘，键盘弹出时页面随之缩放
 */
public class ActivityHelper {

	public ActivityHelper(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
