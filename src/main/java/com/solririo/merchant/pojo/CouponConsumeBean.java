/*
 * Holds the result of a coupon consume call: a result code, shop and deal ids, the deal title and
 * value, a message, and the coupon codes involved.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class CouponConsumeBean implements Serializable{

    /**
     * result : 1
     * couponCodes : ["307502015163","307502015170"]
     * poiid : 221
     * dealId : 200000
     * dealTitle : 全国包邮 正品猩家猪丹颜保养品  3套送24件
     * dealValue : 19800.0
     * message :
     */

    private int result;
    private int poiid;
    private int dealId;
    private String dealTitle;
    /**
     * A double here, while CouponCodesBean keeps dealValue as an int. Moving the value between the
     * two needs a cast that drops any fraction, so 19800.5 becomes 19800.
     */
    private double dealValue;
    private String message;
    /**
     * Stored by reference because the setter does not copy, so later changes to the caller's list
     * show through this bean. The field is null when never set.
     */
    private List<String> couponCodes;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPoiid() {
        return poiid;
    }

    public void setPoiid(int poiid) {
        this.poiid = poiid;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public double getDealValue() {
        return dealValue;
    }

    public void setDealValue(double dealValue) {
        this.dealValue = dealValue;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(List<String> couponCodes) {
        this.couponCodes = couponCodes;
    }

}
