/*
 * Holds print settings as plain ints: an id, auto-print and big-style switches, page size and
 * spacing. Every field starts at 0 until set, and the setters store values without any checks.
 */
package com.solririo.merchant.pojo;

public class Print {
	private int id;
	private int isAutoPrint;
	private int isBigStyle;
	private int pageSize;
	private int spacing;

	public int getId() {
		return id;
	}

	public int getIsAutoPrint() {
		return isAutoPrint;
	}

	public int getIsBigStyle() {
		return isBigStyle;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsAutoPrint(int isAutoPrint) {
		this.isAutoPrint = isAutoPrint;
	}

	public void setIsBigStyle(int isBigStyle) {
		this.isBigStyle = isBigStyle;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
}
