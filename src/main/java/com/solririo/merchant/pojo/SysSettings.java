/*
 * Maps a named setting to the ORMLite table SysSettings: a code, name and value plus a creation
 * time, under a generated _id. String setters trim their input and keep null, so a lookup by a
 * trimmed code matches stored rows. Unlike the other Sys classes here, it exposes _id through
 * get_id and set_id.
 */
package com.solririo.merchant.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SysSettings")
public class SysSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * As the generatedId field, this is also ORMLite's id field, so DAO update and delete find the
     * row by this value.
     */
    @DatabaseField(generatedId = true)
    private Integer _id;
    @DatabaseField(columnName = "id")
    private Integer id;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "settingName")
    private String settingName;
    @DatabaseField(columnName = "settingValue")
    private String settingValue;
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

    public String getSettingName() {
        return settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    /**
     * Null on a new object until ORMLite inserts it and writes the generated key back.
     */
    public Integer get_id() {
        return _id;
    }

    public void setCode(String code) {
        this.code = code == null ? null : code.trim();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName == null ? null : settingName.trim();
    }

    public void setSettingValue(String settingValue) {
        // Values are trimmed too, so a setting saved as " 1 " is stored as "1".
        this.settingValue = settingValue == null ? null : settingValue.trim();
    }

    /**
     * Setting this value selects which row a later DAO update or delete acts on.
     */
    public void set_id(Integer _id) {
        this._id = _id;
    }
}
