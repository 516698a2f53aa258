/*
 * Pairs a list of areas with a list of staff service tables, held as two independent lists that
 * are set and read separately.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.AreaBean;
import com.solririo.merchant.pojo.StaffServiceTableBean;

import java.util.List;

public class StaffServiceTableDataDTO {
	private List<AreaBean> area;
	private List<StaffServiceTableBean> table;

	public List<AreaBean> getArea() {
		return area;
	}

	public List<StaffServiceTableBean> getTable() {
		return table;
	}

	public void setArea(List<AreaBean> area) {
		this.area = area;
	}

	public void setTable(List<StaffServiceTableBean> table) {
		this.table = table;
	}
	
	
}
