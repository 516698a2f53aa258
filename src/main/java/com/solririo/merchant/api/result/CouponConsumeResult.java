/*
 * Wraps one CouponConsumeBean in data, read and set through plain accessors.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.CouponConsumeBean;

public class CouponConsumeResult extends BaseResult{
    private CouponConsumeBean data;

    public CouponConsumeBean getData() {
        return data;
    }

    public void setData(CouponConsumeBean data) {
        this.data = data;
    }
}
