/*
 * Response wrapper that carries a single TOOrder in data, read and written through a plain getter
 * and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.TOOrder;

/**
 * @ClassName: TOOrderResult
 */
public class TOOrderResult extends BaseResult {

    private TOOrder data;

    public TOOrder getData() {
        return data;
    }

    public void setData(TOOrder data) {
        this.data = data;
    }

}
