/*
 * Event payload that pairs a selection flag, fixed at construction and without a setter, with an
 * employee that stays null until setEmployee is called.
 */
package com.solririo.merchant.event;

import com.solririo.merchant.pojo.StaffInfosBean;

public class EmployeeHolder {
	private StaffInfosBean.EmployeeListBean employee;
	private boolean selected;
	public EmployeeHolder(boolean selected) {
		super();
		this.selected = selected;
	}
	public void setEmployee(StaffInfosBean.EmployeeListBean employee) {
		this.employee = employee;
	}
	public boolean isSelected() {
		return selected;
	}
	public StaffInfosBean.EmployeeListBean getEmployee() {
		return employee;
	}
}
