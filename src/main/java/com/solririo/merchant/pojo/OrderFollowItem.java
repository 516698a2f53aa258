/*
 * Plain holder of two strings. time is kept as the given text and not parsed here, and both fields
 * are null until set.
 */
package com.solririo.merchant.pojo;

/** One step of an order's follow-up timeline. */
public class OrderFollowItem {
	private String time;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
