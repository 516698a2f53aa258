/*
 * Response wrapper that carries a list of TOOrder objects in data, read and written through a
 * plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.TOOrder;

import java.util.List;

public class TOOrderSearchListResult extends BaseResult {

    private List<TOOrder> data;

    public List<TOOrder> getData() {
        return data;
    }

    public void setData(List<TOOrder> data) {
        this.data = data;
    }

}
