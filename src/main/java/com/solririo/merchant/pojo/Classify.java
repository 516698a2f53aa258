/*
 * Stores a category as an ORMLite table row and also carries in-memory data that is not persisted.
 * Only counts, iconPath, id, typeName, ptypeid and the generated _id carry @DatabaseField. As a
 * result, type, the four lists, isCheck and parentId come back as 0, null or false after a row is
 * saved and read again. The id column is a plain data field, while _id is the table's own key.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "Classify")
public class Classify implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "counts")
	private String counts;
	@DatabaseField(columnName = "iconPath")
	private String iconPath;
	/**
	 * Not the table key, because generatedId sits on _id, so nothing here prevents two rows from
	 * sharing the same id.
	 */
	@DatabaseField(columnName = "id")
	private int id;
	@DatabaseField(columnName = "typeName")
	private String typeName;
	@DatabaseField(columnName = "ptypeid")
	private int ptypeid;
	private int type;
	/**
	 * Raw Object lists, so callers must cast each element to the type they expect.
	 */
	private List<Object> listClassifys;
	private List<Object> listComdition;
	private List<Object> listNear;
	private List<Object> listSort;
	private boolean isCheck;
	private String parentId;
	/**
	 * ORMLite assigns this value on insert. It has no getter or setter, so ORMLite reaches it by
	 * reflection.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	public String getCounts() {
		return counts;
	}

	public String getIconPath() {
		return iconPath;
	}

	public int getId() {
		return id;
	}

	public List<Object> getListClassifys() {
		return listClassifys;
	}

	public List<Object> getListComdition() {
		return listComdition;
	}

	public List<Object> getListNear() {
		return listNear;
	}

	public List<Object> getListSort() {
		return listSort;
	}

	public String getParentId() {
		return parentId;
	}

	public int getPtypeid() {
		return ptypeid;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Named setCheck and isCheck, so JavaBeans tools see a property called check.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setListClassifys(List<Object> listClassifys) {
		this.listClassifys = listClassifys;
	}

	public void setListComdition(List<Object> listComdition) {
		this.listComdition = listComdition;
	}

	public void setListNear(List<Object> listNear) {
		this.listNear = listNear;
	}

	public void setListSort(List<Object> listSort) {
		this.listSort = listSort;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPtypeid(int ptypeid) {
		this.ptypeid = ptypeid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
