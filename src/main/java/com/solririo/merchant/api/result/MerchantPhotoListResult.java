/*
 * Wraps a list of MerchantPhotoBean entries in data. toString prints the list through its own
 * toString, and the list may be null.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MerchantPhotoBean;

import java.util.List;

public class MerchantPhotoListResult extends BaseResult {
	private List<MerchantPhotoBean> data;

	public List<MerchantPhotoBean> getData() {
		return data;
	}

	public void setData(List<MerchantPhotoBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MerchantPhotoListResult [data=" + data + "]";
	}

}
