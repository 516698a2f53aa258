/*
 * Wraps a list of MerchantShopDTO entries with an int status, and the whole object is
 * serializable.
 */
package com.solririo.merchant.pojo;

import com.solririo.merchant.pojo.dto.MerchantShopDTO;

import java.io.Serializable;
import java.util.List;

public class RecentlyBrowseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<MerchantShopDTO> data;
	private int status;

	public List<MerchantShopDTO> getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}

	public void setData(List<MerchantShopDTO> data) {
		this.data = data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Prints only the data list; status is left out of the string.
		return "RecentlyBrowseResult [data=" + data + "]";
	}
}
