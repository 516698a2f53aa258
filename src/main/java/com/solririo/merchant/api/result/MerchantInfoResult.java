/*
 * Wraps one MerchantShop in data, and toString prints only that payload.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MerchantShop;

public class MerchantInfoResult extends BaseResult {
	private MerchantShop data;

	public MerchantShop getData() {
		return data;
	}

	public void setData(MerchantShop data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MerchantInfoResult [data=" + data + "]";
	}

}
