/*
 * Holds a keyword together with a times value, and both are strings.
 */
package com.solririo.merchant.pojo;

public class SearchKeyWordInfo {
	private String keywords;
	private String times;

	public String getKeywords() {
		return keywords;
	}

	public String getTimes() {
		return times;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	@Override
	public String toString() {
		// The printed label is "SearchKeyWord", which differs from the class name.
		return "SearchKeyWord [keywords=" + keywords + ", times=" + times + "]";
	}
}
