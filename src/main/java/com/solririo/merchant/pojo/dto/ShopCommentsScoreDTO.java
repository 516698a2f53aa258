/*
 * Counts of bad, middling and good ratings among a shop's comments.
 */
package com.solririo.merchant.pojo.dto;

import java.io.Serializable;

public class ShopCommentsScoreDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//差评数量
	private Integer badNumber;
	//中评数量
	private Integer normalNumber;
	//好评数量
	private Integer perfectNumber;
	
	/**
	 * The counts are boxed Integers, so each getter returns null rather than 0 when unset, and
	 * unboxing a null one throws NullPointerException.
	 */
	public Integer getBadNumber() {
		return badNumber;
	}
	public Integer getNormalNumber() {
		return normalNumber;
	}
	public Integer getPerfectNumber() {
		return perfectNumber;
	}
	public void setBadNumber(Integer badNumber) {
		this.badNumber = badNumber;
	}
	public void setNormalNumber(Integer normalNumber) {
		this.normalNumber = normalNumber;
	}
	public void setPerfectNumber(Integer perfectNumber) {
		this.perfectNumber = perfectNumber;
	}
	
	
}
