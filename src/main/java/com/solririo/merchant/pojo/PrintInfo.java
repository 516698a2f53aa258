package com.solririo.merchant.pojo;

/** A printer option row: its text and the value saved for it. */
public class PrintInfo {
	private String content;
	private int value;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
