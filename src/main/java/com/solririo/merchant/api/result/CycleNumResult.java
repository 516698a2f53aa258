package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.CycleNumData;

public class CycleNumResult extends BaseResult {
    //{"data": {"isMoneyHoleCycle": false,"dateName": "月","dateNum": 1,"moneyHoleByMonth": [1]},
    public CycleNumData data;
}
