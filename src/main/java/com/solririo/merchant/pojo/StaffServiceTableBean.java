/*
 * Describes one table a staff member serves: its ids, area, association code, a log list of
 * unspecified element type, a seat count and a selection flag. The class has only getters and
 * setters, with no checks or derived values.
 */
package com.solririo.merchant.pojo;

import java.util.List;

public class StaffServiceTableBean {
    /**
     * id : 0
     * tableAreaId : 0
     * tableId : string
     * isAssociated : 0
     * logs : []
     * sitNumber : 0
     */

    private int id;
    private int tableAreaId;
    private String tableId;
    private int isAssociated;

    /**
     * Because of the wildcard type, elements can be read as Object, but nothing except null can be
     * added through this reference.
     */
    private List<?> logs;

    public int getId() {
        return id;
    }

    /**
     * Reads sitNumber, which is declared further down; field order in Java does not affect access
     * from methods.
     */
    public int getSitNumber() {
        return sitNumber;
    }

    public void setSitNumber(int sitNumber) {
        this.sitNumber = sitNumber;
    }

    /**
     * Not among the sample fields above, so it defaults to false unless setIsSelected is called.
     */
    private boolean isSelected;//是否选中
    private int sitNumber;//座位数

    public int getIsAssociated() {
        return isAssociated;
    }

    /**
     * Named getIsSelected rather than isSelected, to pair with setIsSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public List<?> getLogs() {
        return logs;
    }

    public int getTableAreaId() {
        return tableAreaId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAssociated(int isAssociated) {
        this.isAssociated = isAssociated;
    }

    public void setIsSelected(boolean isSelect) {
        this.isSelected = isSelect;
    }

    public void setLogs(List<?> logs) {
        this.logs = logs;
    }

    public void setTableAreaId(int tableAreaId) {
        this.tableAreaId = tableAreaId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
