/*
 * Holds one membership level: name, icon, remark, an experience range from startExperience to
 * endExperience, an int return amount, an int refund time and a creation time. Unlike the other
 * beans here, it does not implement Serializable.
 */
package com.solririo.merchant.pojo;

public class VipLevelBean {
	private int id;
	private long createTime;
	private String icon;
	/**
	 * No code ties endExperience to startExperience, so any pair is accepted as set, including an
	 * end below the start.
	 */
	private int endExperience;
	private int unconditionalRefundTime;
	private String levelName;
	private int returnAmount;
	private String remark;
	private String shopMemberId;
	private int startExperience;

	public long getCreateTime() {
		return createTime;
	}

	public int getEndExperience() {
		return endExperience;
	}

	public String getIcon() {
		return icon;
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

	public String getShopMemberId() {
		return shopMemberId;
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

	public void setIcon(String icon) {
		this.icon = icon;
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

	public void setShopMemberId(String shopMemberId) {
		this.shopMemberId = shopMemberId;
	}

	public void setStartExperience(int startExperience) {
		this.startExperience = startExperience;
	}

	public void setUnconditionalRefundTime(int unconditionalRefundTime) {
		this.unconditionalRefundTime = unconditionalRefundTime;
	}

}
