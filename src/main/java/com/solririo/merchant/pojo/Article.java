/*
 * Holds one article record as a plain bean. Every String setter strips leading and trailing
 * whitespace before storing, and a null String stays null. Integer and Date setters store the
 * value exactly as given. All numeric fields are boxed Integers, so any of them can be null when
 * unset, and a caller that unboxes one must check for null first. The class is Serializable with a
 * fixed version id, so an instance can go through Java serialization.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

public class Article implements Serializable {

	/**
	 * Pinned to 1 so Java serialization does not compute a version from the class shape. Adding or
	 * removing fields keeps the same id unless this value is changed.
	 */
	private static final long serialVersionUID = 1L;
	private String author;
	private Integer categoryId;
	private String content;
	private Date createTime;
	private String description;
	private Integer id;
	/**
	 * isHot, isRecommend and isTop are Integer flags, not booleans. This class places no limit on
	 * their values, and each may be null.
	 */
	private Integer isHot;
	private Integer isRecommend;
	private Integer isTop;
	private String keywords;
	private Integer likeNum;
	private String seoKeywords;
	private String seoTitle;
	private Integer shopId;
	/**
	 * Stored as given; no range check is made here.
	 */
	private Integer state;
	private String subTitle;
	private String title;
	private Integer viewNum;
	public String getAuthor() {
		return this.author;
	}
	public Integer getCategoryId() {
		return this.categoryId;
	}
	public String getContent() {
		return this.content;
	}
	public Date getCreateTime() {
		return this.createTime;
	}
	public String getDescription() {
		return this.description;
	}
	public Integer getId() {
		return this.id;
	}
	public Integer getIsHot() {
		return this.isHot;
	}
	public Integer getIsRecommend() {
		return this.isRecommend;
	}
	public Integer getIsTop() {
		return this.isTop;
	}
	public String getKeywords() {
		return this.keywords;
	}
	public Integer getLikeNum() {
		return this.likeNum;
	}
	public String getSeoKeywords() {
		return this.seoKeywords;
	}
	public String getSeoTitle() {
		return this.seoTitle;
	}
	public Integer getShopId() {
		return this.shopId;
	}
	public Integer getState() {
		return this.state;
	}
	public String getSubTitle() {
		return this.subTitle;
	}
	public String getTitle() {
		return this.title;
	}
	public Integer getViewNum() {
		return this.viewNum;
	}
	public void setAuthor(String author) {
		// Null passes through unchanged and any other value is trimmed, so setAuthor("  abc  ")
		// stores "abc".
		this.author = (author == null ? null : author.trim());
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public void setContent(String content) {
		// The trim applies to the whole body, so leading or trailing blank lines in the content
		// are lost when it is set.
		this.content = (content == null ? null : content.trim());
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setDescription(String description) {
		this.description = (description == null ? null : description.trim());
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}
	public void setIsRecommend(Integer isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setIsTop(Integer isTop) {
		this.isTop = isTop;
	}
	public void setKeywords(String keywords) {
		this.keywords = (keywords == null ? null : keywords.trim());
	}
	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}
	public void setSeoKeywords(String seoKeywords) {
		this.seoKeywords = (seoKeywords == null ? null : seoKeywords.trim());
	}
	public void setSeoTitle(String seoTitle) {
		this.seoTitle = (seoTitle == null ? null : seoTitle.trim());
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = (subTitle == null ? null : subTitle.trim());
	}
	public void setTitle(String title) {
		this.title = (title == null ? null : title.trim());
	}
	public void setViewNum(Integer viewNum) {
		this.viewNum = viewNum;
	}

}
