/*
 * Serializable advert record with image, title, link, audit time, placement, state and validity
 * dates, plus a view reference kept only in memory. The setters for image, title, url and memo
 * trim their input and pass null through; the rest store values as given.
 */
package com.solririo.merchant.pojo;

import android.widget.ImageView;

import java.io.Serializable;
import java.util.Date;

public class Advert implements Serializable {

	private static final long serialVersionUID = 1L;
	private String advertImage; // '广告图片',
	private String advertTitle; // '广告标题',
	private String advertUrl; // '广告链接',
	private Date auditTime; // '审核时间',
	private Integer id; // '主键',
	private String memo; // '备注',
	/**
	 * Primitive int, so it is 0 until set, while position, state and sort are nullable Integers.
	 */
	private int openWay; // '广告打开方式',
	private Integer position;//(主页1,首页2)
	private Integer shopId; // '商户ID',
	private Integer sort; // '排序字段',
	private Integer state; // '状态'，未审核，审核通过，审核拒绝，上线，下线,(2启用，3禁用)
	private Integer userId; // '用户ID',
	private Date validBeginTime; // '有效期开始时间',
	private Date validEndTime; // '有效期结束时间',

	/**
	 * transient, so Java serialization skips it, and a deserialized Advert has a null view until
	 * setmImageView is called again. ImageView is not Serializable, so without transient, writing
	 * an Advert would fail with NotSerializableException.
	 */
	private transient ImageView mImageView;

	public String getAdvertImage() {
		return advertImage;
	}

	public String getAdvertTitle() {
		return advertTitle;
	}

	public String getAdvertUrl() {
		return advertUrl;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public Integer getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public int getOpenWay() {
		return openWay;
	}

	public Integer getPosition() {
		return position;
	}

	public Integer getShopId() {
		return shopId;
	}

	public Integer getSort() {
		return sort;
	}

	public Integer getState() {
		return state;
	}

	public Integer getUserId() {
		return userId;
	}

	public Date getValidBeginTime() {
		return validBeginTime;
	}

	public Date getValidEndTime() {
		return validEndTime;
	}

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setAdvertImage(String advertImage) {
		// Trims whitespace: " banner.png " is stored as "banner.png", and null stays null.
		this.advertImage = advertImage == null ? null : advertImage.trim();
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle == null ? null : advertTitle.trim();
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl == null ? null : advertUrl.trim();
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo == null ? null : memo.trim();
	}

	public void setOpenWay(int openWay) {
		this.openWay = openWay;
	}

	public void setPosition(Integer position) {
		this.position = position;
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

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setValidBeginTime(Date validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public void setValidEndTime(Date validEndTime) {
		this.validEndTime = validEndTime;
	}

	/**
	 * Holds the view by strong reference for as long as this Advert is reachable.
	 */
	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}
}
