/*
 * Response wrapper that carries one QueryListByDateBean in data, alongside the BaseResult fields,
 * read and written through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.QueryListByDateBean;

/**
 * @ClassName: QueryListByDateResult
 */
public class QueryListByDateResult extends BaseResult {

    private QueryListByDateBean data;

    public QueryListByDateBean getData() {
        return data;
    }

    public void setData(QueryListByDateBean data) {
        this.data = data;
    }

}
