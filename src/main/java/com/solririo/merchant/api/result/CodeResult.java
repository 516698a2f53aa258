/*
 * Carries raw bytes plus a mobile string. getData returns the stored array itself, so changes to
 * it affect this object.
 */
package com.solririo.merchant.api.result;

public class CodeResult extends BaseResult {
	private byte[] data;
	private String mobile;
	
	public byte[] getData() {
		return data;
	}

	public String getMobile() {
		return mobile;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
