/*
 * Static logging gate: each method returns at once when enabled is false. logDebug and logObject
 * first log the caller's file name and line, taken from a new stack trace, then the message.
 * logWithTag logs under the tag the caller passes, and logObject always uses its own fixed tag.
 */
package com.solririo.merchant.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Formatter;

public class Logger {
	public static boolean enabled = true;
	public static String tag = "lg";

	public static void logDebug(String text) {
		if(!enabled){
			return;
		}
		// Index 1 is the method that called this one, since index 0 is this method itself.
		StackTraceElement element = new Throwable().getStackTrace()[1];
		Log.w(tag, element.getFileName() + ": Line "
				+ element.getLineNumber() + "。");
		Log.d(tag, text);
	}

	public static void logError(String text) {
		if(!enabled){
			return;
		}
		Log.e(tag, text);
	}

	public static void logWithTag(String tag, Object text) {
		if(!enabled){
			return;
		}
		// A null text throws here.
		Log.w(tag, text.toString());
	}
	public static void printObject(Object text) {
		if(!enabled){
			return;
		}
		System.out.println(text);
	}


	public static void logObject(Object text) {
		if(!enabled){
			return;
		}
		StackTraceElement element = new Throwable().getStackTrace()[1];
		Log.w("renk", element.getFileName() + ": Line "
				+ element.getLineNumber() + "。");

		// Non-null values print through toString, and null prints the fixed empty-content message.
		if(null!=text){
			Log.e("renk", text.toString());
		}else if(text instanceof JSONObject){
			JSONObject jsonObj = (JSONObject)text;
			Log.e("renk", jsonObj.toJSONString());
		}else {
			Log.e("renk", "打印内容为空！");
		}

	}

	/**
	 * Each thread gets its own FormatHolder on its first get(), and that Formatter writes into the
	 * holder's own builder.
	 */
	private static final ThreadLocal<FormatHolder> formatterHolder = new ThreadLocal<FormatHolder>() {
		protected FormatHolder initialValue() {
			return createFormatHolder();
		}
	};

	private static FormatHolder createFormatHolder() {
		return new FormatHolder();
	}


	private static class FormatHolder {
		private StringBuilder builder = new StringBuilder();
		private Formatter formatter = new Formatter(builder);
	}
}
