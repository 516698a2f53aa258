// Stand-in for Baidu API Store (com.baidu.apistore.sdk.ApiCallBack): told how a request ended.
package com.baidu.apistore.sdk;

public abstract class ApiCallBack {
    public void onSuccess(int status, String responseString) {
    }

    public void onComplete() {
    }

    public void onError(int status, String responseString, Exception e) {
    }
}
