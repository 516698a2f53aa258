/*
 * Holds the data shown before a coupon is used. This covers a result code, a count, the deal id,
 * title, price and value, the buy price, start and end times kept as strings, a voucher flag, a
 * minimum consume amount and the coupon code. dealMenu is a list of lists, so menu lines come in
 * groups, and each line is a DealMenuBean whose fields are all Strings. Setters store values
 * unchanged with no checks.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.List;

public class CouponPrepareBean implements Serializable {

    /**
     * result : 1
     * count : 20
     * dealTitle : 陕西本地馆-【全城通兑券】10元获得50元消费券
     * dealValue : 50
     * couponEndTime : 1952400000000
     * dealBeginTime : 1335625388000
     * message :
     * isVoucher : true
     * couponCode : 100111709263
     */

    private int result;
    private int count;
    private double dealPrice;
    private int dealId;
    private String dealTitle;
    private double dealValue;
    private double couponBuyPrice;
    /**
     * Both times are Strings, so comparing them as text matches numeric order only when they have
     * the same number of digits; for example, "9" sorts after "10".
     */
    private String couponEndTime;
    private String dealBeginTime;
    /**
     * Named isVoucher, so the accessors become isIsVoucher and setIsVoucher, which JavaBeans tools
     * read as a property named isVoucher.
     */
    private boolean isVoucher;
    private String message;
    /**
     * An int while the prices are doubles; nothing in this class compares the two.
     */
    private int minConsume;
    private String couponCode;

    public int getMinConsume() {
        return minConsume;
    }

    public void setMinConsume(int minConsume) {
        this.minConsume = minConsume;
    }

    public double getCouponBuyPrice() {
        return couponBuyPrice;
    }

    public void setCouponBuyPrice(double couponBuyPrice) {
        this.couponBuyPrice = couponBuyPrice;
    }

    public double getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(double dealPrice) {
        this.dealPrice = dealPrice;
    }

    /**
     * Returns the stored list itself, not a copy. Each inner list is one group of DealMenuBean
     * lines, and either level may be null when unset.
     */
    public List<List<DealMenuBean>> getDealMenu() {
        return dealMenu;
    }

    public void setDealMenu(List<List<DealMenuBean>> dealMenu) {
        this.dealMenu = dealMenu;
    }

    /**
     * Declared after its accessors; Java allows this, and the field's position does not change
     * behavior.
     */
    private List<List<DealMenuBean>> dealMenu;


    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getDealBeginTime() {
        return dealBeginTime;
    }

    public void setDealBeginTime(String dealBeginTime) {
        this.dealBeginTime = dealBeginTime;
    }

    public boolean isIsVoucher() {
        return isVoucher;
    }

    public void setIsVoucher(boolean isVoucher) {
        this.isVoucher = isVoucher;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Static and Serializable so it is serialized along with the outer bean inside dealMenu. Every
     * field is a String, so total and price need parsing before arithmetic, for example
     * Double.parseDouble("12.5").
     */
    public static class DealMenuBean implements Serializable {
        private String total;
        private String price;
        private String specification;
        private String type;
        private String content;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
