package com.solririo.merchant.api.result;

import java.io.Serializable;

/**
 * Common part of every answer: status and message. status 1 = success; set by the client itself:
 * -1 not logged in (also sent by the server), -2 no network, -4 unreadable answer.
 */
public class BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int STATUS_OK = 1;

	public int status;
	public String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isOK() {
		return status == STATUS_OK;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [status=" + status + ", msg=" + msg + "]";
	}
}
