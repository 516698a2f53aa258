/*
 * Wraps one CouponPrepareBean in data, read and set through plain accessors.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.CouponPrepareBean;

public class CouponPrepareResult extends BaseResult {

    private CouponPrepareBean data;

    public CouponPrepareBean getData() {
        return data;
    }

    public void setData(CouponPrepareBean data) {
        this.data = data;
    }
}
