/*
 * Describes one food taking part in an activity: the activity and food it links, per-day,
 * per-person and per-order purchase caps, stock counts for the limited sale, two prices and an
 * on/off state. It is a plain Serializable holder with no logic, and every setter stores its
 * argument unchanged.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

/**
 * 参加活动的美食
 *
 */
public class ActivityFoods implements Serializable {

	private Integer activityId;//活动ID
	private Integer dayBuyNum;//一天购买的最多数量
	/**
	 * Primitive int, so it reads 0 until set, while the Integer caps and counts in this class read
	 * null instead.
	 */
	private int discount;//执行价的折扣率
	private Integer foodId;
	private String foodImage;//美食图片
	private String foodName;//美食名称
	private Integer id;
	private String memo;//描述
	private Integer orderBuyNum;//最多秒杀数量
	private Integer personBuyNum;//一个人购买的最多数量
	private Integer saledFoodNum;//已经售出的数量
	/**
	 * sellPrice and specialPrice are float, not BigDecimal as in Activity, so amounts are binary
	 * approximations; 0.1f is stored as about 0.100000001, and sums can drift by small fractions.
	 */
	private float sellPrice;//活动价
	private float specialPrice;//执行价
	/**
	 * Nullable Integer: an unset state reads null, which is neither listed value, and unboxing it
	 * for a comparison throws NullPointerException.
	 */
	private Integer state;//状态（1上线，0下线）
	/**
	 * Not related to saledFoodNum inside this class; neither count is checked against the other
	 * when set.
	 */
	private Integer totalFoodNum;//设置秒杀的数量
	/**
	 * Primitive, so it reads 0 when the type was never set.
	 */
	private int typeId;//类型ID

	public Integer getActivityId() {
		return activityId;
	}

	public Integer getDayBuyNum() {
		return dayBuyNum;
	}

	public int getDiscount() {
		return discount;
	}

	public Integer getFoodId() {
		return foodId;
	}

	public String getFoodImage() {
		return foodImage;
	}

	public String getFoodName() {
		return foodName;
	}

	public Integer getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public Integer getOrderBuyNum() {
		return orderBuyNum;
	}

	public Integer getPersonBuyNum() {
		return personBuyNum;
	}

	public Integer getSaledFoodNum() {
		return saledFoodNum;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public float getSpecialPrice() {
		return specialPrice;
	}

	public Integer getState() {
		return state;
	}

	public Integer getTotalFoodNum() {
		return totalFoodNum;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public void setDayBuyNum(Integer dayBuyNum) {
		this.dayBuyNum = dayBuyNum;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public void setFoodImage(String foodImage) {
		this.foodImage = foodImage;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setOrderBuyNum(Integer orderBuyNum) {
		this.orderBuyNum = orderBuyNum;
	}

	public void setPersonBuyNum(Integer personBuyNum) {
		this.personBuyNum = personBuyNum;
	}

	public void setSaledFoodNum(Integer saledFoodNum) {
		this.saledFoodNum = saledFoodNum;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setSpecialPrice(float specialPrice) {
		this.specialPrice = specialPrice;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setTotalFoodNum(Integer totalFoodNum) {
		this.totalFoodNum = totalFoodNum;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
