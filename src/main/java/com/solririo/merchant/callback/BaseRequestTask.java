/*
 * Runs one HTTP request on an AsyncTask and turns the JSON reply into a typed result for a
 * callback. doInBackground calls sendRequest, which downloads a bitmap, posts multipart data or
 * posts a form, depending on the fields set. Every request except the bitmap download gets login
 * and device parameters appended. onPostExecute calls deliverResult, which hides the loading
 * indicator, parses the reply and maps failures to status codes: -2 offline, -4 unparseable, and
 * -1 forces a logout. setCallback has to be called before execute, because deliverResult does
 * nothing without a callback; all tasks share one static HTTP client.
 */
package com.solririo.merchant.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.LoginActivity;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Raw AsyncTask parameters let a call pass either NameValuePair objects for form posts or Maps for
 * multipart posts; T is the BaseResult subtype the reply JSON is parsed into.
 */
public class BaseRequestTask<T extends BaseResult> extends AsyncTask {

    private String requestMode;
    /**
     * Shared by every task; the first constructor call decides whether it is built with a Context
     * (the cache flag), and later flags are ignored.
     */
    private static HttpClientHelper httpClient;
    protected Class<T> resultClass;
    protected Context context;
    /**
     * Written by sendRequest on the background thread and read by deliverResult on the UI thread;
     * it is expected to be a fastjson JSONObject, and anything else ends as status -4.
     */
    protected Object response;
    protected ResultCallback<T> callback;
    protected RetryLayoutView.RetryListener retryListener;
    protected IntegerCallback progressCallback;

    /**
     * Handed back to the callback unchanged; -99 means no code was set, and 100 makes a -1 reply
     * open the login screen with an "iswelcome" flag.
     */
    private int requestCode = -99;
    private BitmapFactory.Options decodeOptions;

    public BaseRequestTask(Context context, Class<T> clazz) {
        this(context, true, clazz);
    }

    public BaseRequestTask(Context context, boolean cache, Class<T> clazz){
        this.context = context;
        this.resultClass = clazz;
        if (httpClient == null) {
            if (cache) {
                httpClient = new HttpClientHelper(context);
            } else {
                httpClient = new HttpClientHelper();
            }
        }
    }

    /**
     * Reads the "token" entry from the "userinfo" preferences and sends it as a JSESSIONID cookie.
     * A value of 10 or fewer characters, including the empty default, yields an empty header map.
     */
    private HashMap<String, String> buildHeaders() {
        String sessionId = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", "");
        HashMap<String, String> headers = new HashMap<String, String>();
            if (sessionId.length() > 10) {
                headers.put("Cookie", "JSESSIONID=" + sessionId);
                headers.put("X-Requested-With", "XMLHttpRequest");
            }
        return headers;
    }

    /**
     * Always returns null; the reply is kept in the response field for deliverResult, so
     * onPostExecute gets nothing useful from the return value.
     */
    protected Void sendRequest(Object... params) {
        String url = "";
        // Bitmap mode takes the value of the first NameValuePair as the download address and
        // ignores any other params.
        if (decodeOptions != null) {
            response = httpClient.downloadBitmap(((NameValuePair) params[0]).getValue(), null, decodeOptions);
        } else if (requestMode != null && requestMode.equals("HttpMultipartMode")) {
            // Keys are compared by reference, so the containsKey("token") and
            // containsKey("memberId") checks below match only keys that are the same String
            // instance, such as interned literals.
            IdentityHashMap options = new IdentityHashMap();
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null) {
                    Map m = (Map) params[i];
                    // Removes null-valued entries from the caller's own map before merging, so the
                    // caller sees its map changed after the call.
                    Iterator idIter = m.keySet().iterator();
                    while (idIter.hasNext()) {
                        if (m.get(idIter.next()) == null)
                            idIter.remove();
                    }
                    // The "url" entry is taken out and not sent as a field; if several maps carry
                    // one, the last map's value wins.
                    if (m.containsKey("url"))
                    {url = (String) m.get("url");m.remove("url");}
                    options.putAll(m);
                }
            }
            if (UserPrefs.getInstance().isLoggedIn() && !options.containsKey("token")) {
                options.put("token", UserPrefs.getInstance().getToken());
            }
            // When the base address contains "170", an extra field joins state, token and login
            // flag with commas, e.g. "1,abc,true".
            if (ApiUrls.baseUrl.contains("170")){
                options.put("xxxxxstate",UserPrefs.getInstance().getState()+","+
                        UserPrefs.getInstance().getToken()+","+
                        UserPrefs.getInstance().isLoggedIn());
            }
            // A memberId already supplied by the caller is kept; only a missing one is filled from
            // the stored login.
            if (UserPrefs.getInstance().isLoggedIn() && !options.containsKey("memberId")) {
                options.put("memberId", UserPrefs.getInstance().getMemberIdString());
            }

            if(!TextUtils.isEmpty(BasicApplication.xgToken)){
                options.put("tokenCode",BasicApplication.xgToken);
            }
            // Both the multipart and the form branch send deviceType "3" with every request.
            options.put("deviceType", "3");
            // Without a url nothing is sent and response stays null; with the network up,
            // deliverResult then reports status -4.
            if (!url.equals("")) {
                Logger.logError("" + url);
                Logger.logError("" + options);
                if (progressCallback != null) {
                    httpClient.setListener(new ProgressMultipartEntity.ProgressListener() {
                        @Override
                        public void onProgress(long transferredBytes, long totalBytes) {
                            // Converts bytes sent to a whole percentage, e.g. 512 of 2048 bytes
                            // gives 25.
                            int value = (int) (((float) transferredBytes / totalBytes) * 100);
                            // publishProgress hands the value to onProgressUpdate on the UI
                            // thread, which passes it to progressCallback.
                            publishProgress(new Integer[]{value});
                        }
                    });
                }
                HashMap headers = buildHeaders();
                response = httpClient.postMultipart(url, options, headers);
            }
        } else {
            HashMap headers = buildHeaders();
            List reqs = new ArrayList();
            boolean hasMemberId = false;
            if (params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    // Null params and pairs with null values are skipped; the "url" pair supplies
                    // the address and is not posted as a field.
                    if ((params[i] != null) && (((NameValuePair) params[i]).getValue() != null)) {
                        if(((NameValuePair) params[i]).getName().equals("url")){
                             url = ((NameValuePair) params[i]).getValue();
                            Logger.logError("url: " + url);
                        }else{
                            Logger.logError("param: " + ((NameValuePair) params[i]).getName() + " value: " + ((NameValuePair) params[i]).getValue());
                            if (((NameValuePair) params[i]).getName().equals("memberId")) {
                                hasMemberId = true;
                            }
                            reqs.add((NameValuePair) params[i]);
                        }
                    }
                }
            }
            // The same "170" check as the multipart branch, so both request kinds carry the state
            // field.
            if (ApiUrls.baseUrl.contains("170")){
                reqs.add(new BasicNameValuePair("xxxxxstate",UserPrefs.getInstance().getState()+","+
                        UserPrefs.getInstance().getToken()+","+
                        UserPrefs.getInstance().isLoggedIn()));
            }
            // In this branch the stored token is always appended when logged in, even if the
            // caller passed its own; only its name is logged, not its value.
            if (UserPrefs.getInstance().isLoggedIn()) {
                BasicNameValuePair nameValuePair = new BasicNameValuePair("token", UserPrefs.getInstance().getToken());
                reqs.add(nameValuePair);
                Logger.logObject("param: " + nameValuePair.getName() + " value: ***");
            }

            // hasMemberId, set in the loop above, stops a second memberId being appended.
            if (!hasMemberId && UserPrefs.getInstance().isLoggedIn()) {
                NameValuePair nameValuePair = new BasicNameValuePair("memberId", UserPrefs.getInstance().getMemberIdString());
                reqs.add(nameValuePair);
                Logger.logObject("param: " + nameValuePair.getName() + " value: " + nameValuePair.getValue());
            }
            if(!TextUtils.isEmpty(BasicApplication.xgToken)){
                NameValuePair nameValuePair = new BasicNameValuePair("tokenCode",BasicApplication.xgToken);
                reqs.add(nameValuePair);
                Logger.logObject("param: " + nameValuePair.getName() + " value: " + nameValuePair.getValue());
            }
            reqs.add(new BasicNameValuePair("deviceType", "3"));
            response = httpClient.postForm(url, headers, reqs, true);
        }
        return null;
    }

    /**
     * Runs on the UI thread, either from onPostExecute or early from onPreExecute. It hides the
     * loading indicator before checking callback, so the indicator goes away even when no callback
     * was set.
     */
    protected void deliverResult() {
        LoadingHelper.hideLoading();
        if (callback != null) {
            //如果response=null并且当前是断网状态
            T result = null;
            // Both conditions are needed: a null reply while still connected is treated as a
            // server problem (-4), not as offline (-2).
            if (response == null && !BasicApplication.getInstance().isNetworkConnected()) {
                try {
                    result = resultClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.msg = context.getResources().getString(R.string.connection_error);
                result.status = -2;
                try {
                    callback.accept(result, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retryListener != null) {
                    retryListener.onStateChanged(result.getStatus());
                }
            } else {
                try {
                    // Re-serialises the JSONObject and binds it to resultClass; a null or
                    // non-JSONObject reply throws here and is caught, leaving result null.
                    result = JSON.parseObject(((JSONObject) response).toJSONString(), resultClass);
                    Logger.logError("callbackresponse " + response);
                } catch (Exception e) {
                    Logger.logError("callbackresponse解析异常 ");
                    e.printStackTrace();
                }
                if (result == null) {
                    try {
                        result = resultClass.newInstance();
                        result.msg = context.getResources().getString(R.string.serivce_error);
                        result.status = -4;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Status -1 means not logged in. The check time is saved on every -1, and logout
                // runs only if more than 30 seconds passed since the previous -1; e.g. -1 replies
                // arriving every 20 seconds after the first never trigger it again.
                if (result.status == -1) {
                    long last = UserPrefs.getInstance().getLongValue("checknologintime");
                    long now = System.currentTimeMillis();
                    UserPrefs.getInstance().saveLong("checknologintime", now);
                    long d = (now - last) / 1000;
                    if (d > 30) {
                        UserPrefs.getInstance().logout();
                        // Clears the per-user image directory together with the stored login so
                        // the next user starts with no cached files.
                        deleteRecursively(new File(ImageCache.getUserDir()));
                        Logger.logError("请登录");
                        Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                        DebugLogUtils.log(getClass(), "ERR_NOT_LOGIN");
                        Intent intent = new Intent(context, LoginActivity.class);
                        if(requestCode == 100){
                            intent.putExtra("iswelcome",true);
                        }
                            // Not started when the task was built with the application context.
                            if(!(context instanceof BasicApplication))
                                context.startActivity(intent);

                    }
                }
                // Callback exceptions are caught and printed so the retry listener below still
                // gets the status.
                try {
                    callback.accept(result, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retryListener != null) {
                    retryListener.onStateChanged(result.getStatus());
                }
            }
        }
    }


    /**
     * Shows the loading indicator at once; deliverResult hides it.
     */
    public void setCallback(ResultCallback<T> callback) {

        this.callback = callback;
        LoadingHelper.showLoading(context);
    }

    public void setCallback(ResultCallback<T> callback, int requestCode) {
        LoadingHelper.showLoading(context);
        this.callback = callback;
        this.requestCode = requestCode;

    }

    /**
     * Lets a caller skip the loading indicator, e.g. for background refreshes.
     */
    public void setCallback(ResultCallback<T> callback, int requestCode, boolean loading) {

        if (loading)
            LoadingHelper.showLoading(context);

        this.callback = callback;
        this.requestCode = requestCode;

    }

    /**
     * The Context argument is not used, and no loading indicator is shown.
     */
    public void setCallback(ResultCallback<T> callback, Context context, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;

    }

    /**
     * Like the variant above, this one neither shows the loading indicator nor uses the Context
     * argument.
     */
    public void setCallback(ResultCallback<T> callback, Context context) {
        this.callback = callback;

    }

    public void setProgressCallback(IntegerCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setRetryListener(RetryLayoutView.RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Depth first: a directory's contents are deleted before the directory itself, because a
     * non-empty directory cannot be deleted.
     */
    public void deleteRecursively(File root) {
        if (root.exists()) {
            if (root.isFile()) {
                root.delete();
            } else {
                if (root.isDirectory()) {
                    File[] files = root.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                root.delete();
            }
        } else {
            Logger.logObject("文件不存在");
        }
    }

    public void setRequestMode(String requestMode) {
        this.requestMode = requestMode;
    }

    protected void onTaskFinished(Void result) {
        deliverResult();
    }

    /**
     * Receives the percentage computed in the upload listener; values[0] is the only element
     * published.
     */
    protected void onProgress(Integer... values) {
        if (progressCallback != null) {
            progressCallback.accept(values[0]);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTaskFinished((Void) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When offline, the task is cancelled before any request and the -2 result is delivered
        // here. Because the task is cancelled, AsyncTask skips onPostExecute, so the callback
        // fires once.
        if(!BasicApplication.getInstance().isNetworkConnected()){
            cancel(true);
            deliverResult();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast succeeds because the upload listener publishes an Integer[], which varargs
        // passes through as the array itself.
        onProgress((Integer[]) values);
    }
}
