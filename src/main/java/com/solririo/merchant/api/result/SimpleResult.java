package com.solririo.merchant.api.result;

/** Result whose data is a plain string. */
public class SimpleResult extends BaseResult {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
