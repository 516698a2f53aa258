/*
 * Response wrapper that carries a list of ArearInfosDTO in data, alongside the BaseResult fields,
 * read and written through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.ArearInfosDTO;

import java.util.List;

/**
 * @ClassName: TableListResult
 */
public class TableListResult extends BaseResult {

    private List<ArearInfosDTO> data;

    public List<ArearInfosDTO> getData() {
        return data;
    }

    public void setData(List<ArearInfosDTO> data) {
        this.data = data;
    }

}
