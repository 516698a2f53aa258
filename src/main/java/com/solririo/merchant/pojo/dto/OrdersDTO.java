/*
 * Order data that extends the base order with the related shop, activities, coupon, deductions,
 * goods lists, refund details and table or stay details, each held through a plain getter and
 * setter. Its one derived value, getStayFullTime, builds a display string from the stay begin and
 * end strings and the schedule time inherited from the base order.
 */
package com.solririo.merchant.pojo.dto;

import android.text.TextUtils;

import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.pojo.OrderGoods;
import com.solririo.merchant.pojo.Orders;
import com.solririo.merchant.pojo.ShopFoods;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Serializable, so the runtime object in every field must also be serializable for an instance to
 * be written out whole.
 */
public class OrdersDTO extends Orders implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Activity> activityList;
	private CouponsDTO couponDTO;
	private boolean expandFoods;//是否折叠商品
	private MerchantShop merchantShop;
	private MerchantShopDTO merchantShopDTO;
	private List<OrderDeductionDTO> orderDeductionDTO;
	/**
	 * The raw goods list and the OrderGoodsDTO list below are set independently, so neither is
	 * filled from the other.
	 */
	private List<OrderGoods> orderGoods;
	/**
	 * Primitive count, so it reads 0 when never set, while orderNumber below is boxed and reads
	 * null.
	 */
	private int orderGoodsCount;
	private List<OrderGoodsDTO> orderGoodsDTO;
	private Integer orderNumber;
	private Date refundCreateTime;
	private String refundReason;
	private List<ShopFoods> shopFoods;
	private Date systemTime;// 系统时间
	private String tableAlias;
	private String tableId;
	/**
	 * Held as a String rather than a boolean, so callers compare its value instead of testing it
	 * directly.
	 */
	private String isOverall;//是否是圈子商家
	private String stayName;//桌位名
	/**
	 * Begin and end are used as-is by getStayFullTime and are never parsed, so any text stored
	 * here is shown unchanged.
	 */
	private String stayBeginTime;
	private String stayEndTime;

	
	public String getIsOverall() {
		return isOverall;
	}
	public void setIsOverall(String isOverall) {
		this.isOverall = isOverall;
	}
	public List<Activity> getActivityList() {
		return activityList;
	}
	public CouponsDTO getCouponDTO() {
		return couponDTO;
	}
	
	public MerchantShop getMerchantShop() {
		return merchantShop;
	}
	public void setMerchantShop(MerchantShop merchantShop) {
		this.merchantShop = merchantShop;
	}
	public MerchantShopDTO getMerchantShopDTO() {
		return merchantShopDTO;
	}
	public List<OrderDeductionDTO> getOrderDeductionDTO() {
		return orderDeductionDTO;
	}
	public List<OrderGoods> getOrderGoods() {
		return orderGoods;
	}
	public int getOrderGoodsCount() {
		return orderGoodsCount;
	}
	public List<OrderGoodsDTO> getOrderGoodsDTO() {
		return orderGoodsDTO;
	}
	public Integer getOrderNumber() {
		return orderNumber;
	}
	public Date getRefundCreateTime() {
		return refundCreateTime;
	}
	public String getRefundReason() {
		return refundReason;
	}
	public List<ShopFoods> getShopFoods() {
		return shopFoods;
	}
	public Date getSystemTime() {
		return systemTime;
	}
	public String getTableAlias() {
		return tableAlias;
	}
	public String getTableId() {
		return tableId;
	}
	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}
	public void setCouponDTO(CouponsDTO couponDTO) {
		this.couponDTO = couponDTO;
	}
	public void setMerchantShopDTO(MerchantShopDTO merchantShopDTO) {
		this.merchantShopDTO = merchantShopDTO;
	}
	public void setOrderDeductionDTO(List<OrderDeductionDTO> orderDeductionDTO) {
		this.orderDeductionDTO = orderDeductionDTO;
	}
	public void setOrderGoods(List<OrderGoods> orderGoods) {
		this.orderGoods = orderGoods;
	}
	public void setOrderGoodsCount(int orderGoodsCount) {
		this.orderGoodsCount = orderGoodsCount;
	}
	public void setOrderGoodsDTO(List<OrderGoodsDTO> orderGoodsDTO) {
		this.orderGoodsDTO = orderGoodsDTO;
	}
	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setRefundCreateTime(Date refundCreateTime) {
		this.refundCreateTime = refundCreateTime;
	}
	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}
	public void setShopFoods(List<ShopFoods> shopFoods) {
		this.shopFoods = shopFoods;
	}
	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public boolean isExpandFoods() {
		return expandFoods;
	}
	public void setExpandFoods(boolean expandFoods) {
		this.expandFoods = expandFoods;
	}
	public String getStayName() {
		return stayName;
	}
	public void setStayName(String stayName) {
		this.stayName = stayName;
	}
	public String getStayBeginTime() {
		return stayBeginTime;
	}
	public void setStayBeginTime(String stayBeginTime) {
		this.stayBeginTime = stayBeginTime;
	}
	public String getStayEndTime() {
		return stayEndTime;
	}
	public void setStayEndTime(String stayEndTime) {
		this.stayEndTime = stayEndTime;
	}
	/**
	 * Returns one of three shapes: with both stay times set, an optional month and day prefix from
	 * the schedule time followed by "begin - end", so begin 18:00 and end 20:00 with no schedule
	 * time give "18:00 - 20:00"; with either stay time empty but a schedule time set, the full
	 * year-to-minute schedule time; otherwise an empty string, never null.
	 */
	public String getStayFullTime(){
		if(!TextUtils.isEmpty(stayBeginTime)&&!TextUtils.isEmpty(stayEndTime)){
			// The prefix keeps only month and day and ends with a space before the begin time, and
			// the year appears only in the fallback branch.
			return (getScheduleTime()!=null?new SimpleDateFormat("MM月dd日").format(getScheduleTime())+" ":"")+getStayBeginTime()+" - "+getStayEndTime();
		}else if(getScheduleTime()!=null){
			// Reached when either stay time is null or empty, so a half-filled stay range falls
			// back to the schedule time alone.
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(getScheduleTime());
		}else{
			return "";
		}
	}
	
}
