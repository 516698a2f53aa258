/*
 * Pairs a total with a list of EOrdersBean entries. The field is eOrders, while its accessors are
 * named getEOrders and setEOrders.
 */
package com.solririo.merchant.pojo;

import com.solririo.merchant.pojo.dto.EOrdersBean;

import java.util.List;

public class QueryLocalListByDateBean {
	private int total;
	private List<EOrdersBean> eOrders;
	public List<EOrdersBean> getEOrders() {
		return eOrders;
	}
	public int getTotal() {
		return total;
	}
	public void setEOrders(List<EOrdersBean> eOrders) {
		this.eOrders = eOrders;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
