/*
 * Holds one comment for display: text, goods name, user name, head picture, score, benefit amount
 * and level, with creation time plus shopContent and replyTime; accessors only, no logic.
 */
package com.solririo.merchant.pojo.dto;

import java.io.Serializable;
import java.util.Date;

public class MerchantCommentsDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;// 内容
	private String goodsName;// 商品名称
	private Date createTime;// 创建时间
	private String headPic;
	/**
	 * Left null when no value is set; callers formatting it must check for null first.
	 */
	private Date replyTime;
	private String shopContent;
	/**
	 * Primitive float, so an unset score reads 0.0 and cannot be told from a real zero, unlike the
	 * boxed id and levelName, which stay null.
	 */
	private float totalScore;
	private String userName;
	private Integer id;// 评论id
	/**
	 * Like totalScore, defaults to 0.0 when never set.
	 */
	private float benefitAmount;
	/**
	 * Boxed Integer, so it may be null; unboxing it unchecked throws NullPointerException.
	 */
	private Integer levelName;

	public float getBenefitAmount() {
		return benefitAmount;
	}

	public String getContent() {
		return content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public Integer getId() {
		return id;
	}

	public Integer getLevelName() {
		return levelName;
	}

	public Date getReplyTime() {
		return replyTime;
	}

	public String getShopContent() {
		return shopContent;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public String getUserName() {
		return userName;
	}

	public void setBenefitAmount(float benefitAmount) {
		this.benefitAmount = benefitAmount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLevelName(Integer levelName) {
		this.levelName = levelName;
	}

	public void setReplyTime(Date replyTime) {
		this.replyTime = replyTime;
	}

	public void setShopContent(String shopContent) {
		this.shopContent = shopContent;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
