/*
 * Maps a key–value directory entry to the ORMLite table SysDirectory. Each entry has a code, an
 * item name and value, a parent id for nesting and a creation time, under a generated local _id.
 * Unlike SysArea and SysSettings, the setters store strings as given, without trimming.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SysDirectory")
public class SysDirectory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 编号
     */
    @DatabaseField(generatedId = true)
    private Integer _id;
    /**
     * A server-side id, kept apart from the generated _id that ORMLite assigns on insert and that
     * this class never exposes.
     */
    @DatabaseField(columnName = "id")
    private Integer id;

    /**
     * 标识
     */
    @DatabaseField(columnName = "code")
    private String code;

    /**
     * 项名
     */
    @DatabaseField(columnName = "itemName")
    private String itemName;

    /**
     * 项值
     */
    @DatabaseField(columnName = "itemValue")
    private String itemValue;

    /**
     * 父项
     */
    @DatabaseField(columnName = "parentId")
    private Integer parentId;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = "creatTime")
    private long creatTime;


    public String getCode() {
        return code;
    }

    /**
     * Returns the value stored in the column creatTime; raw queries must use that exact spelling.
     */
    public long getCreatTime() {
        return creatTime;
    }

    public Integer getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    /**
     * Points at another entry's id for nesting; null is stored as given.
     */
    public Integer getParentId() {
        return parentId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Stored untrimmed, so " a" and "a" are different values when compared or queried;
     * setItemValue and setCode behave the same way.
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

}
