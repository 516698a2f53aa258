/*
 * Holds one table's settings within an area, plus an area name and a selected flag. Equality and
 * hashing rest on id alone, so collections find or deduplicate beans by id even while their other
 * fields change.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class TableManageTableItemBean implements Serializable {

	private int id;
	private int tableAreaId;
	private String tableId;
	private String tableAlias;
	private int sitNumber;
	private int useState;
	private int isAppointment;
	private int state;
	private int used;
	/**
	 * Untyped list, so elements read back through getLogs come out as Object.
	 */
	private List<?> logs;
	private String seatFeature;
	private int chargingMode;
	private String expenseExplan;
	/**
	 * Both times are -1 until set, so 0 stays distinct from unset.
	 */
	private int startTime = -1;
	private int endTime = -1;
	private String areaName;
	private boolean isSelected;

	@Override
	public boolean equals(Object o) {
		// instanceof rejects null and other types. Any TableManageTableItemBean or subclass with
		// the same id counts as equal, even when tableId, selection or other fields differ.
		if (!(o instanceof TableManageTableItemBean))
			return false;
		if (id == ((TableManageTableItemBean) o).getId())
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Returns id directly, matching equals. Changing id while the bean is in a HashSet or is a
		// HashMap key leaves it in the wrong bucket, so contains and remove miss it.
		return id;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getChargingMode() {
		return chargingMode;
	}

	public int getEndTime() {
		return endTime;
	}

	public String getExpenseExplan() {
		return expenseExplan;
	}

	public int getId() {
		return id;
	}

	public int getIsAppointment() {
		return isAppointment;
	}

	public List<?> getLogs() {
		return logs;
	}

	public String getSeatFeature() {
		return seatFeature;
	}

	public int getSitNumber() {
		return sitNumber;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public int getTableAreaId() {
		return tableAreaId;
	}

	public String getTableId() {
		return tableId;
	}

	public int getUseState() {
		return useState;
	}

	public int getUsed() {
		return used;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setChargingMode(int chargingMode) {
		this.chargingMode = chargingMode;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setExpenseExplan(String expenseExplan) {
		this.expenseExplan = expenseExplan;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsAppointment(int isAppointment) {
		this.isAppointment = isAppointment;
	}

	public void setLogs(List<?> logs) {
		this.logs = logs;
	}

	public void setSeatFeature(String seatFeature) {
		this.seatFeature = seatFeature;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSitNumber(int sitNumber) {
		this.sitNumber = sitNumber;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public void setTableAreaId(int tableAreaId) {
		this.tableAreaId = tableAreaId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setUseState(int useState) {
		this.useState = useState;
	}

	public void setUsed(int used) {
		this.used = used;
	}

}
