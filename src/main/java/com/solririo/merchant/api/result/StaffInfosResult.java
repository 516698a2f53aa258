/*
 * Response wrapper that carries one StaffInfosBean in data, read and written through a plain
 * getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.StaffInfosBean;

/**
 * @ClassName: StaffInfosResult
 */
public class StaffInfosResult extends BaseResult {

    private StaffInfosBean data;

    public StaffInfosBean getData() {
        return data;
    }

    public void setData(StaffInfosBean data) {
        this.data = data;
    }

}
