/*
 * Holds one takeout order as a mutable, serializable value. Prices and fees are BigDecimal,
 * timestamps are Date, and state, delivery state and platform are integer codes. It also holds
 * nested lists of activity lines (TOOrderAct) and goods lines (TOOrderGood). Nearly every accessor
 * passes its field through unchanged, so unset object fields come back null and unset int fields
 * come back 0. Three methods derive values: getCourierPlatform maps the platform code to a label,
 * getPhoneList trims one trailing comma, and TOOrderAct.getAmountAbs turns a null or negative
 * amount into a non-negative one.
 */
package com.solririo.merchant.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class TOOrder implements Serializable {

	/**
	 * This fixes the stream version for the outer class only. The nested classes declare none, so
	 * Java computes their version from their shape, and any field change there makes older
	 * serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int shopId;
	/**
	 * None of the BigDecimal fields has a default, so each stays null until set, and callers doing
	 * arithmetic on them must handle null.
	 */
	private BigDecimal actualPrice;
	private int state;
	private int thirdShopId;
	private String thirdShopName;
	private String linkMan;
	/**
	 * Date fields are likewise null until set, and the getters return the stored Date object
	 * itself.
	 */
	private Date createTime;
	private Date activeTime;
	private Date cancleTime;
	/**
	 * The raw text may end with a comma; read it through getPhoneList, which removes that comma.
	 */
	private String phoneList;
	private String status;
	private Date deliverTime;
	private BigDecimal deliverFee;
	private String deliverName;
	private String deliverPhone;
	/**
	 * Serializing the order needs the list object and each element to be serializable, and both
	 * nested classes implement Serializable to meet that.
	 */
	private List<TOOrderAct> takeoutOrderActivity;
	private String thirdOrderId;
	private String cancleReason;
	private String deliveryAddress;
	private BigDecimal vipDeliveryFeeDiscount;
	private int deliveryState;
	/**
	 * This integer code is read by getCourierPlatform, where only 1 and 2 have their own labels.
	 */
	private int platform;
	private String deliveryGeo;
	private BigDecimal originalPrice;
	private BigDecimal serviceFee;
	private BigDecimal packageFee;
	private List<TOOrderGood> takeoutOrderGoods;
	private String memo;
	private String refundStatus;
	private BigDecimal hongbao;
	private BigDecimal totalPrice;
	

	public Date getActiveTime() {
		return activeTime;
	}

	public BigDecimal getActualPrice() {
		return actualPrice;
	}

	public String getCancleReason() {
		return cancleReason;
	}

	public Date getCancleTime() {
		return cancleTime;
	}

	/**
	 * A switch maps the code: 1 and 2 each return their own fixed label. Every other value,
	 * including the 0 of an unset field, returns the same fallback label the variable starts with.
	 * For example, platform 3 returns the fallback.
	 */
	public String getCourierPlatform() {
		String label = "未知";
		switch (getPlatform()) {
		case 1:
			label = "饿了么";
			break;
		case 2:
			label = "美团外卖";
			break;
		default:
			label = "未知";
			break;
		}
		return label;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public BigDecimal getDeliverFee() {
		return deliverFee;
	}
	
	 public String getDeliverName()
	  {
	    return this.deliverName;
	  }
	  
	  public String getDeliverPhone()
	  {
	    return this.deliverPhone;
	  }

	public Date getDeliverTime() {
		return deliverTime;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public String getDeliveryGeo() {
		return deliveryGeo;
	}

	public int getDeliveryState() {
		return deliveryState;
	}

	public BigDecimal getHongbao() {
		return hongbao;
	}

	public int getId() {
		return id;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getMemo() {
		return memo;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public BigDecimal getPackageFee() {
		return packageFee;
	}

	public String getPhoneList() {
		// TextUtils.isEmpty treats both null and the empty string as empty, so an unset list
		// yields an empty string instead of null.
		if (TextUtils.isEmpty(phoneList))
			return "";
		// At most one trailing comma is dropped: "1,2," becomes "1,2", "1,2" stays as is, and
		// "1,," becomes "1,".
		return phoneList.endsWith(",") ? phoneList.substring(0, phoneList.length() - 1) : phoneList;
	}
	
	public int getPlatform()
	{
		return this.platform;
	}

	 public String getRefundStatus()
	  {
	    return this.refundStatus;
	  }

	public BigDecimal getServiceFee() {
		return serviceFee;
	}

	public int getShopId() {
		return shopId;
	}

	public int getState() {
		return state;
	}
	
	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, so edits by the caller show up in this order; it is null
	 * when never set.
	 */
	public List<TOOrderAct> getTakeoutOrderActivity() {
		return takeoutOrderActivity;
	}

	/**
	 * Same as the activity list: the stored list is returned directly and is null when never set.
	 */
	public List<TOOrderGood> getTakeoutOrderGoods() {
		return takeoutOrderGoods;
	}

	public String getThirdOrderId() {
		return thirdOrderId;
	}

	public int getThirdShopId() {
		return thirdShopId;
	}

	public String getThirdShopName() {
		return thirdShopName;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public BigDecimal getVipDeliveryFeeDiscount() {
		return vipDeliveryFeeDiscount;
	}

	public void setActiveTime(Date activeTime) {
		this.activeTime = activeTime;
	}

	public void setActualPrice(BigDecimal actualPrice) {
		this.actualPrice = actualPrice;
	}

	public void setCancleReason(String cancleReason) {
		this.cancleReason = cancleReason;
	}

	public void setCancleTime(Date cancleTime) {
		this.cancleTime = cancleTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDeliverFee(BigDecimal deliverFee) {
		this.deliverFee = deliverFee;
	}
	
	public void setDeliverName(String deliverName)
	{
		this.deliverName = deliverName;
	}

	public void setDeliverPhone(String deliverPhone)
	{
		this.deliverPhone = deliverPhone;
	}
	
	public void setDeliverTime(Date deliverTime) {
		this.deliverTime = deliverTime;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setDeliveryGeo(String deliveryGeo) {
		this.deliveryGeo = deliveryGeo;
	}

	public void setDeliveryState(int deliveryState) {
		this.deliveryState = deliveryState;
	}

	public void setHongbao(BigDecimal hongbao) {
		this.hongbao = hongbao;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPackageFee(BigDecimal packageFee) {
		this.packageFee = packageFee;
	}

	public void setPhoneList(String phoneList) {
		this.phoneList = phoneList;
	}

	public void setPlatform(int platform)
	{
		this.platform = platform;
	}
	
	 public void setRefundStatus(String refundStatus)
	  {
	    this.refundStatus = refundStatus;
	  }

	public void setServiceFee(BigDecimal serviceFee) {
		this.serviceFee = serviceFee;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTakeoutOrderActivity(List<TOOrderAct> takeoutOrderActivity) {
		this.takeoutOrderActivity = takeoutOrderActivity;
	}

	public void setTakeoutOrderGoods(List<TOOrderGood> takeoutOrderGoods) {
		this.takeoutOrderGoods = takeoutOrderGoods;
	}

	public void setThirdOrderId(String thirdOrderId) {
		this.thirdOrderId = thirdOrderId;
	}

	public void setThirdShopId(int thirdShopId) {
		this.thirdShopId = thirdShopId;
	}

	public void setThirdShopName(String thirdShopName) {
		this.thirdShopName = thirdShopName;
	}
	
	public void setTotalPrice(BigDecimal totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public void setVipDeliveryFeeDiscount(BigDecimal vipDeliveryFeeDiscount) {
		this.vipDeliveryFeeDiscount = vipDeliveryFeeDiscount;
	}

	/**
	 * One named amount attached to the order. It declares no serialVersionUID.
	 */
	public static class TOOrderAct implements Serializable {
		private String name;
		private BigDecimal amount;

		public BigDecimal getAmount() {
			return amount;
		}
		
		public BigDecimal getAmountAbs() {
			// A null amount yields ZERO instead of throwing. Otherwise abs() drops the sign and
			// keeps the scale, so -3.50 and 3.50 both return 3.50.
			return amount == null ? BigDecimal.ZERO : amount.abs();
		}

		public String getName() {
			return name;
		}
		
		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}
		
		public void setName(String name)
		{
			this.name = name;
		}
	}

	/**
	 * One goods line of the order. Counts and prices are stored as given, and nothing here derives
	 * totalPrice from goodsCount and actualPrice.
	 */
	public static class TOOrderGood implements Serializable {
		private BigDecimal actualPrice;
		private String foodImage;
		private int goodsCount;
		private String goodsName;
		private int id;
		private String normsName;
		private int takeoutOrderId;
		private int thirdFoodId;
		private BigDecimal totalPrice;
		private String typeName;

		public BigDecimal getActualPrice() {
			return actualPrice;
		}

		public String getFoodImage() {
			return foodImage;
		}

		public int getGoodsCount() {
			return goodsCount;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public int getId() {
			return id;
		}

		public String getNormsName() {
			return normsName;
		}

		public int getTakeoutOrderId() {
			return takeoutOrderId;
		}

		public int getThirdFoodId() {
			return thirdFoodId;
		}

		public BigDecimal getTotalPrice() {
			return totalPrice;
		}

		public String getTypeName() {
			return typeName;
		}
		
		public void setActualPrice(BigDecimal actualPrice)
		{
			this.actualPrice = actualPrice;
		}
		
		public void setFoodImage(String foodImage)
		{
			this.foodImage = foodImage;
		}
		
		public void setGoodsCount(int goodsCount)
		{
			this.goodsCount = goodsCount;
		}
		
		public void setGoodsName(String goodsName)
		{
			this.goodsName = goodsName;
		}
		
		public void setId(int id)
		{
			this.id = id;
		}
		
		public void setNormsName(String normsName)
		{
			this.normsName = normsName;
		}
		
		public void setTakeoutOrderId(int takeoutOrderId)
		{
			this.takeoutOrderId = takeoutOrderId;
		}
		
		public void setThirdFoodId(int thirdFoodId)
		{
			this.thirdFoodId = thirdFoodId;
		}
		
		public void setTotalPrice(BigDecimal totalPrice)
		{
			this.totalPrice = totalPrice;
		}
		
		public void setTypeName(String typeName)
		{
			this.typeName = typeName;
		}
	}
}
