/*
 * Holds four string fields with no logic. The isClose field has two getter spellings, getIsClose
 * and getIsclose, and two setter spellings, setIsClose and setIsclose. All four read or write the
 * same field, so either name works.
 */
package com.solririo.merchant.pojo;

public class Tips {

	private String account;
	private String isClose;
	private String activitity;
	private String comment;

	public String getAccount() {
		return account;
	}

	public String getActivitity() {
		return activitity;
	}

	public String getComment() {
		return comment;
	}

	public String getIsClose() {
		return isClose;
	}

	public String getIsclose() {
		return isClose;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setActivitity(String activitity) {
		this.activitity = activitity;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setIsClose(String isclose) {
		this.isClose = isclose;
	}

	public void setIsclose(String isclose) {
		this.isClose = isclose;
	}

}
