/*
 * Pairs a total with a list of CouponCodesBean entries for a date query. total is set on its own
 * and is not derived from the list size.
 */
package com.solririo.merchant.pojo;

import java.util.List;

public class QueryListByDateBean {


    private int total;

    private List<CouponCodesBean> couponCodes;

    public List<CouponCodesBean> getCouponCodes() {
        return couponCodes;
    }

    public int getTotal() {
        return total;
    }

    public void setCouponCodes(List<CouponCodesBean> couponCodes) {
        this.couponCodes = couponCodes;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
