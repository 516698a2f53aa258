// Stand-in for Baidu API Store (com.baidu.apistore.sdk.ApiStoreSDK). The API store service is closed and not reached
// from here: every request ends, on the main thread, in onError (status -1) and then onComplete.
package com.baidu.apistore.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apistore.sdk.network.Parameters;

import java.io.IOException;

public class ApiStoreSDK {
    public static void init(Context context, String apiKey) {
    }

    public static void execute(final String url, String method, Parameters parameters, final ApiCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(-1, null, new IOException("API store not reachable: " + url));
                callBack.onComplete();
            }
        });
    }
}
