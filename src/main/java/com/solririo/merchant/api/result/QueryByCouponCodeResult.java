/*
 * Response wrapper that carries one CouponCodesBean in data, on top of the shared BaseResult
 * fields, through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.CouponCodesBean;

/**
 * @ClassName: QueryByCouponCodeResult
 */
public class QueryByCouponCodeResult extends BaseResult {

    private CouponCodesBean data;

    public CouponCodesBean getData() {
        return data;
    }

    public void setData(CouponCodesBean data) {
        this.data = data;
    }

}
