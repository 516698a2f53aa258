/*
 * Response wrapper that carries a list of VipLevelBean in data, read and written through a plain
 * getter and setter.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.VipLevelBean;

import java.util.List;

/**
 * @ClassName: VipLevelListResult
 */
public class VipLevelListResult extends BaseResult {

    private List<VipLevelBean> data;

    public List<VipLevelBean> getData() {
        return data;
    }

    public void setData(List<VipLevelBean> data) {
        this.data = data;
    }

}
