/*
 * BaseResult whose data is the list of Bank entries; it is null until set, so check isOK() and
 * null first.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.Bank;

import java.util.List;

public class BankListResult extends BaseResult {
	private List<Bank> data;

	public List<Bank> getData() {
		return data;
	}

	public void setData(List<Bank> data) {
		this.data = data;
	}
}
