/*
 * Wraps the BaseResult envelope around a list of StayTimesBean entries in data. It stays null
 * until set.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.StayTimesBean;

import java.util.List;

public class ActivitiesCycleNumResult extends BaseResult {
    private List<StayTimesBean> data;

    public List<StayTimesBean> getData() {
        return data;
    }

    public void setData(List<StayTimesBean> data) {
        this.data = data;
    }
}
