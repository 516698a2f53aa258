/*
 * Stores one keyword record with its id, creation time, result count and times count, plus
 * getters, setters and a toString that prints every field. It is Serializable, and all numeric
 * fields are primitives that default to 0.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class SearchLenoveInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * createTime is a long rather than a Date, and nothing here fixes its unit.
	 */
	private long createTime;
	private int id;
	private String keywords;
	private int resultNumber;
	private int times;

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getKeywords() {
		return keywords;
	}

	public int getResultNumber() {
		return resultNumber;
	}

	public int getTimes() {
		return times;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setResultNumber(int resultNumber) {
		this.resultNumber = resultNumber;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	@Override
	public String toString() {
		return "SearchLenoveInfo [createTime=" + createTime + ", id=" + id + ", keywords=" + keywords + ", resultNumber=" + resultNumber
				+ ", times=" + times + "]";
	}
}
