/*
 * Holds one business-hours entry: begin and end Date values, a display string for the span and an
 * int weekday, all stored without checks.
 */
package com.solririo.merchant.pojo;

import java.util.Date;

/**
 * 营业时间
 */
public class BusinessTime {
    private Date beginTime;
    private Date endTime;
    private String timeStr;//时间段
    /**
     * Defaults to 0 when never set; this class does not define which value maps to which day.
     */
    private int week;//星期,

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
