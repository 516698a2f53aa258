/*
 * Holds three rating counts, bad, normal and perfect, as ints that default to 0. Nothing here
 * computes totals or ratios from them.
 */
package com.solririo.merchant.pojo;

/**
 * 评分层次获取方式
 */
public class Score {
	private int badNumber;
	private int normalNumber;
	private int perfectNumber;
	
	public int getBadNumber() {
		return badNumber;
	}
	public int getNormalNumber() {
		return normalNumber;
	}
	public int getPerfectNumber() {
		return perfectNumber;
	}
	public void setBadNumber(int badNumber) {
		this.badNumber = badNumber;
	}
	public void setNormalNumber(int normalNumber) {
		this.normalNumber = normalNumber;
	}
	public void setPerfectNumber(int perfectNumber) {
		this.perfectNumber = perfectNumber;
	}
}
