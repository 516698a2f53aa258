/*
 * Selectable time slot holding a type code, an hour label and a selected flag, with an empty
 * constructor and one that sets all three.
 */
package com.solririo.merchant.pojo.dto;

import java.io.Serializable;

public class TimeSalesBean implements Serializable {
    private int timeType;
    private String timehour;
    private boolean Select;

    /**
     * Leaves every field at its default: type 0, a null hour and unselected.
     */
    public TimeSalesBean() {
    }

    public TimeSalesBean(int timeType, String timehour, boolean select) {
        this.timeType = timeType;
        this.timehour = timehour;
        Select = select;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getTimehour() {
        return timehour;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTimehour(String timehour) {
        this.timehour = timehour;
    }
}
