/*
 * Requests the business-analysis home data. A BaseRequestTask typed to AnalysisIndexResult gets
 * only the endpoint pair named "url" and hands its result to the caller's callback, registered
 * with a null second argument. No loading indicator is shown.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.AnalysisIndexResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;

import org.apache.http.message.BasicNameValuePair;

public class AnalysisApi {

    /**
     * 经营分析  首页
     *
     * @param context
     * @param callback
     */
    public static void getAnalysisIndex(Context context,
                                        ResultCallback<AnalysisIndexResult> callback) {
        BaseRequestTask<AnalysisIndexResult> task = new BaseRequestTask<>(context, AnalysisIndexResult.class);
        BasicNameValuePair pair = new BasicNameValuePair("url", ApiUrls.analysisIndexUrl);
        task.setCallback(callback, null);
        task.execute(pair);
    }
}
