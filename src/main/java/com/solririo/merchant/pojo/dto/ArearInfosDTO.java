/*
 * One area of the table layout: its id and name plus the TableManageTableItemBean entries in it.
 * tables is null until set, so check it before iterating.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.TableManageTableItemBean;

import java.util.List;

/** A table area with its tables. */
public class ArearInfosDTO {
	private int id;
	private String name;
	private List<TableManageTableItemBean> tables;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TableManageTableItemBean> getTables() {
		return tables;
	}

	public void setTables(List<TableManageTableItemBean> tables) {
		this.tables = tables;
	}
}
