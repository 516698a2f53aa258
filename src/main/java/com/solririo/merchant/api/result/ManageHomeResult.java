/*
 * Wraps one ManageHomeData in data. Its toString output is labelled ManageHomeBean, not the class
 * name.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.ManageHomeData;

public class ManageHomeResult extends BaseResult {
	private ManageHomeData data;

	public ManageHomeData getData() {
		return data;
	}

	public void setData(ManageHomeData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ManageHomeBean [data=" + data + "]";
	}

}
