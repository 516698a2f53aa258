/*
 * Asks the server about an app upgrade. It sends the upgrade endpoint plus a fixed platform value
 * of "1" through a BaseRequestTask typed to CheckVerResult. The caller's callback, registered with
 * a null second argument, receives the result, and no loading indicator is shown.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.CheckVerResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;

import org.apache.http.message.BasicNameValuePair;

public class VersionApi {

    /**
     * 检查版本升级
     *
     * @param context
     * @param callback
     */
    public static void checkVersion(Context context, ResultCallback<CheckVerResult> callback) {
        BaseRequestTask<CheckVerResult> task = new BaseRequestTask<>(context, CheckVerResult.class);

        BasicNameValuePair urlPair = new BasicNameValuePair("url", ApiUrls.jsonUpgradeUrl);
        BasicNameValuePair type = new BasicNameValuePair("platform", "1");
        task.setCallback(callback, null);
        task.execute(urlPair, type);
    }
}
