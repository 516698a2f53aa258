/*
 * Holds an area's ID and name plus a logs list whose element type is left open as List<?>, so
 * callers must cast elements to use them.
 */
package com.solririo.merchant.pojo;

import java.util.List;

/**
 * 区域
 */
public class AreaBean {
    private String areaName;
    private int id;
    private List<?> logs;

    public String getAreaName() {
        return areaName;
    }

    public int getId() {
        return id;
    }

    public List<?> getLogs() {
        return logs;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogs(List<?> logs) {
        this.logs = logs;
    }
}
