/*
 * Holds one deduction applied to an order: the order, the activity behind it, its type and the
 * amount taken off. The class only carries values through getters and setters, and its sole logic
 * is trimming the activity name. It is Serializable, and serialVersionUID keeps its serialized
 * form stable.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDeduction implements Serializable {
   
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** ID */
    private Integer id;
    /** 订单ID */
    private Integer orderId;
    /** 抵扣活动ID */
    private Integer activityId;
    /** 抵扣类型 */
    private Integer deductionType;
    /** 抵扣金额*/
    private BigDecimal deductionAmount;
    /** 优惠活动名称*/
    private String activeName;

    public String getActiveName() {
		return activeName;
	}


	public Integer getActivityId() {
		return activityId;
	}


	public BigDecimal getDeductionAmount() {
		return deductionAmount;
	}


	public Integer getDeductionType() {
		return deductionType;
	}


	public Integer getId() {
		return id;
	}


	public Integer getOrderId() {
		return orderId;
	}


	public void setActiveName(String activeName) {
		// A null name stays null; any other name loses its surrounding whitespace, so " Spring
		// Sale " is stored as "Spring Sale".
		this.activeName = activeName == null ? null : activeName.trim();
	}


	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}


	public void setDeductionAmount(BigDecimal deductionAmount) {
		this.deductionAmount = deductionAmount;
	}


	public void setDeductionType(Integer deductionType) {
		this.deductionType = deductionType;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
}
