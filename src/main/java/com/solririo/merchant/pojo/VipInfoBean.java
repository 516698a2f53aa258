/*
 * Serializable holder of a member's id, name, code, mobile, money and sex, with two derived
 * getters. getMoney turns a missing amount into zero, and getSexFormate turns the sex code into
 * text.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/** A member (VIP) of the shop as listed by the member search. sex: 1 男, 0 女 (as AddVipActivity sends it). */
public class VipInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String code;
	private String mobile;
	private BigDecimal money;
	private int sex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public BigDecimal getMoney() {
		// Never returns null, so callers can add or compare without a check.
		return money == null ? BigDecimal.ZERO : money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSexFormate() {
		// Only 1 gives 男; 0, the unset default and any other value all give 女.
		return sex == 1 ? "男" : "女";
	}
}
