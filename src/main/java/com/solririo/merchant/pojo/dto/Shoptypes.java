package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.pojo.ShopType;

import java.util.List;

/** List of shop types. */
public class Shoptypes extends BaseResult {
	private List<ShopType> data;

	public List<ShopType> getData() {
		return data;
	}

	public void setData(List<ShopType> data) {
		this.data = data;
	}
}
