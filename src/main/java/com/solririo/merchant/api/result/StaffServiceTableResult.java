/*
 * Response wrapper that carries one StaffServiceTableDataDTO in data, alongside the BaseResult
 * fields, read and written through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.StaffServiceTableDataDTO;

/**
 * @ClassName: StaffServiceTableResult
 */
public class StaffServiceTableResult extends BaseResult {

    private StaffServiceTableDataDTO data;

    public StaffServiceTableDataDTO getData() {
        return data;
    }

    public void setData(StaffServiceTableDataDTO data) {
        this.data = data;
    }
}
