/*
 * Gathers a shop's listing data in one flat object: address and coordinates, city and circle ids,
 * contact fields, userName and userPass strings, money, score and points numbers, a group of int
 * fields named is..., SEO and keyword text, and a nested MerchantShopExtention. No field has an
 * initializer, so ints and doubles read 0 and references read null until set. Setters assign
 * directly with no trimming or validation, and toString writes out every field, the nested object
 * included.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class MerchantBean implements Serializable {
	private String address;
	/**
	 * A double, so fractional amounts carry binary rounding; for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double amount;
	/**
	 * avgMoney and lowMoney are ints and hold whole numbers only; a value such as 12.5 cannot be
	 * stored.
	 */
	private int avgMoney;
	/**
	 * cicleId and cityId are primitives, so an id of 0 cannot be told apart from one that was
	 * never set.
	 */
	private int cicleId;
	private int cityId;
	private int deskNumber;
	private String email;
	private double generalScore;
	/**
	 * id and merchantId are separate ints; nothing here keeps one in step with the other.
	 */
	private int id;
	/**
	 * The is... fields are ints rather than booleans, so any int can be stored; nothing here
	 * limits them to particular values.
	 */
	private int isClose;
	private int isHot;
	private int isNew;
	private int isRecommend;
	private int isSchedule;
	private int isTop;
	/**
	 * An int rather than a Date, so its unit is fixed by the code that fills it, and it cannot go
	 * beyond 2147483647.
	 */
	private int joinTime;
	/**
	 * lat and lng are doubles stored with no range check; any value, NaN included, is kept as
	 * given.
	 */
	private double lat;
	private int level;
	private String linkMan;
	private double lng;
	private int lowMoney;
	private int merchantId;
	private String merchantName;
	/**
	 * Held by reference: the getter returns the same instance the setter received, so changes made
	 * through it affect this bean too.
	 */
	private MerchantShopExtention merchantShopExtention;
	private String mobile;
	private int points;
	/**
	 * The SEO text, tag keywords and theme keywords are each a single String; any splitting into
	 * separate words is left to callers.
	 */
	private String seoDescription;
	private String seoKeywords;
	private String seoTitle;
	private String shopName;
	/**
	 * shopTypeId and shopTypeName are set separately, so nothing keeps the name in line with the
	 * id.
	 */
	private int shopTypeId;
	private String shopTypeName;
	private int shopWeight;
	private int state;
	private String tagKeywords;
	private String telephone;
	private String themeKeywords;
	private String userName;
	private String userPass;
	private int userVisitor;
	private int validateTime;

	public String getAddress() {
		return address;
	}

	public double getAmount() {
		return amount;
	}

	public int getAvgMoney() {
		return avgMoney;
	}

	public int getCicleId() {
		return cicleId;
	}

	public int getCityId() {
		return cityId;
	}

	public int getDeskNumber() {
		return deskNumber;
	}

	public String getEmail() {
		return email;
	}

	public double getGeneralScore() {
		return generalScore;
	}

	public int getId() {
		return id;
	}

	public int getIsClose() {
		return isClose;
	}

	public int getIsHot() {
		return isHot;
	}

	public int getIsNew() {
		return isNew;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public int getIsSchedule() {
		return isSchedule;
	}

	public int getIsTop() {
		return isTop;
	}

	public int getJoinTime() {
		return joinTime;
	}

	public double getLat() {
		return lat;
	}

	public int getLevel() {
		return level;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public double getLng() {
		return lng;
	}

	public int getLowMoney() {
		return lowMoney;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public MerchantShopExtention getMerchantShopExtention() {
		return merchantShopExtention;
	}

	public String getMobile() {
		return mobile;
	}

	public int getPoints() {
		return points;
	}

	public String getSeoDescription() {
		return seoDescription;
	}

	public String getSeoKeywords() {
		return seoKeywords;
	}

	public String getSeoTitle() {
		return seoTitle;
	}

	public String getShopName() {
		return shopName;
	}

	public int getShopTypeId() {
		return shopTypeId;
	}

	public String getShopTypeName() {
		return shopTypeName;
	}

	public int getShopWeight() {
		return shopWeight;
	}

	public int getState() {
		return state;
	}

	public String getTagKeywords() {
		return tagKeywords;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getThemeKeywords() {
		return themeKeywords;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public int getUserVisitor() {
		return userVisitor;
	}

	public int getValidateTime() {
		return validateTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setAvgMoney(int avgMoney) {
		this.avgMoney = avgMoney;
	}

	public void setCicleId(int cicleId) {
		this.cicleId = cicleId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setDeskNumber(int deskNumber) {
		this.deskNumber = deskNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGeneralScore(double generalScore) {
		this.generalScore = generalScore;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setIsSchedule(int isSchedule) {
		this.isSchedule = isSchedule;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setJoinTime(int joinTime) {
		this.joinTime = joinTime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLowMoney(int lowMoney) {
		this.lowMoney = lowMoney;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantShopExtention(MerchantShopExtention merchantShopExtention) {
		this.merchantShopExtention = merchantShopExtention;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setSeoDescription(String seoDescription) {
		this.seoDescription = seoDescription;
	}

	public void setSeoKeywords(String seoKeywords) {
		this.seoKeywords = seoKeywords;
	}

	public void setSeoTitle(String seoTitle) {
		this.seoTitle = seoTitle;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopTypeId(int shopTypeId) {
		this.shopTypeId = shopTypeId;
	}

	public void setShopTypeName(String shopTypeName) {
		this.shopTypeName = shopTypeName;
	}

	public void setShopWeight(int shopWeight) {
		this.shopWeight = shopWeight;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTagKeywords(String tagKeywords) {
		this.tagKeywords = tagKeywords;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setThemeKeywords(String themeKeywords) {
		this.themeKeywords = themeKeywords;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public void setUserVisitor(int userVisitor) {
		this.userVisitor = userVisitor;
	}

	public void setValidateTime(int validateTime) {
		this.validateTime = validateTime;
	}

	/**
	 * Prints every field in declaration order; a null reference, including an unset
	 * merchantShopExtention, prints as "null", and a set one is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "MerchantBean [address=" + address + ", amount=" + amount + ", avgMoney=" + avgMoney + ", cicleId="
				+ cicleId + ", cityId=" + cityId + ", deskNumber=" + deskNumber + ", email=" + email + ", generalScore="
				+ generalScore + ", id=" + id + ", isClose=" + isClose + ", isHot=" + isHot + ", isNew=" + isNew
				+ ", isRecommend=" + isRecommend + ", isSchedule=" + isSchedule + ", isTop=" + isTop + ", joinTime="
				+ joinTime + ", lat=" + lat + ", level=" + level + ", linkMan=" + linkMan + ", lng=" + lng
				+ ", lowMoney=" + lowMoney + ", merchantId=" + merchantId + ", merchantName=" + merchantName
				+ ", merchantShopExtention=" + merchantShopExtention + ", mobile=" + mobile + ", points=" + points
				+ ", seoDescription=" + seoDescription + ", seoKeywords=" + seoKeywords + ", seoTitle=" + seoTitle
				+ ", shopName=" + shopName + ", shopTypeId=" + shopTypeId + ", shopTypeName=" + shopTypeName
				+ ", shopWeight=" + shopWeight + ", state=" + state + ", tagKeywords=" + tagKeywords + ", telephone="
				+ telephone + ", themeKeywords=" + themeKeywords + ", userName=" + userName + ", userPass=" + userPass
				+ ", userVisitor=" + userVisitor + ", validateTime=" + validateTime + "]";
	}
}
