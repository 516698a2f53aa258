/*
 * Holds a bank entry: its logo, name, id, receive time and type as read values, plus a boolean
 * isSelect flag that defaults to false. String setters trim, and a null value stays null.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class Bank implements Serializable {
	private String bankLogo;
	private String bankName;
	private Integer id;
	private Integer receiveTime;
	private Integer type;
	/**
	 * The accessors are isSelect and setSelect, which JavaBeans tools map to a property named
	 * select rather than isSelect.
	 */
	private boolean isSelect;
	public String getBankLogo() {
		return this.bankLogo;
	}
	public String getBankName() {
		return this.bankName;
	}
	public Integer getId() {
		return this.id;
	}
	public Integer getReceiveTime() {
		return this.receiveTime;
	}
	public Integer getType() {
		return this.type;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setBankLogo(String bankLogo) {
		this.bankLogo = (bankLogo == null ? null : bankLogo.trim());
	}
	public void setBankName(String bankName) {
		this.bankName = (bankName == null ? null : bankName.trim());
	}
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * Stored as given, and it may be null because the field is a boxed Integer.
	 */
	public void setReceiveTime(Integer receiveTime) {
		this.receiveTime = receiveTime;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setType(Integer type) {
		this.type = type;
	}


}
