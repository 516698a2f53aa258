/*
 * Maps an area record to the ORMLite table SysArea. Its columns are a generated local key, the
 * area id, code, name, parent id and creation time. path, level and sort live only on the object:
 * without @DatabaseField, ORMLite neither stores nor loads them. String setters trim their input
 * and pass null through.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SysArea")
public class SysArea implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A local primary key that ORMLite fills on insert. It is kept separate from id, whose column
     * is neither unique nor required, so that id can repeat or be null.
     */
    @DatabaseField(generatedId = true)
    private Integer _id;
    @DatabaseField(columnName = "id")
    private Integer id;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * Refers to another area's id, so areas can form a tree; any value, including null, is stored
     * as given.
     */
    @DatabaseField(columnName = "parentId")
    private Integer parentId;

    /**
     * Not annotated, so a row loaded from the database leaves path, level and sort null.
     */
    private String path;

    private Integer level;

    private Integer sort;
    @DatabaseField(columnName = "createTime")
    private long createTime;


    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    public Integer getSort() {
        return sort;
    }

    public void setCode(String code) {
        // Example: " A1 " becomes "A1", while null stays null rather than throwing.
        this.code = code == null ? null : code.trim();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path == null ? null : path.trim();
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
