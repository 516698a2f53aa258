/*
 * Carries one order's header: member and shop ids, contact details, order code, payment, timing
 * and status fields, and the money figures. The original, discount, deduction and benefit amounts
 * are floats; actual price, subsidies, income and average price are BigDecimal. The class only
 * stores and returns values. The getters for actual price, platform subsidy, merchant subsidy and
 * order income substitute BigDecimal.ZERO for null, so sums over them need no null checks. The
 * setters for code, contact name and mobile, memo, member IP, consume code and comment state trim
 * their input.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Orders implements Serializable {
   
    private static final long serialVersionUID = 1L;

    /** ID */
    private Integer id;
    /** 会员ID */
    private Integer memberId;
    /** 会员IP */
    private String memberIp;
    /** 店铺ID */
    private Integer shopId;
    /** 订单编号 */
    private String code;
    /** 联系人 */
    private String linkMan;
    /** 联系电话 */
    private String linkMobile;
    /** 备注 */
    private String memo;
    /** 原始总价*/
    private float originalPrice;
    /** 优惠总金额*/
    private float discountAmount;
    /** 抵扣总金额*/
    private float deductionAmount;
    /** 实付总金额*/
    private BigDecimal actualPrice;
    /** 平台补贴*/
    private BigDecimal platformSubsidy;
    /** 商家补贴*/
    private BigDecimal merchantSubsidy;
    /** 订单收益*/
    private BigDecimal orderIncome;
    /** 优惠金额*/
    private float benefitAmount;
    /** 消费码 */
    private String consumeCode;
    /** 用餐人数 */
    private int persons;
    /** 消费时间 */
    private Date consumeTime;
    /** 下单时间 */
    private Date createTime;
    /** 支付方式 */
    private int payType;
    /** 支付方式名称 */
    private String payTypeName;
    /** 支付时间 */
    private Date payTime;
    /** 订单状态 */
    private Integer state;
    /** 完成时间 */
    private Date finishTime;
    /** 送货方式 */
    private int payWay;
    /** 送货时间 */
    private Date takeTime;
    /** 评论状态*/
    private String commentsState;
    /** 预计送达时间*/
    private Date scheduleTime;
    /**
     * Unlike the other BigDecimal amounts, avgPrice has no zero fallback in its getter, so it
     * reads back null until set.
     */
    private BigDecimal avgPrice;

    public BigDecimal getActualPrice() {
		// Falls back to BigDecimal.ZERO when no actual price was set, so ZERO.add(new
		// BigDecimal("12.50")) gives 12.50 rather than throwing. The field itself stays null.
		return actualPrice == null ? BigDecimal.ZERO : actualPrice;
	}


	public BigDecimal getAvgPrice() {
		// Returned exactly as stored, so callers must handle null here.
		return avgPrice;
	}


	public float getBenefitAmount() {
		return benefitAmount;
	}


	public String getCode() {
		return code;
	}


	public String getCommentsState() {
		return commentsState;
	}


	public String getConsumeCode() {
		return consumeCode;
	}


	public Date getConsumeTime() {
		return consumeTime;
	}


	public Date getCreateTime() {
		return createTime;
	}


	public float getDeductionAmount() {
		return deductionAmount;
	}


	public float getDiscountAmount() {
		return discountAmount;
	}


	public Date getFinishTime() {
		return finishTime;
	}


	public Integer getId() {
		return id;
	}


	public String getLinkMan() {
		return linkMan;
	}


	public String getLinkMobile() {
		return linkMobile;
	}


	public Integer getMemberId() {
		return memberId;
	}


	public String getMemberIp() {
		return memberIp;
	}


	public String getMemo() {
		return memo;
	}


	public BigDecimal getMerchantSubsidy() {
		// Same zero fallback as the actual price; the stored field is left unchanged.
		return merchantSubsidy == null ? BigDecimal.ZERO : merchantSubsidy;
	}


	public BigDecimal getOrderIncome() {
		// Same zero fallback as the actual price; a missing income reads as 0.
		return orderIncome == null ? BigDecimal.ZERO : orderIncome;
	}


	public float getOriginalPrice() {
		return originalPrice;
	}


	public Date getPayTime() {
		return payTime;
	}


	/**
	 * payType is a primitive int, so an order whose pay type was never set reads 0.
	 */
	public int getPayType() {
		return payType;
	}


	public String getPayTypeName() {
		return payTypeName;
	}

	/**
	 * payWay is a primitive int and reads 0 until set.
	 */
	public int getPayWay() {
		return payWay;
	}


	/**
	 * persons is a primitive int, so an unset value is indistinguishable from 0.
	 */
	public int getPersons() {
		return persons;
	}


	public BigDecimal getPlatformSubsidy() {
		// Same zero fallback as the actual price; the stored field is left unchanged.
		return platformSubsidy == null ? BigDecimal.ZERO : platformSubsidy;
	}


	public Date getScheduleTime() {
		return scheduleTime;
	}


	public Integer getShopId() {
		return shopId;
	}


	public Integer getState() {
		// state is a boxed Integer and may be null, unlike payType and payWay.
		return state;
	}


	public Date getTakeTime() {
		return takeTime;
	}


	public void setActualPrice(BigDecimal actualPrice) {
		this.actualPrice = actualPrice;
	}


	public void setAvgPrice(BigDecimal avgPrice) {
		this.avgPrice = avgPrice;
	}


	public void setBenefitAmount(float benefitAmount) {
		this.benefitAmount = benefitAmount;
	}


	public void setCode(String code) {
		// A null code stays null; otherwise surrounding whitespace is stripped, so " A001 " is
		// stored as "A001".
		this.code = code == null ? null : code.trim();
	}


	public void setCommentsState(String commentsState) {
		this.commentsState = commentsState == null ? null : commentsState.trim();
	}


	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode == null ? null : consumeCode.trim();
	}


	public void setConsumeTime(Date consumeTime) {
		this.consumeTime = consumeTime;
	}


	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}


	public void setDeductionAmount(float deductionAmount) {
		this.deductionAmount = deductionAmount;
	}


	public void setDiscountAmount(float discountAmount) {
		this.discountAmount = discountAmount;
	}


	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan == null ? null : linkMan.trim();
	}


	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile == null ? null : linkMobile.trim();
	}


	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}


	public void setMemberIp(String memberIp) {
		this.memberIp = memberIp == null ? null : memberIp.trim();
	}


	public void setMemo(String memo) {
		this.memo = memo == null ? null : memo.trim();
	}

	public void setMerchantSubsidy(BigDecimal merchantSubsidy) {
		this.merchantSubsidy = merchantSubsidy;
	}

	public void setOrderIncome(BigDecimal orderIncome) {
		this.orderIncome = orderIncome;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPayTypeName(String payTypeName) {
		// Unlike the other string setters in this class, the pay type name is stored without
		// trimming.
		this.payTypeName = payTypeName;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setPersons(int persons) {
		this.persons = persons;
	}

	public void setPlatformSubsidy(BigDecimal platformSubsidy) {
		this.platformSubsidy = platformSubsidy;
	}

	public void setScheduleTime(Date scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setTakeTime(Date takeTime) {
		this.takeTime = takeTime;
	}
}
