/*
 * Describes one member level: a name and remark, an experience range given by a start and an end
 * value, a return amount, a refund time setting and a creation time. All numeric fields are
 * primitives, so an unset value reads as 0 rather than null.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class MemberLevel implements Serializable {
	private int id;
	private String levelName;
	/**
	 * Held as a raw long rather than a Date; its unit is whatever the writing code puts in.
	 */
	private long createTime;
	private String remark;
	/**
	 * Start and end are plain ints with no check that start is not above end; whether the bounds
	 * are inclusive is decided by the code that compares against them.
	 */
	private int startExperience;
	private int endExperience;
	private int returnAmount;
	private int unconditionalRefundTime;
	public long getCreateTime() {
		return createTime;
	}
	public int getEndExperience() {
		return endExperience;
	}
	public int getId() {
		return id;
	}
	public String getLevelName() {
		return levelName;
	}
	public String getRemark() {
		return remark;
	}
	public int getReturnAmount() {
		return returnAmount;
	}
	public int getStartExperience() {
		return startExperience;
	}
	public int getUnconditionalRefundTime() {
		return unconditionalRefundTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setEndExperience(int endExperience) {
		this.endExperience = endExperience;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setReturnAmount(int returnAmount) {
		this.returnAmount = returnAmount;
	}
	public void setStartExperience(int startExperience) {
		this.startExperience = startExperience;
	}
	public void setUnconditionalRefundTime(int unconditionalRefundTime) {
		this.unconditionalRefundTime = unconditionalRefundTime;
	}
}
