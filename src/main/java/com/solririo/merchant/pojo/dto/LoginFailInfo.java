/*
 * Carries a failed login's code, message, status and valid_time, filled by the four-argument
 * constructor or by setters; toString prints all four.
 */
package com.solririo.merchant.pojo.dto;

import java.io.Serializable;

public class LoginFailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the numbers at 0 and msg null, to be filled later through the setters.
	 */
	public LoginFailInfo() {
	}

	public LoginFailInfo(int code, String msg, int status, int valid_time) {
		super();
		// The field is spelled Code with a capital C, so it differs from the parameter and needs
		// no this prefix.
		Code = code;
		this.msg = msg;
		this.status = status;
		this.valid_time = valid_time;
	}

	private int Code;
	private String msg;
	private int status;
	private int valid_time;

	public int getCode() {
		return Code;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public int getValid_time() {
		return valid_time;
	}

	public void setCode(int code) {
		Code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setValid_time(int valid_time) {
		this.valid_time = valid_time;
	}

	@Override
	public String toString() {
		return "LoginFailInfo [Code=" + Code + ", msg=" + msg + ", status=" + status + ", valid_time=" + valid_time
				+ "]";
	}

}
