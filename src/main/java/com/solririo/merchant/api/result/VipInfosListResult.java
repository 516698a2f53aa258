/*
 * Response wrapper that carries a list of VipInfoBean in data, read and written through a plain
 * getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.VipInfoBean;

import java.util.List;

/**
 * @ClassName: VipInfosListResult
 */
public class VipInfosListResult extends BaseResult {

    private List<VipInfoBean> data;

    public List<VipInfoBean> getData() {
        return data;
    }

    public void setData(List<VipInfoBean> data) {
        this.data = data;
    }

}
