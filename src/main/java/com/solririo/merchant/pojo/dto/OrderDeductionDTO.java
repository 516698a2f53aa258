/*
 * Extends OrderDeduction with an activityDeductionAmount float, which reads 0.0 until set, so an
 * absent amount looks the same as a real zero.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.OrderDeduction;

import java.io.Serializable;

public class OrderDeductionDTO extends OrderDeduction implements Serializable {
	private static final long serialVersionUID = 1L;
	private float activityDeductionAmount;
	public float getActivityDeductionAmount() {
		return activityDeductionAmount;
	}
	public void setActivityDeductionAmount(float activityDeductionAmount) {
		this.activityDeductionAmount = activityDeductionAmount;
	}
	
}
