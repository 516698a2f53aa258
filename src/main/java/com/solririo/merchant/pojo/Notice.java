/*
 * Holds one announcement as a serializable bean, scoped by city, circle and shop ids. It carries a
 * title, image reference, type, display order, time window and state. MerchantShop keeps a list of
 * these as its notices. Only setTitle and setNoticeUrl trim their input; the other setters store
 * values unchanged.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * Declares no toString, so printing it shows Object's class name and hash code.
 * MerchantShop.toString prints its notices list this way.
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 公告ID
	 */
	private Integer id;

	/**
	 * 城市ID
	 */
	private Integer cityId;

	/**
	 * 商圈ID
	 */
	private Integer circleId;

	/**
	 * 公告标题
	 */
	private String title;

	/**
	 * 公告图片
	 */
	private String noticeUrl;

	/**
	 * 创建人ID
	 */
	private Integer userId;

	/**
	 * 客户端显示顺序
	 */
	private Integer sort;

	/**
	 * 店铺ID
	 */
	private Integer shopId;

	/**
	 * 公告类别
	 */
	private Integer noticeType;

	/**
	 * 活动开始时间
	 */
	private Date beginTime;

	/**
	 * 活动结束时间
	 */
	private Date endTime;

	/**
	 * 状态
	 */
	private Integer state;

	public Date getBeginTime() {
		return beginTime;
	}

	public Integer getCircleId() {
		return circleId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Integer getId() {
		return id;
	}

	public Integer getNoticeType() {
		return noticeType;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public Integer getShopId() {
		return shopId;
	}

	/**
	 * A boxed Integer that is null when unset, so sorting by it with unboxing comparisons throws
	 * NullPointerException on such entries.
	 */
	public Integer getSort() {
		return sort;
	}

	public Integer getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNoticeType(Integer noticeType) {
		this.noticeType = noticeType;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl == null ? null : noticeUrl.trim();
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title == null ? null : title.trim();
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
