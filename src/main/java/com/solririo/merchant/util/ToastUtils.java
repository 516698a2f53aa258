/*
 * init must run before show(String), which uses the stored application context. The other show
 * takes the caller's context and places the toast by the given gravity with zero offsets.
 * getInstance creates the single instance lazily under a class lock.
 */
package com.solririo.merchant.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局提示，init 时传入 Application
 */
public class ToastUtils {
	private static ToastUtils instance;
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized ToastUtils getInstance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	public void show(String text) {
		Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
	}

	public void show(Context context, int gravity, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
