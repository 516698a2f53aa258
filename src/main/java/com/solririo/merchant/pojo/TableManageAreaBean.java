/*
 * Holds one table area record: ids, name, memo, sort order, state and delete flags, long create
 * and update times, and an int start and end time. Every member is a plain accessor with no
 * checks.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class TableManageAreaBean implements Serializable {

	private int id;
	private int shopId;
	private String name;
	private String memo;
	private int sort;
	private int state;
	private int isDelete;
	private long createTime;
	private long updateTime;
	/**
	 * startTime and endTime start at -1 rather than 0, so a bean whose times were never set
	 * reports -1. Nothing here checks that startTime comes before endTime.
	 */
	private int startTime = -1;
	private int endTime = -1;

	public long getCreateTime() {
		return createTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public int getShopId() {
		return shopId;
	}

	public int getSort() {
		return sort;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
