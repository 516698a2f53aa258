/*
 * Singleton that keeps the count of new takeout orders in the private "tz_count" preferences,
 * written asynchronously with apply.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solririo.merchant.application.BasicApplication;

public class CountPrefs {
	
	protected static CountPrefs instance;

	protected CountPrefs(){
		
	}
	
	public static synchronized CountPrefs getInstance(){
		if(instance==null)
			instance = new CountPrefs();
		return instance;
	}

	private void saveInt(String key, int value) {
		getPrefs().edit().putInt(key, value).apply();
	}
	private int getInt(String key, int def) {
		// Returns 0, not def, for an empty key; the fixed key used in this class is never empty.
		if (TextUtils.isEmpty(key)) return 0;
		return getPrefs().getInt(key, def);
	}
	
	public void saveNewTakeoutCount(int count) {
		saveInt("order_new_takeout", count);
	}
	
	protected SharedPreferences getPrefs() {
		return BasicApplication.getInstance().getSharedPreferences(
		        "tz_count", Context.MODE_PRIVATE);
	}

	public int getNewTakeoutCount() {
		// Reads 0 until saveNewTakeoutCount has run.
		return getInt("order_new_takeout",0);
	}
}
