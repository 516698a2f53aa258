/*
 * Holds one shop activity record as a Serializable bean with descriptive text, prices, an audit
 * status, a validity window and several string-encoded day, week and time schemes. Callers fill it
 * through the setters and read it back through the getters, and nothing is computed. Eight String
 * setters trim their input and keep null as null. The other five String fields, failReason,
 * foodIds, statusInfo, weekScheme and withoutDay, are stored exactly as passed, so surrounding
 * blanks survive only in those five.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Activity implements Serializable {

	/**
	 * Fixed serialization version; if it changes, previously serialized Activity data fails to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String activityContent;//活动内容（描述）
	private String activityHtml;//活动正文
	private String activityImage; // '活动图片',
	/**
	 * BigDecimal keeps money exact, but it stays null until set, so arithmetic on this or
	 * conditionPrice needs a null check first.
	 */
	private BigDecimal activityPrice;//活动价
	private String activityTitle;//活动标题
	private String activityType;//活动类型代码
	private BigDecimal conditionPrice;//满足条件金额
	private String dateScheme;//其中的增减日期方案（即哪几天参加，暂时考虑以间隔天数分开，之后为增减日期分开）
	/**
	 * Primitive int, so an instance never given a discount reads 0 rather than null, and an unset
	 * rate cannot be told from a real 0.
	 */
	private int discount;//折扣率
	private String failReason;//拒绝理由
	/**
	 * Kept as one String rather than a list; any splitting into single food IDs happens outside
	 * this class.
	 */
	private String foodIds;
	private String giftContent;//赠送内容
	private Integer id; // '主键',
	/**
	 * The Integer flags from here on can be null when unset, and unboxing one, for example in a
	 * comparison with an int literal, then throws NullPointerException.
	 */
	private Integer isCountPrice;//是否计价
	private Integer isExclude;//是否不和其他活动同时享用
	/**
	 * Primitive, so it defaults to 0 when never set, unlike the nullable Integer flags around it.
	 */
	private int isJoin;//是否存在参与活动（是否可用）
	private Integer isLoop;//是否由固定日期星期组成的方案（循环，0：不是，1：是）
	private Integer isMobile;//（留出绑定用户数据）
	private Integer isShow;//是否显示（0：不显示，1：显示）
	private Integer personJoinTimes;//每人可参与次数
	private Integer shopId;//参与活动的商铺ID
	private Integer sort;//排序字段
	/**
	 * A new instance reads 0 here, which is none of the three listed audit codes.
	 */
	private int status;//审核状态 ( 1：未审核、2审核通过、3审核拒绝)
	private String statusInfo;//审核拒绝理由
	private String timeScheme;//其中的增减时间段方案
	private Date validBeginTime; // '有效期开始时间',
	private Date validEndTime; // '有效期结束时间',
	private String weekScheme;//参与的星期方案
	private String withoutDay;//其中的增减间隔日期方案(即哪几天不参加)
	public String getActivityContent() {
		return activityContent;
	}

	public String getActivityHtml() {
		return activityHtml;
	}

	public String getActivityImage() {
		return activityImage;
	}

	public BigDecimal getActivityPrice() {
		return activityPrice;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getActivityType() {
		return activityType;
	}

	public BigDecimal getConditionPrice() {
		return conditionPrice;
	}

	public String getDateScheme() {
		return dateScheme;
	}

	public int getDiscount() {
		return discount;
	}

	public String getFailReason() {
		return failReason;
	}

	public String getFoodIds() {
		return foodIds;
	}

	public String getGiftContent() {
		return giftContent;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsCountPrice() {
		return isCountPrice;
	}

	public Integer getIsExclude() {
		return isExclude;
	}

	public int getIsJoin() {
		return isJoin;
	}

	public Integer getIsLoop() {
		return isLoop;
	}

	public Integer getIsMobile() {
		return isMobile;
	}

	public Integer getIsShow() {
		return isShow;
	}

	public Integer getPersonJoinTimes() {
		return personJoinTimes;
	}

	public Integer getShopId() {
		return shopId;
	}

	public Integer getSort() {
		return sort;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public String getTimeScheme() {
		return timeScheme;
	}

	public Date getValidBeginTime() {
		return validBeginTime;
	}

	public Date getValidEndTime() {
		return validEndTime;
	}

	public String getWeekScheme() {
		return weekScheme;
	}

	public String getWithoutDay() {
		return withoutDay;
	}

	public void setActivityContent(String activityContent) {
		// Trims surrounding whitespace: "  spring sale " is stored as "spring sale", a blank "   "
		// becomes the empty string, and null stays null instead of throwing.
		this.activityContent = activityContent == null ? null : activityContent.trim();
	}

	public void setActivityHtml(String activityHtml) {
		this.activityHtml = activityHtml == null ? null : activityHtml.trim();
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage == null ? null : activityImage.trim();
	}

	public void setActivityPrice(BigDecimal activityPrice) {
		this.activityPrice = activityPrice;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle == null ? null : activityTitle.trim();
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType == null ? null : activityType.trim();
	}

	public void setConditionPrice(BigDecimal conditionPrice) {
		this.conditionPrice = conditionPrice;
	}

	public void setDateScheme(String dateScheme) {
		this.dateScheme = dateScheme == null ? null : dateScheme.trim();
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public void setFailReason(String failReason) {
		// Stored untrimmed, unlike the text setters above, so leading or trailing spaces in the
		// reason are kept; statusInfo and foodIds behave the same way.
		this.failReason = failReason;
	}

	public void setFoodIds(String foodIds) {
		this.foodIds = foodIds;
	}

	public void setGiftContent(String giftContent) {
		this.giftContent = giftContent == null ? null : giftContent.trim();
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsCountPrice(Integer isCountPrice) {
		this.isCountPrice = isCountPrice;
	}

	public void setIsExclude(Integer isExclude) {
		this.isExclude = isExclude;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public void setIsLoop(Integer isLoop) {
		this.isLoop = isLoop;
	}

	public void setIsMobile(Integer isMobile) {
		this.isMobile = isMobile;
	}

	public void setIsShow(Integer isShow) {
		this.isShow = isShow;
	}

	public void setPersonJoinTimes(Integer personJoinTimes) {
		this.personJoinTimes = personJoinTimes;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public void setTimeScheme(String timeScheme) {
		this.timeScheme = timeScheme == null ? null : timeScheme.trim();
	}

	public void setValidBeginTime(Date validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public void setValidEndTime(Date validEndTime) {
		this.validEndTime = validEndTime;
	}

	public void setWeekScheme(String weekScheme) {
		// Stored as passed with no trim, although dateScheme and timeScheme are trimmed, so the
		// scheme strings may differ in surrounding whitespace.
		this.weekScheme = weekScheme;
	}

	public void setWithoutDay(String withoutDay) {
		this.withoutDay = withoutDay;
	}
}
