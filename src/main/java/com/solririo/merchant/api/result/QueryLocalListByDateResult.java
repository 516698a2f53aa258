/*
 * Response wrapper that carries one QueryLocalListByDateBean in data, alongside the BaseResult
 * fields, read and written through a plain getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.QueryLocalListByDateBean;

/**
 * @ClassName: QueryLocalListByDateResult
 */
public class QueryLocalListByDateResult extends BaseResult {

    private QueryLocalListByDateBean data;

    public QueryLocalListByDateBean getData() {
        return data;
    }

    public void setData(QueryLocalListByDateBean data) {
        this.data = data;
    }

}
