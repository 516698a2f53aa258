/*
 * Describes a shop category with a parent id, sort order and icon path, and marks the class for
 * ORMLite as table ShopType. Only id carries @DatabaseField, so ORMLite maps that one field to a
 * column and ignores the rest.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "ShopType")
public class ShopType implements Serializable {
  private Date createTime;
  
  private String iconPath;

  @DatabaseField
  private Integer id;
  
  /**
   * isSelect has no database annotation and defaults to false. Its accessors are named isSelect
   * and setSelect.
   */
  private boolean isSelect;
  
  /**
   * parentId is an Integer, so a category can have a null parent. Nothing here checks that it
   * refers to an existing type.
   */
  private Integer parentId;
  
  private String typeName;
  
  private Integer typeSort;
  
  private static final long serialVersionUID = 1L;
  
  public Date getCreateTime() {
    return this.createTime;
  }
  
  public String getIconPath() {
    return this.iconPath;
  }
  
  public Integer getId() {
    return this.id;
  }
  
  public Integer getParentId() {
    return this.parentId;
  }
  
  public String getTypeName() {
    return this.typeName;
  }
  
  public Integer getTypeSort() {
    return this.typeSort;
  }
  
  public boolean isSelect() {
    return this.isSelect;
  }
  
  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }
  
  public void setIconPath(String iconPath) {
    this.iconPath = iconPath == null ? null : iconPath.trim();
  }
  
  public void setId(Integer id) {
    this.id = id;
  }
  
  public void setParentId(Integer parentId) {
    this.parentId = parentId;
  }
  
  public void setSelect(boolean isSelect) {
    this.isSelect = isSelect;
  }
  
  public void setTypeName(String typeName) {
    this.typeName = typeName == null ? null : typeName.trim();
  }
  
  public void setTypeSort(Integer typeSort) {
    this.typeSort = typeSort;
  }
}
