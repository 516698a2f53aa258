/*
 * Holds one refund entry for a member's order: a state code, a description, an amount and a
 * creation time. Values are stored exactly as set, except the description, which is trimmed.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员债款退款信息
 */
public class MemberRefund implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;

    private Integer memberId;

    private Integer orderId;

    private Integer state;

    private String refundDesc;

    /**
     * BigDecimal keeps the amount exact in decimal, without the binary rounding a double would
     * add; scale and sign are left to the caller.
     */
    private BigDecimal refundMoney;

    private Date createTime;

    public Date getCreateTime() {
        return createTime;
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

    public String getRefundDesc() {
        return refundDesc;
    }

    public BigDecimal getRefundMoney() {
        return refundMoney;
    }

    public Integer getState() {
        return state;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    /**
     * Trims both ends; null stays null, while a description made only of spaces becomes an empty
     * string.
     */
    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc == null ? null : refundDesc.trim();
    }

    public void setRefundMoney(BigDecimal refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
