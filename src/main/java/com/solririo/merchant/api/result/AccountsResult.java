/*
 * Wraps the BaseResult envelope around a data list of AccountDataBean entries. getData returns
 * null until a list is set.
 */
package com.solririo.merchant.api.result;

import java.io.Serializable;
import java.util.List;

public class AccountsResult extends BaseResult implements Serializable {
    private List<AccountDataBean> data;

    public List<AccountDataBean> getData() {
        return data;
    }

    public void setData(List<AccountDataBean> data) {
        this.data = data;
    }
}
