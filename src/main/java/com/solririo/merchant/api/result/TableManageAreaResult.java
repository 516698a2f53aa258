/*
 * Response wrapper that carries a list of TableManageAreaBean in data, alongside the BaseResult
 * fields, read and written through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.TableManageAreaBean;

import java.util.List;

/**
 * @ClassName: TableManageAreaResult
 */
public class TableManageAreaResult extends BaseResult {

    private List<TableManageAreaBean> data;

    public List<TableManageAreaBean> getData() {
        return data;
    }

    public void setData(List<TableManageAreaBean> data) {
        this.data = data;
    }

}
