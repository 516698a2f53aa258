/*
 * Holds rating totals as five ints, one for each star level from 1 to 5, each defaulting to 0 when
 * unset.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class Counts implements Serializable {
	/**
	 * The totals are separate fields rather than an array, so a sum or average must read all five
	 * getters. For example, totals of 2, 0, 1, 0 and 7 give 10 ratings.
	 */
	private int star1Total;
	private int star2Total;
	private int star3Total;
	private int star4Total;
	private int star5Total;
	public int getStar1Total() {
		return this.star1Total;
	}
	public int getStar2Total() {
		return this.star2Total;
	}
	public int getStar3Total() {
		return this.star3Total;
	}
	public int getStar4Total() {
		return this.star4Total;
	}
	public int getStar5Total() {
		return this.star5Total;
	}
	public void setStar1Total(int star1Total) {
		this.star1Total = star1Total;
	}
	public void setStar2Total(int star2Total) {
		this.star2Total = star2Total;
	}
	public void setStar3Total(int star3Total) {
		this.star3Total = star3Total;
	}
	public void setStar4Total(int star4Total) {
		this.star4Total = star4Total;
	}
	public void setStar5Total(int star5Total) {
		this.star5Total = star5Total;
	}

}
