// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Alipay cannot run here: a payment never succeeds; pay
// answers at once with the result of a payment the user did not complete (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
