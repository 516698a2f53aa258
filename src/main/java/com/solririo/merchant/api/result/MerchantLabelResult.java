/*
 * Wraps one MerchantLabelBean in data, and toString prints only that payload.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MerchantLabelBean;

public class MerchantLabelResult extends BaseResult {
	private MerchantLabelBean data;

	public MerchantLabelBean getData() {
		return data;
	}

	public void setData(MerchantLabelBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MerchantLabelResult [data=" + data + "]";
	}

}
