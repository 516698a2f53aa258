/*
 * Wraps a WebView whose pages call native code: construction enables JavaScript, DOM storage and
 * uncached loading and registers JsInterface as "solririo". Bridge calls open activities, dial
 * numbers, show date pickers or load further pages, and work that must reach the UI or the host's
 * WebViewCallback goes through webView.post or the handler. Date ranges and SMS recharge finish in
 * activities started for a result, so the host must forward onActivityResult here, which answers
 * the page with a javascript: URL or reloads it.
 */
package com.solririo.merchant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.BalanceActivity;
import com.solririo.merchant.activity.BookOrderDetailActivity;
import com.solririo.merchant.activity.CommentActivity;
import com.solririo.merchant.activity.DoubleDateActivity;
import com.solririo.merchant.activity.FoodAddActivity;
import com.solririo.merchant.activity.MerchantActivitiesActivity;
import com.solririo.merchant.activity.MyShopInfomationActivity;
import com.solririo.merchant.activity.SmsRechargeActivity;
import com.solririo.merchant.activity.WebViewActivity;
import com.solririo.merchant.activity.WisdomRestaurantActivity;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.mgr.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WebViewHelper {

    /**
     * Several bridge methods cast this to BaseActivity, so the activity, or the fragment's host
     * context, must be one.
     */
    private Context context;
    /**
     * Written by getHtmlData's default branch and read when the handler runs message 101, carrying
     * the last p2 into the result view.
     */
    private String pendingParam;
    /**
     * The Activity or Fragment from which smsRecharge and select2Date start their activities, so
     * each result returns to that host.
     */
    private Object host;

    private TextView resultView;
    private WebView webView;

    private WebViewCallback callback;

    /**
     * Date strings exchanged with the page use this date-only form; the date-time form sets the
     * picker's bounds and selection.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WebViewHelper(Activity activity, WebView webView, TextView testView, boolean setBuiltInZoomControls) {
        this(webView, testView, setBuiltInZoomControls);
        host = activity;
        setContext(activity);
    }

    public WebViewHelper(Fragment fragment, WebView webView, TextView testView, boolean setBuiltInZoomControls) {
        this(webView, testView, setBuiltInZoomControls);
        host = fragment;
        setContext(fragment.getContext());
    }

    /**
     * Shared by both public constructors, which then set host and context; every instance has the
     * bridge registered as soon as it exists.
     */
    protected WebViewHelper(WebView webView, TextView testView, boolean setBuiltInZoomControls) {
        this.webView = webView;
        this.resultView = testView;
        configureWebView(webView, setBuiltInZoomControls);
    }

    private void configureWebView(WebView webView, boolean setBuiltInZoomControls) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(setBuiltInZoomControls);
        webSettings.setDefaultFontSize(20);
        // Fixes text scale at 100 percent so the system font-size setting does not resize page
        // text.
        webSettings.setTextZoom(100);
        webSettings.setDefaultTextEncodingName("utf-8");// 设置字符编码
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存,永远直接取网络数据

        // Page script reaches the bridge as the global object "solririo"; on API 17 and later only
        // methods marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsInterface(), "solririo");
    }

    /**
     * Writes into the optional result view only when both the view and a non-empty string exist;
     * otherwise nothing happens.
     */
    private void showResult(TextView testView, String jsTestCallBack) {
        if (testView != null && jsTestCallBack != null && jsTestCallBack.length() > 0) {
            Logger.logDebug("" + jsTestCallBack);
            testView.setText("" + jsTestCallBack);
        }
    }

    private class JsInterface {

        /**
         * Without the annotation page script cannot call this; getHtmlData uses it to refuse work
         * when offline, and a network that is still connecting counts as available.
         */
        public boolean isNetworkAvailable() {
            Context ctx = context;
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            return !(networkinfo == null || !networkinfo.isConnectedOrConnecting());
        }

        /**
         * Hands the value to the callback directly on the thread running the bridge call, not
         * through the handler, and returns it to the page.
         */
        @JavascriptInterface
        public Object getObject(Object object) {
            if (callback != null) {
                callback.onDataReceived(object);
            }
            return object;
        }

        /**
         * Posts message 102 so onDataReceived(null) runs on the handler's thread; with no callback
         * nothing happens.
         */
        @JavascriptInterface
        public void getBack() {
            if (callback != null) {
                handler.sendEmptyMessage(102);
            }
        }

        @JavascriptInterface
        public String getHeigt(String s) {
            Logger.logDebug(s);
            return s;
        }

        @JavascriptInterface
        public String getPhone(String s) {
            Logger.logDebug("电话号码" + s);
            ListViewUtils.callPhone(context, s);
            return s;
        }

        /**
         * Builds a mqqwpa chat link for the number and opens it only when BaseActivity reports the
         * QQ client installed; the number is returned either way.
         */
        @JavascriptInterface
        public String getCSQQNumber(String qqNum) {
            //呼起QQ客户端
            if (((BaseActivity) context).isQqInstalled(context)) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return qqNum;
        }

        @JavascriptInterface
        public String getVersionName() {
            return ((BaseActivity) context).getVersionName();
        }

        @JavascriptInterface
        public String getuser(String user) {
            return user;
        }

        /**
         * Types 100, 101, 102, 105, 106 and 107 open native screens, 104 opens p1 in a new
         * WebViewActivity, and any other value shows p2 in the result view and may load p1 here.
         * When offline nothing is dispatched; a set callback gets onNoNetwork through message 103.
         */
        @JavascriptInterface
        public void getHtmlData(final int type, final int id, String p2, final String p1) {
            if (!isNetworkAvailable()) {
                if (callback != null) {
                    handler.sendEmptyMessage(103);
                }
                return;
            }
            switch (type) {
                case 107:
                    //修改店铺信息
                    ((BaseActivity) context).openPage(MyShopInfomationActivity.class, false, null);
                    break;
                case 100://美食添加
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_id", id);
                    ((BaseActivity) context).openPage(FoodAddActivity.class, false, bundle);
                    break;
                case 101:
                    ((BaseActivity) context).openPage(MerchantActivitiesActivity.class, false);
                    break;
                case 102:
                    ((BaseActivity) context).openPage(CommentActivity.class, false);
                    break;
                case 104:
                    // p1 is a path appended to ApiUrls.baseUrl, and p2 is passed along with it to
                    // WebViewActivity.openPage.
                    if (p1.contains("expenditure_details") || p1.contains("income_details") || p1.contains("refunds_details")) {
                        //账户明细——支出明细，收入明细，退款明细
                        WebViewActivity.openPage((BaseActivity) context, ApiUrls.baseUrl + p1, p2);
                    } else {
                        WebViewActivity.openPage((BaseActivity) context, ApiUrls.baseUrl + p1, p2);
                    }
                    break;
                case 105://营业账户
                    if (p2 == null) {
                        break;
                    }
                    Bundle b = new Bundle();
                    // p2 and p1 are comma-separated lists used as parallel arrays: titles "A,B"
                    // with urls "/a,/b" give BalanceActivity titles [A, B] and urls [/a, /b], plus
                    // the id.
                    String[] titles = p2.split(",");
                    String[] urls = p1.split(",");
                    b.putStringArray("titles", titles);
                    b.putStringArray("urls", urls);
                    b.putInt("id", id);

                    ((BaseActivity) context).openPage(BalanceActivity.class, false, b);
                    break;
                case 106:
                    Bundle b2 = new Bundle();
                    b2.putInt("id", id);
                    BookOrderDetailActivity.start(context, id);
                    break;
                default:
                    // Stored before message 101 is posted, so the handler finds the value when it
                    // runs.
                    pendingParam = p2;
                    handler.sendEmptyMessage(101);

                    if (p1 != null && p1.length() > 2) {
                        // loadUrl has to run on the WebView's thread, so the load is posted rather
                        // than done on the bridge thread; paths of two characters or fewer are not
                        // loaded.
                        webView.post(new Runnable() {
                            public void run() {
                                String baseUrl = ApiUrls.baseUrl;
                                // A trailing slash is dropped from the base before p1 is appended,
                                // so a base ending in "/" and p1 "/shop" join with a single slash.
                                String lastWord = baseUrl.substring(baseUrl.length() - 1, baseUrl.length());
                                if ("/".equals(lastWord)) {
                                    webView.loadUrl(baseUrl.substring(0, baseUrl.length() - 1) + p1);
                                } else {
                                    webView.loadUrl(baseUrl + p1);
                                }
                            }
                        });
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void gotoWisdomRestaurt(String url) {
            Intent intent = new Intent(context, WisdomRestaurantActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        /**
         * Request code 1282 routes the result to onActivityResult, which reloads the page; a host
         * that is neither Activity nor Fragment starts nothing.
         */
        @JavascriptInterface
        public void smsRecharge() {
            if (host instanceof Activity) {
                SmsRechargeActivity.startForResult((Activity) host, 1282);
            } else if (host instanceof Fragment) {
                SmsRechargeActivity.startForResult((Fragment) host, 1282);
            }
        }

        @JavascriptInterface
        public void selectDate(final int type, final String maxDate, final String selectedDate) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    //选择器
                    Calendar calendar = Calendar.getInstance();
                    String now = dateTimeFormat.format(calendar.getTime());
                    // maxDate is date-only, so the upper bound becomes midnight of that day; an
                    // unparseable value keeps the current time as the bound.
                    if (!TextUtils.isEmpty(maxDate)) {
                        try {
                            now = dateTimeFormat.format(dateFormat.parse(maxDate));
                        } catch (Exception e) {
                            // 无法解析时沿用当前时间作为上限
                        }
                    }
                    // The lower bound is five years before now, whatever maxDate holds.
                    calendar.add(Calendar.YEAR, -5);
                    String min = dateTimeFormat.format(calendar.getTime());
                    final org.feezu.liuli.timeselector.TimeSelector timeselector = new org.feezu.liuli.timeselector.TimeSelector(context,
                            new org.feezu.liuli.timeselector.TimeSelector.ResultHandler() {
                        @Override
                        public void handle(Date date) {
                            if (date != null) {
                                // Only the date part of the choice goes back, as "yyyy-MM-dd", to
                                // the page's select2DateCallback.
                                String ds = dateFormat.format(date);
                                webView.loadUrl("javascript:select2DateCallback('" + ds + "')");
                            }
                        }
                    }, min, now);
                    // Type 1 picks year and month only; any other type picks a full date.
                    if (type == 1) {
                        timeselector.setMode(org.feezu.liuli.timeselector.TimeSelector.MODE.YM);
                    } else {
                        timeselector.setMode(org.feezu.liuli.timeselector.TimeSelector.MODE.YMD);
                    }
                    timeselector.setCancelable(true);
                    timeselector.setIsLoop(false);
                    timeselector.setNextBtTip("确定");
                    timeselector.setThemeColor(context.getResources().getColor(R.color.font_1c69d4));

                    Date date = null;
                    if (!TextUtils.isEmpty(selectedDate)) {
                        try {
                            date = dateFormat.parse(selectedDate);
                        } catch (Exception e) {
                            // A bad selectedDate aborts with a toast, and the picker is never
                            // shown.
                            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (date != null) {
                        timeselector.setSelectedTime(dateTimeFormat.format(date));
                    }
                    timeselector.show();
                }
            });
        }

        /**
         * An empty start or end becomes null, and a parse failure shows a toast instead of opening
         * DoubleDateActivity; the chosen range comes back through onActivityResult under request
         * code 1281.
         */
        @JavascriptInterface
        public void select2Date(int type, String min, String start, String end) {
            try {
                Date sd = null;
                if (!TextUtils.isEmpty(start)) {
                    sd = dateFormat.parse(start);
                }
                Date ed = null;
                if (!TextUtils.isEmpty(end)) {
                    ed = dateFormat.parse(end);
                }

                DoubleDateActivity.start(host, type, min, sd, ed, 1281);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public String sendUser() {
            return JSON.toJSONString(UserPrefs.getInstance().getMember());
        }

    }

    /**
     * The host must call this from its own onActivityResult; cancelled results, missing data and
     * unknown request codes do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Date sd, ed;
        String start, end;
        switch (requestCode) {
            case 1281:
                sd = (Date) data.getSerializableExtra("start");
                ed = (Date) data.getSerializableExtra("end");
                // A missing end of the range is sent as an empty string, so an open end reaches
                // the page as select2DateCallback('start','').
                start = sd != null ? dateFormat.format(sd) : "";
                end = ed != null ? dateFormat.format(ed) : "";
                webView.loadUrl("javascript:select2DateCallback('" + start + "','" + end + "')");
                break;
            case 1282:
                webView.reload();
                break;
        }
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Bound to the looper of the thread that constructs the helper, so the callback calls it
     * triggers run there rather than on the bridge thread; its codes 101 to 103 are separate from
     * getHtmlData's type values.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    showResult(resultView, pendingParam);
                    break;
                case 102:
                    if (callback != null) {
                        callback.onDataReceived(null);
                    }
                    break;
                case 103:
                    if (callback != null) {
                        callback.onNoNetwork();
                    }
                    break;
            }
        }
    };

    /**
     * Implemented by the host: onDataReceived gets objects from getObject or null from getBack,
     * and onNoNetwork fires when getHtmlData is called offline.
     */
    public interface WebViewCallback {

        void onDataReceived(Object data);

        void onNoNetwork();

    }

}
