/*
 * Holds one opening-hours entry for a shop as a serializable bean, linked to its shop by shopId.
 * The day and time text are kept as strings, and the start and end as Date values. Every setter
 * stores its argument unchanged, with no trimming and no check that beginTime precedes endTime.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

public class MerchantShopTime implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
     * 营业时间id
     */
    private Integer id;

    /**
     * 店铺ID
     */
    private Integer shopId;

    /**
     * 营业时间
     */
    private String timeInDay;
    
    /**
     * 起始营业时间
     */
    private Date beginTime;

    /**
     * 结束营业时间
     */
    private Date endTime;

    /**
     * 日期
     */
    private String dayInWeeks;

    /**
     * Returns the mutable Date itself, so a caller changing it also changes this entry.
     */
    public Date getBeginTime() {
        return beginTime;
    }

    public String getDayInWeeks() {
        return dayInWeeks;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public String getTimeInDay() {
        return timeInDay;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setDayInWeeks(String dayInWeeks) {
        this.dayInWeeks = dayInWeeks;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setTimeInDay(String timeInDay) {
        this.timeInDay = timeInDay;
    }

}
