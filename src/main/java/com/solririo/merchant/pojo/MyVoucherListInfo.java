/*
 * Holds one voucher entry as a serializable bean: ids, a state code, three long timestamps, four
 * amounts as doubles, text fields and the list of shops it applies to. Getters and setters pass
 * values through untouched, and isCanUse derives a boolean from the state code.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class MyVoucherListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int state;
	/**
	 * Timestamps are primitive longs, so an unset value reads as 0 rather than null.
	 */
	private long createTime;
	private long validBeginTime;
	private long validEndTime;

	/**
	 * Amounts are binary doubles, so 0.1 plus 0.2 gives 0.30000000000000004; round before display
	 * or comparison.
	 */
	private double conditionPrice;
	private double discountAmount;
	private double originalPrice;
	private double buyMoney;
	private String couponsContent;

	private int activityId;
	private String typeName;
	/**
	 * Shop ids are kept as one string alongside the shops list, and nothing in this class keeps
	 * the two in step.
	 */
	private String useShopIds;
	private String couponsName;
	private String couponsImage;
	/**
	 * Typed as ArrayList, so the setter needs that concrete class rather than any List. It is null
	 * when never set.
	 */
	private ArrayList<VoucherShopItem> shops;
	public int getActivityId() {
		return activityId;
	}
	public double getBuyMoney() {
		return buyMoney;
	}
	public double getConditionPrice() {
		return conditionPrice;
	}
	public String getCouponsContent() {
		return couponsContent;
	}
	public String getCouponsImage() {
		return couponsImage;
	}
	public String getCouponsName() {
		return couponsName;
	}
	public long getCreateTime() {
		return createTime;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public int getId() {
		return id;
	}
	public double getOriginalPrice() {
		return originalPrice;
	}
	public ArrayList<VoucherShopItem> getShops() {
		return shops;
	}
	public int getState() {
		return state;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getUseShopIds() {
		return useShopIds;
	}
	public long getValidBeginTime() {
		return validBeginTime;
	}
	public long getValidEndTime() {
		return validEndTime;
	}
	/**
	 * True only when state equals exactly 100. Every other value gives false, including the
	 * default 0 of an unset object.
	 */
	public boolean isCanUse() {
		return state == 100;
	}
	
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public void setBuyMoney(double buyMoney) {
		this.buyMoney = buyMoney;
	}
	public void setConditionPrice(double conditionPrice) {
		this.conditionPrice = conditionPrice;
	}
	public void setCouponsContent(String couponsContent) {
		this.couponsContent = couponsContent;
	}
	public void setCouponsImage(String couponsImage) {
		this.couponsImage = couponsImage;
	}
	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setShops(ArrayList<VoucherShopItem> shops) {
		this.shops = shops;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setUseShopIds(String useShopIds) {
		this.useShopIds = useShopIds;
	}
	public void setValidBeginTime(long validBeginTime) {
		this.validBeginTime = validBeginTime;
	}
	public void setValidEndTime(long validEndTime) {
		this.validEndTime = validEndTime;
	}
	
}
