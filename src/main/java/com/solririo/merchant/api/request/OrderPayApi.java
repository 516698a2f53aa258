/*
 * Sends the two SMS-recharge requests, creating a payment order and reading the recharge count,
 * with each callback attached through the null-second-argument overload.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.OrderPayResult;
import com.solririo.merchant.api.result.SMSRechargeNumResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;

import org.apache.http.message.BasicNameValuePair;

public class OrderPayApi {
    /**
     * Pairs go out as url, payType, smsId, not in parameter order. Example: id 3 with type 1 sends
     * payType=1, smsId=3.
     */
    public static void paySmsRecharge(Context context,int id,int type,ResultCallback<OrderPayResult> callback){
        BaseRequestTask<OrderPayResult> task = new BaseRequestTask<>(context, OrderPayResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.saveSmsOrdersUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("smsId", "" + id);
        BasicNameValuePair nvpType = new BasicNameValuePair("payType", "" + type);

        task.setCallback(callback,null);
        task.execute(nvpUrl,nvpType,nvpId);
    }
    public static void getSmsRechargeNum(Context context,ResultCallback<SMSRechargeNumResult> callback){
        BaseRequestTask<SMSRechargeNumResult> task = new BaseRequestTask<>(context, SMSRechargeNumResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.getSmsRechargeNumberUrl);

        task.setCallback(callback,null);
        task.execute(nvpUrl);
    }

}
