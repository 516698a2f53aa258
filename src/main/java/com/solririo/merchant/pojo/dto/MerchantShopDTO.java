/*
 * Extends MerchantShop with the data carried for one shop: begin and end times, has-flags,
 * distance, its type, circle, area and merchant, plus lists of foods, groups, notices, albums,
 * articles, activities, coupons, shop times and aptitudes. The getter and setter for the shop
 * extension and for the notice list override those of MerchantShop and work on this class's own
 * fields. Every getter returns the stored reference as given, so changing a returned list changes
 * this object.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.Article;
import com.solririo.merchant.pojo.Coupons;
import com.solririo.merchant.pojo.Merchant;
import com.solririo.merchant.pojo.MerchantAptitude;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.pojo.MerchantShopExtention;
import com.solririo.merchant.pojo.MerchantShopTime;
import com.solririo.merchant.pojo.Notice;
import com.solririo.merchant.pojo.ShopFoods;
import com.solririo.merchant.pojo.ShopFoodsGroup;
import com.solririo.merchant.pojo.ShopType;
import com.solririo.merchant.pojo.SysArea;
import com.solririo.merchant.pojo.SysCircle;

import java.io.Serializable;
import java.util.List;

public class MerchantShopDTO extends MerchantShop implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Times are kept as text in whatever format the sender used; nothing here parses or checks
	 * them.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * logo
	 */
	private String logo;
	/**
	 * 是否有个性套餐（1：是 、0：否）
	 */
	private Integer hasGroup;
	/**
	 * 是否有代金券（1：是 、0：否）
	 */
	private Integer hasBenefit;
	/**
	 * 是否有红包（1：是 、0：否）
	 */
	private Integer hasPay;
	/**
	 * 距离
	 */
	private Double distance;
	/**
	 * Boxed, so it stays null when not provided, unlike refund.
	 */
	private Integer orderCounts;
	/**
	 * 收藏
	 */
	private Integer isCollection;
	/**
	 * 商品最低折扣
	 */
	private Integer minDiscount;
	/**
	 * 商铺类型
	 */
	private ShopType shopType;
	/** 商区 */
	private SysCircle circle;
	/**
	 * 商区名字
	 */
	private String circleName;
	/**
	 * 分享url
	 */
	private String shareUrl;
	/**
	 * 地址
	 */
	private SysArea area;
	/**
	 * 所属商家
	 */
	private Merchant merchant;
	/**
	 * 所属店铺扩展
	 */
	private MerchantShopExtention merchantShopExtention;
	/**
	 * 商家商品
	 */
	private List<ShopFoods> shopFoods;
	/**
	 * 商家套餐商品
	 */
	private List<ShopFoodsGroup> shopFoodsGroups;
	/**
	 * 公告列表
	 */
	private List<Notice> notices;
	/**
	 * 图片相册
	 */
	private List<AttachmentDTO> albums;
	/**
	 * 平台文章
	 */
	private List<Article> articles;
	/**
	 * 最低折扣商品
	 */
	private ShopFoods minDiscountFood;
	/**
	 * 参与活动
	 */
	private List<Activity> activities;
	/**
	 * 商家代金券
	 */
	private List<Coupons> coupons;
	/**
	 * 下载代金券
	 */
	private List<Coupons> memberCoupons;
	/**
	 * Plain text with no parsing here; it is also left out of toString.
	 */
	private String withoutDay;
	/**
	 * 营业时间
	 */
	private List<MerchantShopTime> shopTimes;
	/**
	 * 资质
	 */
	private List<MerchantAptitude> merchantAptitudes;
	/**
	 * Primitive int, so it reads 0 when never set and cannot be told from an explicit 0; also left
	 * out of toString.
	 */
	private int refund;

	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * Albums are AttachmentDTO entries, each grouping its own attachment list under an album name.
	 */
	public List<AttachmentDTO> getAlbums() {
		return albums;
	}

	public SysArea getArea() {
		return area;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public SysCircle getCircle() {
		return circle;
	}

	/**
	 * Held apart from circle; setting circle does not fill this name.
	 */
	public String getCircleName() {
		return circleName;
	}

	public List<Coupons> getCoupons() {
		return coupons;
	}

	/**
	 * Returns null when no distance was set; unboxing to double without a check throws
	 * NullPointerException.
	 */
	public Double getDistance() {
		return distance;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * The has-flags hold 1 or 0 per their field notes but are boxed, so null is possible;
	 * comparing the result with 1 unboxes it and throws on null.
	 */
	public Integer getHasBenefit() {
		return hasBenefit;
	}

	public Integer getHasGroup() {
		return hasGroup;
	}

	public Integer getHasPay() {
		return hasPay;
	}

	public Integer getIsCollection() {
		return isCollection;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * Held apart from coupons; the two lists are set and read independently.
	 */
	public List<Coupons> getMemberCoupons() {
		return memberCoupons;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public List<MerchantAptitude> getMerchantAptitudes() {
		return merchantAptitudes;
	}

	/**
	 * Overrides the MerchantShop getter; paired with the overriding setter, it reads and writes
	 * this class's own field.
	 */
	@Override
	public MerchantShopExtention getMerchantShopExtention() {
		return merchantShopExtention;
	}

	/**
	 * Boxed and null until set; minDiscountFood is set separately and nothing here checks it
	 * against this value.
	 */
	public Integer getMinDiscount() {
		return minDiscount;
	}

	public ShopFoods getMinDiscountFood() {
		return minDiscountFood;
	}

	/**
	 * Same pattern for notices: the overriding getter and setter share this class's notices field.
	 */
	@Override
	public List<Notice> getNotices() {
		return notices;
	}

	public Integer getOrderCounts() {
		return orderCounts;
	}

	public int getRefund() {
		return refund;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public List<ShopFoods> getShopFoods() {
		return shopFoods;
	}

	public List<ShopFoodsGroup> getShopFoodsGroups() {
		return shopFoodsGroups;
	}

	/**
	 * Separate from beginTime and endTime; neither is derived from the other here.
	 */
	public List<MerchantShopTime> getShopTimes() {
		return shopTimes;
	}

	public ShopType getShopType() {
		return shopType;
	}

	public String getWithoutDay() {
		return withoutDay;
	}

	/**
	 * Stores the given list without copying, so later changes by the caller show through this
	 * object.
	 */
	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public void setAlbums(List<AttachmentDTO> albums) {
		this.albums = albums;
	}

	public void setArea(SysArea area) {
		this.area = area;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setCircle(SysCircle circle) {
		this.circle = circle;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public void setCoupons(List<Coupons> coupons) {
		this.coupons = coupons;
	}

	/**
	 * Accepts null, which getDistance then returns as is.
	 */
	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHasBenefit(Integer hasBenefit) {
		this.hasBenefit = hasBenefit;
	}

	public void setHasGroup(Integer hasGroup) {
		this.hasGroup = hasGroup;
	}

	public void setHasPay(Integer hasPay) {
		this.hasPay = hasPay;
	}

	public void setIsCollection(Integer isCollection) {
		this.isCollection = isCollection;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMemberCoupons(List<Coupons> memberCoupons) {
		this.memberCoupons = memberCoupons;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public void setMerchantAptitudes(List<MerchantAptitude> merchantAptitudes) {
		this.merchantAptitudes = merchantAptitudes;
	}

	@Override
	public void setMerchantShopExtention(MerchantShopExtention merchantShopExtention) {
		this.merchantShopExtention = merchantShopExtention;
	}

	public void setMinDiscount(Integer minDiscount) {
		this.minDiscount = minDiscount;
	}

	public void setMinDiscountFood(ShopFoods minDiscountFood) {
		this.minDiscountFood = minDiscountFood;
	}

	@Override
	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}

	public void setOrderCounts(Integer orderCounts) {
		this.orderCounts = orderCounts;
	}

	public void setRefund(int refund) {
		this.refund = refund;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShopFoods(List<ShopFoods> shopFoods) {
		this.shopFoods = shopFoods;
	}

	public void setShopFoodsGroups(List<ShopFoodsGroup> shopFoodsGroups) {
		this.shopFoodsGroups = shopFoodsGroups;
	}

	public void setShopTimes(List<MerchantShopTime> shopTimes) {
		this.shopTimes = shopTimes;
	}

	public void setShopType(ShopType shopType) {
		this.shopType = shopType;
	}

	public void setWithoutDay(String withoutDay) {
		this.withoutDay = withoutDay;
	}

	/**
	 * Lists this class's fields only: it neither calls the parent's toString nor includes
	 * withoutDay, merchantAptitudes or refund. Nested objects and lists print through their own
	 * toString, so the text can grow large.
	 */
	@Override
    public String toString() {
        return "MerchantShopDTO [beginTime=" + beginTime + ", endTime=" + endTime + ", logo=" + logo + ", hasGroup="
                + hasGroup + ", hasBenefit=" + hasBenefit + ", hasPay=" + hasPay + ", distance=" + distance
                + ", orderCounts=" + orderCounts + ", isCollection=" + isCollection + ", minDiscount=" + minDiscount
                + ", shopType=" + shopType + ", circle=" + circle + ", circleName=" + circleName + ", shareUrl="
                + shareUrl + ", area=" + area + ", merchant=" + merchant + ", merchantShopExtention="
                + merchantShopExtention + ", shopFoods=" + shopFoods + ", shopFoodsGroups=" + shopFoodsGroups
                + ", notices=" + notices + ", albums=" + albums + ", articles=" + articles + ", minDiscountFood="
                + minDiscountFood + ", activities=" + activities + ", coupons=" + coupons + ", memberCoupons="
                + memberCoupons + ", shopTimes=" + shopTimes + "]";
    }
}
