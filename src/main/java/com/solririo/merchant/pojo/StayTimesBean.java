/*
 * Describes one stay-time activity at a shop. It holds begin, end and creation times, a discount,
 * a stay time, the number of participating tables, and ids that link it to a shop and an activity.
 * It is a Serializable holder with getters and setters only. Nothing checks that beginTime
 * precedes endTime or that discount and tableNum are in range.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public class StayTimesBean  implements Serializable{
    /**
     * activityShopId : 0
     * beginTime : 0
     * createTime : 0
     * discount : 0
     * endTime : 0
     * id : 0
     * isDelete : string
     * name : string
     * shopId : 0
     * stayTime : 0
     * stayTimeId : 0
     * tableNum : 0
     */

    private int activityShopId;
    /**
     * beginTime, createTime and endTime are all longs; the class does not fix their unit, so
     * callers must agree on it.
     */
    private long beginTime;
    private long createTime;
    /**
     * A double, unlike the int discount in RoleListBean, so fractional discounts can be held.
     */
    private double discount;// 折扣
    private long endTime;
    private int id;
    /**
     * A String rather than a boolean, so any text is accepted; the class never reads it.
     */
    private String isDelete;
    private String name;
    private int shopId;
    /**
     * stayTime and stayTimeId are separate ints; neither is derived from the other here.
     */
    private int stayTime;
    private int stayTimeId;
    /**
     * Defaults to 0 until setTableNum is called.
     */
    private int tableNum;// 参与数量

    public int getActivityShopId() {
        return activityShopId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDiscount() {
        return discount;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getName() {
        return name;
    }

    public int getShopId() {
        return shopId;
    }

    public int getStayTime() {
        return stayTime;
    }

    public int getStayTimeId() {
        return stayTimeId;
    }

    public int getTableNum() {
        return tableNum;
    }

    public void setActivityShopId(int activityShopId) {
        this.activityShopId = activityShopId;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public void setStayTimeId(int stayTimeId) {
        this.stayTimeId = stayTimeId;
    }

    public void setTableNum(int tableNum) {
        this.tableNum = tableNum;
    }
}
