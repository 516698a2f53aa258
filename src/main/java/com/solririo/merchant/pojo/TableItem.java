/*
 * Carries the state of one dining table and its current order. This covers ids, area, seat and
 * guest counts, prices, long timestamps, and two forms of log data: a typed list of LogItem and a
 * raw fastjson JSONArray. Most accessors pass fields through. getLinkMan and getLinkMobile replace
 * null or empty values with an empty string, while getSitPerson and getTableTitle build display
 * text from other fields.
 */
package com.solririo.merchant.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TableItem implements Serializable {
	private BigDecimal actualPrice;
	private int areaId;
	private String areaName;
	private long consumeTime;
	private int count;
	private long currentTimeStamp;
	private int diningTime;
	private String employee;
	private int id;
	private int isAppointment;
	private String linkMan;
	private String linkMobile;
	/**
	 * There are two separate log holders: logText1 holds typed LogItem objects and logs holds an
	 * untyped JSONArray. Neither setter fills the other, so the two can disagree.
	 */
	private List<LogItem> logText1;
	private JSONArray logs;
	private long orderCreateTime;
	private int orderId;
	private int payWay;
	private int persons;
	private BigDecimal receivable;
	private boolean selected;
	private String serialNum;
	private int sitNumber;
	private String tableAlias;
	private int tableGroupId;
	private String tableId;
	private String tableIds;
	private int tableState;

	private int useState;

	public BigDecimal getActualPrice() {
		return actualPrice;
	}

	public int getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public long getConsumeTime() {
		return consumeTime;
	}

	public int getCount() {
		return count;
	}

	public long getCurrentTimeStamp() {
		return currentTimeStamp;
	}

	public int getDiningTime() {
		return diningTime;
	}

	public String getEmployee() {
		return employee;
	}

	public int getId() {
		return id;
	}

	public String getLinkMan() {
		// Null or empty becomes an empty string, so callers can show or concatenate the contact
		// without a null check; getLinkMobile below follows the same rule.
		return TextUtils.isEmpty(linkMan) ? "" : linkMan;
	}

	public String getLinkMobile() {
		return TextUtils.isEmpty(linkMobile) ? "" : linkMobile;
	}

	public List<LogItem> getLogText1() {
		return logText1;
	}

	public JSONArray getLogs() {
		return logs;
	}

	public long getOrderCreateTime() {
		return orderCreateTime;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getPayWay() {
		return payWay;
	}

	public int getPersons() {
		return persons;
	}

	public BigDecimal getReceivable() {
		return receivable;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public int getSitNumber() {
		return sitNumber;
	}

	public String getSitPerson() {
		// Joins persons and sitNumber with a slash through their getters. For example, 3 persons
		// at a 4-seat table gives "3/4", and unset fields give "0/0".
		return getPersons() + "/" + getSitNumber();
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public int getTableGroupId() {
		return tableGroupId;
	}

	public String getTableId() {
		return tableId;
	}

	public String getTableIds() {
		return tableIds;
	}

	public int getTableState() {
		return tableState;
	}

	public String getTableTitle() {
		// The area name plus a full-width colon is prefixed only when the area name is non-empty.
		// Area "A" with table id "08" gives "A：08", no area gives "08", and a null table id
		// appends the text null.
		String shortAreaName = !TextUtils.isEmpty(getAreaName()) ? getAreaName() + "：" : "";
		return shortAreaName + getTableId();
	}

	public int getUseState() {
		return useState;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setActualPrice(BigDecimal actualPrice) {
		this.actualPrice = actualPrice;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setConsumeTime(long consumeTime) {
		this.consumeTime = consumeTime;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCurrentTimeStamp(long currentTimeStamp) {
		this.currentTimeStamp = currentTimeStamp;
	}

	public void setDiningTime(int diningTime) {
		this.diningTime = diningTime;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
	}

	public void setLogText1(List<LogItem> logText1) {
		this.logText1 = logText1;
	}

	public void setLogs(JSONArray logs) {
		this.logs = logs;
	}

	public void setOrderCreateTime(long orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setPersons(int persons) {
		this.persons = persons;
	}

	public void setReceivable(BigDecimal receivable) {
		this.receivable = receivable;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public void setSitNumber(int sitNumber) {
		this.sitNumber = sitNumber;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public void setTableGroupId(int tableGroupId) {
		this.tableGroupId = tableGroupId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setTableIds(String tableIds) {
		this.tableIds = tableIds;
	}

	public void setTableState(int tableState) {
		this.tableState = tableState;
	}

	public void setUseState(int useState) {
		this.useState = useState;
	}

	/**
	 * One log entry held as two strings; the time stays as text and is never parsed here.
	 */
	public static class LogItem implements Serializable {
		private String content;
		private String time;

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

}
