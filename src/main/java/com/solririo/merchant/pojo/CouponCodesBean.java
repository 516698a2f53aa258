/*
 * Holds one coupon code record: buy price, cancel status, status text, use time, deal start time,
 * deal title, deal value and verification details. Setters store values unchanged, and no field is
 * checked.
 */
package com.solririo.merchant.pojo;

public class CouponCodesBean {


	/**
	 * couponBuyPrice : 9.9 卖出的价格
	 * couponCancelStatus : 2
	 * couponCode : 307502015163
	 * couponStatusDesc : 未使用
	 * couponUseTime :
	 * dealBeginTime : 1335197788000
	 * dealTitle : 全国包邮 正品猩家猪丹颜保养品  3套送24件
	 * dealValue : 19800  商品的原价
	 * verifyAcct :
	 * verifyType : 0
	 */

	private double couponBuyPrice;
	/**
	 * An int code whose meanings this class does not define.
	 */
	private int couponCancelStatus;
	private String couponCode;
	private String couponStatusDesc;
	private String couponUseTime;
	/**
	 * Kept as a String, so callers must parse it before using it as a number or time.
	 */
	private String dealBeginTime;
	private String dealTitle;
	/**
	 * An int, unlike couponBuyPrice, which is a double. Integer division on it truncates, so 19850
	 * / 100 gives 198.
	 */
	private int dealValue;
	private String verifyAcct;
	/**
	 * A String here although the sample above shows a digit. couponUseTime and verifyAcct may also
	 * arrive empty.
	 */
	private String verifyType;

	public double getCouponBuyPrice() {
		return couponBuyPrice;
	}

	public void setCouponBuyPrice(double couponBuyPrice) {
		this.couponBuyPrice = couponBuyPrice;
	}

	public int getCouponCancelStatus() {
		return couponCancelStatus;
	}

	public void setCouponCancelStatus(int couponCancelStatus) {
		this.couponCancelStatus = couponCancelStatus;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponStatusDesc() {
		return couponStatusDesc;
	}

	public void setCouponStatusDesc(String couponStatusDesc) {
		this.couponStatusDesc = couponStatusDesc;
	}

	public String getCouponUseTime() {
		return couponUseTime;
	}

	public void setCouponUseTime(String couponUseTime) {
		this.couponUseTime = couponUseTime;
	}

	public String getDealBeginTime() {
		return dealBeginTime;
	}

	public void setDealBeginTime(String dealBeginTime) {
		this.dealBeginTime = dealBeginTime;
	}

	public String getDealTitle() {
		return dealTitle;
	}

	public void setDealTitle(String dealTitle) {
		this.dealTitle = dealTitle;
	}

	public int getDealValue() {
		return dealValue;
	}

	public void setDealValue(int dealValue) {
		this.dealValue = dealValue;
	}

	public String getVerifyAcct() {
		return verifyAcct;
	}

	public void setVerifyAcct(String verifyAcct) {
		this.verifyAcct = verifyAcct;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}
}
