/*
 * Maps a circle record to the ORMLite table SysCircle. It is keyed by a generated local _id and
 * holds the circle id, name, creation time and areaId. sort and isHot are plain fields without
 * @DatabaseField, so ORMLite never saves or loads them. The name setter trims its input and keeps
 * null.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SysCircle")
public class SysCircle implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled by ORMLite on insert; no getter exposes it in this class.
     */
    @DatabaseField(generatedId = true)
    private Integer _id;
    @DatabaseField(columnName = "id")
    private Integer id;
    @DatabaseField(columnName = "circleName")
    private String circleName;
    @DatabaseField(columnName = "createTime")
    private long createTime;
    /**
     * Holds an area id, tying each circle to a SysArea by value only; no foreign key is declared.
     */
    @DatabaseField(columnName = "areaId")
    private Integer areaId;

    /**
     * Stays null on objects read from the table, as does isHot.
     */
    private Integer sort;

    private Integer isHot;


    public Integer getAreaId() {
        return areaId;
    }

    public String getCircleName() {
        return circleName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public Integer getSort() {
        return sort;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setCircleName(String circleName) {
        // Example: "  Center " becomes "Center", and null passes through unchanged.
        this.circleName = circleName == null ? null : circleName.trim();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
