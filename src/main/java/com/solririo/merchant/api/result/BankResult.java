/*
 * Wraps the BaseResult envelope around one MerchantBank record. It is exposed through getData and
 * setData.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.MerchantBank;

public class BankResult extends BaseResult{

    private MerchantBank  data;

    public MerchantBank getData() {
        return data;
    }

    public void setData(MerchantBank data) {
        this.data = data;
    }
}
