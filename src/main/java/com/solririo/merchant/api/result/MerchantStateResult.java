/*
 * Holds state and failReason directly on the result rather than under a data field. The state int
 * reads 0 when unset.
 */
package com.solririo.merchant.api.result;

public class MerchantStateResult extends BaseResult{
	private String failReason;
	private int state;

	public String getFailReason() {
		return failReason;
	}

	public int getState() {
		return state;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public void setState(int state) {
		this.state = state;
	}

}
