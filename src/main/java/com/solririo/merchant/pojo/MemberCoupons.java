/*
 * Holds one coupon held by a member, with its create, used and finish times, the linked order, a
 * state code, a validity window and a text field of shop ids. Getters and setters only read and
 * write fields: nothing checks that the fields agree with each other or that calls come in any
 * order. Every field is a wrapper or reference type, so an unset value reads as null, not 0.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员优惠券
 */
public class MemberCoupons implements Serializable {
	/**
	 * Set explicitly, so adding or removing fields does not change the serialization id the
	 * runtime would otherwise compute.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

    private Integer memberId;

    private Integer couponsId;

    private Date createTime;

    private Date usedTime;

    private Date finishTime;

    private Integer orderId;

    private Integer state;

    /**
     * The begin and end times are set separately; nothing here checks that the begin comes before
     * the end.
     */
    private Date validBeginTime;

    private Date validEndTime;

    /**
     * All allowed shop ids sit in one String rather than a list; any splitting is up to the code
     * that reads it.
     */
    private String useShopIds;

    public Integer getCouponsId() {
        return couponsId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getState() {
        return state;
    }

    public String getUseShopIds() {
        return useShopIds;
    }

    public Date getUsedTime() {
        return usedTime;
    }

    public Date getValidBeginTime() {
        return validBeginTime;
    }

    public Date getValidEndTime() {
        return validEndTime;
    }

    public void setCouponsId(Integer couponsId) {
        this.couponsId = couponsId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Trims only leading and trailing whitespace, so "  12  " is stored as "12"; null stays null
     * and is not turned into an empty string.
     */
    public void setUseShopIds(String useShopIds) {
        this.useShopIds = useShopIds == null ? null : useShopIds.trim();
    }

    public void setUsedTime(Date usedTime) {
        this.usedTime = usedTime;
    }

    public void setValidBeginTime(Date validBeginTime) {
        this.validBeginTime = validBeginTime;
    }

    public void setValidEndTime(Date validEndTime) {
        this.validEndTime = validEndTime;
    }
}
