/*
 * Response wrapper that carries one StaffPositionInfosBean in data, alongside the BaseResult
 * fields, read and written through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.StaffPositionInfosBean;

/**
 * @ClassName: StaffPositionInfosResult
 */
public class StaffPositionInfosResult extends BaseResult {

    private StaffPositionInfosBean data;

    public StaffPositionInfosBean getData() {
        return data;
    }

    public void setData(StaffPositionInfosBean data) {
        this.data = data;
    }

}
