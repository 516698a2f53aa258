/*
 * Holds one shop record as a serializable bean: location ids, login and contact data, SEO and
 * keyword text, status flags, counters, scores, an optional MerchantShopExtention and a list of
 * Notice objects. Most text setters trim their input and pass null through unchanged, so the
 * getters and the name builders see trimmed values. A few getters turn stored codes into Chinese
 * display labels, and two build a combined merchant and shop name. Only businessModel is given an
 * explicit initial value.
 */
package com.solririo.merchant.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class MerchantShop implements Serializable{
	/**
	 * The fixed serialVersionUID keeps the stream version constant when fields change, so adding
	 * fields stays readable against older data, while removing or retyping fields can still break
	 * reading it.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 店铺ID
     */
    private Integer id;

    /**
     * 常在地区
     */
    private Integer cityId;

    /**
     * 常营商圈
     */
    private Integer cicleId;

    /**
     * 商家类别id
     */
    private Integer shopTypeId;

    /**
     * 所属商家id
     */
    private Integer merchantId;

    /**
     * 商家类型名称 多个对应分类中的名称
     */
    private String shopTypeName;

    /**
     * 登录账号
     */
    private String userName;

    /**
     * 登录密码
     */
    private String userPass;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 座机号码
     */
    private String telephone;

    /**
     * 充值金额
     */
    private BigDecimal amount;

    /**
     * 商家名称
     */
    private String merchantName;

    /**
     * 店铺名称
     */
    private String shopName;

    /**
     * SEO关键词
     */
    private String seoKeywords;

    /**
     * 主题关键词
     */
    private String themeKeywords;

    /**
     * 标签关键词
     */
    private String tagKeywords;

    /**
     * 停车信息
     */
    private String parkingInfo;

    /**
     * 地址
     */
    private String address;

    /**
     * 邮箱地址
     */
    private String email;

    /**
     * 是否打样
     */
    private Integer isClose;

    /**
     * 经度
     */
    private Double lng;

    /**
     * 纬度
     */
    private Double lat;

    /**
     * 联系人
     */
    private String linkMan;

    /**
     * seoTittle,优化显示
     */
    private String seoTitle;

    /**
     * seoDescription
     */
    private String seoDescription;

    /**
     * 加盟时间
     */
    private Date joinTime;

    /**
     * 过期时间
     */
    private Date validateTime;

    /**
     * 是否推荐
     */
    private Integer isRecommend;

    /**
     * 是否新店
     */
    private Integer isNew;

    /**
     * 是否热门
     */
    private Integer isHot;

    /**
     * 是否置顶
     */
    private Integer isTop;

    /**
     * 店铺状态
     */
    private Integer state;

    /**
     * 是否预约
     */
    private Integer isSchedule;

    /**
     * 店铺访问量
     */
    private Integer userVisitor;

    /**
     * 店铺权重
     */
    private Integer shopWeight;

    /**
     * 总桌位数
     */
    private Integer deskNumber;

    /**
     * 最低消费
     */
    private Integer lowMoney;

    /**
     * 人均消费
     */
    private Integer avgMoney;

    /**
     * 店铺点赞
     */
    private Integer points;

    /**
     * 店铺评星
     */
    private Integer level;

    /**
     * 综合评分
     */
    private float generalScore;

    /**
     * 口味评分
     */
    private float tasteScore;

    /**
     * 环境评分
     */
    private float environmentScore;

    /**
     * 服务评分
     */
    private float serviceScore;

    /**
     * Stays null until setMerchantShopExtention is called. Callers reading extension data must
     * check for null first.
     */
    private MerchantShopExtention merchantShopExtention;

    /**
     * 公告
     */
    private List<Notice> notices;
    /**
     * Starts as the empty string rather than null, so getBusinessModelForamtedText can call
     * contains on a freshly built object; with this default it returns 未设置.
     */
    private String businessModel = "";
    /**
     *  是否可下单预约 1是，0否
     */
    private int onOrderOpenTable;
    /**
     * 结账方式 1:下单时支付，2，结账时支付
     */
    private int checkoutMethod;

    public String getAddress() {
        return address;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Integer getAvgMoney() {
        return avgMoney;
    }

    public String getBusinessModel() {
        return businessModel;
    }
    /**
     * A comma is tested first, so any value listing two codes, such as "1,2", yields 快餐、正餐 without
     * looking at the digits. Otherwise "1" gives 正餐 and "2" gives 快餐, and anything else, including
     * the empty default, falls through to 未设置.
     */
    public String getBusinessModelForamtedText(){
        if(businessModel.contains(",")){
            return "快餐、正餐";
        }else {
            // Matching is by substring and "1" is tested before "2", so a comma-free value such as
            // "12" or "21" also yields 正餐.
            if(businessModel.contains("1")){
                return "正餐";
            }else if(businessModel.contains("2")){
                return "快餐";
            }
        }
        return "未设置";
    }

    public int getCheckoutMethod() {
        return checkoutMethod;
    }

    /**
     * Any code other than 1 or 2 maps to an empty string rather than a label, including 0, which
     * an unset primitive int field holds.
     */
    public String getCheckoutMethodStr() {
        if(checkoutMethod == 1){
            return "下单时支付";
        }else if(checkoutMethod == 2){
            return "结账时支付";
        }
        return "";
    }

    public Integer getCicleId() {
        return cicleId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Integer getDeskNumber() {
        return deskNumber;
    }

    public String getEmail() {
        return email;
    }

    public float getEnvironmentScore() {
        return environmentScore;
    }

    /**
     * A null merchant name becomes an empty string, but the shop name is still appended. Null and
     * "B" give "(B)", while "A" and "B" give "A(B)". TextUtils.isEmpty treats null and "" alike,
     * so an empty shop name adds nothing.
     */
    public String getFullName() {
        String name = getMerchantName() == null ? "" : getMerchantName();
        if(!TextUtils.isEmpty(getShopName())){
            name +="("+getShopName()+")";
        }
        return name;
    }

    public float getGeneralScore() {
        return generalScore;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsClose() {
        return isClose;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public Integer getIsRecommend() {
        return isRecommend;
    }

    public Integer getIsSchedule() {
        return isSchedule;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    /**
     * Returns a boxed Double that is null when never set, so assigning it to a primitive double
     * throws NullPointerException. The same holds for every Integer getter in this class.
     */
    public Double getLat() {
        return lat;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getLowMoney() {
        return lowMoney;
    }

    public Integer getMerchantId() {
        return merchantId;
    }
    /**
     * 获取商家名称
     * @return
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Returns null unless an extension object has been set.
     */
    public MerchantShopExtention getMerchantShopExtention() {
        return merchantShopExtention;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object. It is null when never set.
     */
    public List<Notice> getNotices() {
        return notices;
    }

    public int getOnOrderOpenTable() {
        return onOrderOpenTable;
    }

    /**
     * Only 1 and 0 get labels. The field is a primitive int, so an object that never had it set
     * reads 0 and shows 否, while other values such as 2 give an empty string.
     */
    public String getOnOrderOpenTableStr() {
        if(onOrderOpenTable == 1){
            return "是";
        }else if(onOrderOpenTable == 0){
            return "否";
        }
        return "";
    }

    public String getParkingInfo() {
        return parkingInfo;
    }

    public Integer getPoints() {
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

    public float getServiceScore() {
        return serviceScore;
    }

    /**
     * 获取商家加店铺名
     * @return
     */
    public String getShopFullName(){
        String name = "";
        // Unlike getFullName, an empty or null merchant name returns "" at once, so the shop name
        // is never shown on its own. "A" with "B" gives "A(B)", and "A" with a null shop name
        // gives "A".
        if(TextUtils.isEmpty(getMerchantName())){
            return name;
        }
        name = getMerchantName();
        if(!TextUtils.isEmpty(getShopName())){
            name +="("+getShopName()+")";
        }
        return name;
    }

    /**
     * 获取店铺名称
     * @return
     */
    public String getShopName() {
        return shopName;
    }

    public Integer getShopTypeId() {
        return shopTypeId;
    }

    public String getShopTypeName() {
        return shopTypeName;
    }

    public Integer getShopWeight() {
        return shopWeight;
    }

    public Integer getState() {
        return state;
    }

    public String getTagKeywords() {
        return tagKeywords;
    }

    public float getTasteScore() {
        return tasteScore;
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

    public Integer getUserVisitor() {
        return userVisitor;
    }

    public Date getValidateTime() {
        return validateTime;
    }

    /**
     * Trims surrounding whitespace, as most text setters here do, and keeps null as null instead
     * of turning it into an empty string.
     */
    public void setAddress(String address) {
        this.address = address == null ? null : address.trim();
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAvgMoney(Integer avgMoney) {
        this.avgMoney = avgMoney;
    }

    /**
     * Stores the value as given, without trimming. Surrounding spaces do not affect the substring
     * tests in getBusinessModelForamtedText.
     */
    public void setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
    }

    public void setCheckoutMethod(int checkoutMethod) {
        this.checkoutMethod = checkoutMethod;
    }

    public void setCicleId(Integer cicleId) {
        this.cicleId = cicleId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setDeskNumber(Integer deskNumber) {
        this.deskNumber = deskNumber;
    }

    public void setEmail(String email) {
        this.email = email == null ? null : email.trim();
    }

    public void setEnvironmentScore(float environmentScore) {
        this.environmentScore = environmentScore;
    }

    public void setGeneralScore(float generalScore) {
        this.generalScore = generalScore;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public void setIsRecommend(Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsSchedule(Integer isSchedule) {
        this.isSchedule = isSchedule;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan == null ? null : linkMan.trim();
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLowMoney(Integer lowMoney) {
        this.lowMoney = lowMoney;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        // Trimming matters to both name builders: "  " is stored as "", which TextUtils.isEmpty
        // then treats as empty.
        this.merchantName = merchantName == null ? null : merchantName.trim();
    }

    public void setMerchantShopExtention(MerchantShopExtention merchantShopExtention) {
        this.merchantShopExtention = merchantShopExtention;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile == null ? null : mobile.trim();
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    public void setOnOrderOpenTable(int onOrderOpenTable) {
        this.onOrderOpenTable = onOrderOpenTable;
    }

    /**
     * Stored untrimmed, unlike most neighbouring text setters.
     */
    public void setParkingInfo(String parkingInfo) {
        this.parkingInfo = parkingInfo;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setSeoDescription(String seoDescription) {
        this.seoDescription = seoDescription == null ? null : seoDescription.trim();
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords == null ? null : seoKeywords.trim();
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle == null ? null : seoTitle.trim();
    }

    public void setServiceScore(float serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName == null ? null : shopName.trim();
    }

    public void setShopTypeId(Integer shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public void setShopTypeName(String shopTypeName) {
        this.shopTypeName = shopTypeName == null ? null : shopTypeName.trim();
    }

    public void setShopWeight(Integer shopWeight) {
        this.shopWeight = shopWeight;
    }

    /**
     * 设置店铺账户状态
     * @param state 1:不可用，2：可用，
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setTagKeywords(String tagKeywords) {
        this.tagKeywords = tagKeywords == null ? null : tagKeywords.trim();
    }

    public void setTasteScore(float tasteScore) {
        this.tasteScore = tasteScore;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone == null ? null : telephone.trim();
    }

    public void setThemeKeywords(String themeKeywords) {
        this.themeKeywords = themeKeywords == null ? null : themeKeywords.trim();
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? null : userName.trim();
    }

    /**
     * Trims the password too, so leading or trailing spaces typed as part of it are dropped before
     * storage.
     */
    public void setUserPass(String userPass) {
        this.userPass = userPass == null ? null : userPass.trim();
    }

    public void setUserVisitor(Integer userVisitor) {
        this.userVisitor = userVisitor;
    }

    public void setValidateTime(Date validateTime) {
        this.validateTime = validateTime;
    }

    @Override
    public String toString() {
        // Concatenates every instance field except businessModel, onOrderOpenTable and
        // checkoutMethod, with null fields printed as the text null. The notices list and
        // merchantShopExtention are rendered by their own toString. Neither Notice nor
        // MerchantShopExtention overrides it, so they print Object's class-name-and-hash form.
        return "MerchantShop [id=" + id + ", cityId=" + cityId + ", cicleId=" + cicleId + ", shopTypeId=" + shopTypeId
                + ", merchantId=" + merchantId + ", shopTypeName=" + shopTypeName + ", userName=" + userName
                + ", userPass=" + userPass + ", mobile=" + mobile + ", telephone=" + telephone + ", amount=" + amount
                + ", merchantName=" + merchantName + ", shopName=" + shopName + ", seoKeywords=" + seoKeywords
                + ", themeKeywords=" + themeKeywords + ", tagKeywords=" + tagKeywords + ", parkingInfo=" + parkingInfo
                + ", address=" + address + ", email=" + email + ", isClose=" + isClose + ", lng=" + lng + ", lat="
                + lat + ", linkMan=" + linkMan + ", seoTitle=" + seoTitle + ", seoDescription=" + seoDescription
                + ", joinTime=" + joinTime + ", validateTime=" + validateTime + ", isRecommend=" + isRecommend
                + ", isNew=" + isNew + ", isHot=" + isHot + ", isTop=" + isTop + ", state=" + state + ", isSchedule="
                + isSchedule + ", userVisitor=" + userVisitor + ", shopWeight=" + shopWeight + ", deskNumber="
                + deskNumber + ", lowMoney=" + lowMoney + ", avgMoney=" + avgMoney + ", points=" + points + ", level="
                + level + ", generalScore=" + generalScore + ", tasteScore=" + tasteScore + ", environmentScore="
                + environmentScore + ", serviceScore=" + serviceScore + ", notices=" + notices
                + ", merchantShopExtention=" + merchantShopExtention + "]";
    }
}
