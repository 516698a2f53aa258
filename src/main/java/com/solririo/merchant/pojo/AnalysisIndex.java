/*
 * Summarises a shop's figures: amounts by payment channel, total income, order, comment and SMS
 * counts, and the shop itself as a nested AnalysisShop. Every BigDecimal getter replaces a null
 * field with BigDecimal.ZERO and stores it, so callers can add the results without null checks,
 * and after the first read that field is no longer null. The int counters default to 0.
 * AnalysisShop builds a display name from the merchant and shop names.
 */
package com.solririo.merchant.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class AnalysisIndex implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Read through getAmount, which returns zero rather than null.
	 */
	private BigDecimal amount;
	/**
	 * 现金收入
	 */
	private BigDecimal cashPrice;
	/**
	 * 评论数量
	 */
	private int commentNum;
	/**
	 * 移动支付收入
	 */
	private BigDecimal mobilePayPrice;
	private AnalysisShop shop;
	/**
	 * 商铺会员付款
	 */
	private BigDecimal shopMemberPrice;
	/**
	 * 短信数量
	 */
	private int smsNum;
	/**
	 * 總訂單數量
	 */
	private int totalOrder;
	/**
	 * 總收入
	 */
	private BigDecimal totalPrice;
	/**
	 * 银联收入
	 */
	private BigDecimal unionPayPrice;

	public BigDecimal getAmount() {
		if(null == amount){
			// Lazy default: a missing amount reads as 0 and is written back, so a later
			// serialization of this object carries 0 instead of null.
			amount = BigDecimal.ZERO;
		}
		return amount;
	}

	public BigDecimal getCashPrice() {
		if(null == cashPrice){
			cashPrice = BigDecimal.ZERO;
		}
		return cashPrice;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public BigDecimal getMobilePayPrice() {
		if(null == mobilePayPrice){
			mobilePayPrice = BigDecimal.ZERO;
		}
		return mobilePayPrice;
	}

	/**
	 * Unlike the money getters, returns null when no shop was set.
	 */
	public AnalysisShop getShop() {
		return shop;
	}

	public BigDecimal getShopMemberPrice() {
		if(null == shopMemberPrice){
			shopMemberPrice = BigDecimal.ZERO;
		}
		return shopMemberPrice;
	}

	public int getSmsNum() {
		return smsNum;
	}

	public int getTotalOrder() {
		return totalOrder;
	}

	public BigDecimal getTotalPrice() {
		if(null == totalPrice){
			totalPrice = BigDecimal.ZERO;
		}
		return totalPrice;
	}

	public BigDecimal getUnionPayPrice() {
		if(null == unionPayPrice){
			unionPayPrice = BigDecimal.ZERO;
		}
		return unionPayPrice;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCashPrice(BigDecimal cashPrice) {
		this.cashPrice = cashPrice;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setMobilePayPrice(BigDecimal mobilePayPrice) {
		this.mobilePayPrice = mobilePayPrice;
	}

	public void setShop(AnalysisShop shop) {
		this.shop = shop;
	}

	public void setShopMemberPrice(BigDecimal shopMemberPrice) {
		this.shopMemberPrice = shopMemberPrice;
	}

	public void setSmsNum(int smsNum) {
		this.smsNum = smsNum;
	}

	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnionPayPrice(BigDecimal unionPayPrice) {
		this.unionPayPrice = unionPayPrice;
	}

	/**
	 * Non-static inner class: each AnalysisShop holds a hidden reference to an enclosing
	 * AnalysisIndex, can only be created through one, as in index.new AnalysisShop(), and
	 * serializing it also writes that outer object.
	 */
	public class AnalysisShop implements Serializable {

		private static final long serialVersionUID = 1L;
		private int boots;
		private int id;
		private int isClose;
		private String logo;
		private String merchantName;
		private String shopName;

		public int getBoots() {
			return boots;
		}

		/**
		 * Appends shopName in parentheses only when it is non-empty: merchant "Noodle House" with
		 * shop "East" gives "Noodle House(East)", and with shop "" or null gives "Noodle House". A
		 * null merchantName with shop "East" gives "null(East)", because string concatenation
		 * prints null.
		 */
		public String getFullName() {
			String temp = getMerchantName();

			if (!TextUtils.isEmpty(getShopName())) {
				temp += "(" + getShopName() + ")";
			}
			return temp;
		}

		public int getId() {
			return id;
		}

		public int getIsClose() {
			return isClose;
		}

		public String getLogo() {
			return logo;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getShopName() {
			return shopName;
		}

		public void setBoots(int boots) {
			this.boots = boots;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIsClose(int isClose) {
			this.isClose = isClose;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setMerchantName(String merchantName) {
			this.merchantName = merchantName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
	}
}
