/*
 * Selectable day entry for a picker, pairing a label string with a checked flag and a list
 * position.
 */
package com.solririo.merchant.pojo.dto;

import java.io.Serializable;

public class SelectdatetimeBean implements Serializable {


	private String daysOrWeek;

	private int position;

	private boolean isChecked;



	public SelectdatetimeBean(boolean ischeck,int position,String daysOrWeek) {

		isChecked = ischeck;

		this.position = position;

		this.daysOrWeek = daysOrWeek;

	}

	/**
	 * Leaves position at its default 0, so entries built this way cannot be told apart by
	 * position.
	 */
	public SelectdatetimeBean(boolean ischeck,String daysOrWeek) {

		isChecked = ischeck;
		this.daysOrWeek = daysOrWeek;

	}

	public String getDaysOrWeek() {
		return daysOrWeek;
	}

	public int getPosition() {
		return position;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public void setDaysOrWeek(String daysOrWeek) {
		this.daysOrWeek = daysOrWeek;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
