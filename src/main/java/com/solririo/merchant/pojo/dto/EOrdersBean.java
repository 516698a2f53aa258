/*
 * Holds one order with its deal title, usable count, cash coupon codes, coupon use time and a
 * cancel status, as plain accessor pairs.
 */
package com.solririo.merchant.pojo.dto;

import java.util.ArrayList;
import java.util.List;

public class EOrdersBean {
    private String eOrderId;// 订单编号
    private String dealTitle;// 产品名称
    /**
     * Primitive int, so it reads 0 when never set, the same as a real count of zero.
     */
    private int count;// 可消费次数
    private List<String> couponCodes;// 现金券码
    private String couponUseTime;// 验券时间(如果有的话)
    private int couponCancelStatus;

    public int getCount() {
        return count;
    }

    public int getCouponCancelStatus() {
        return couponCancelStatus;
    }

    public List<String> getCouponCodes() {
        return couponCodes;
    }

    public String getCouponUseTime() {
        return couponUseTime;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public String getEOrderId() {
        return eOrderId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCouponCancelStatus(int couponCancelStatus) {
        this.couponCancelStatus = couponCancelStatus;
    }

    /**
     * Takes ArrayList while the getter returns List, so a caller holding another List type must
     * copy it into an ArrayList first; the list is stored as given, not copied.
     */
    public void setCouponCodes(ArrayList<String> couponCodes) {
        this.couponCodes = couponCodes;
    }

    public void setCouponUseTime(String couponUseTime) {
        this.couponUseTime = couponUseTime;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public void setEOrderId(String eOrderId) {
        this.eOrderId = eOrderId;
    }

}
