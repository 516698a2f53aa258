/*
 * Shows a web page in a full-screen WebView that draws beneath a transparent status bar. onCreate
 * makes the bar transparent before the layout is set, and onInitViews injects the views and calls
 * initWebView. initWebView attaches the page clients and then loads the URL built by buildUrl.
 * Load errors and onNoNetwork both swap the WebView for the error layout. The back key and the
 * helper's onDataReceived callback both step back through web history and close the activity once
 * none is left.
 */
package com.solririo.merchant.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatusBarTint;
import com.solririo.merchant.util.WebViewHelper;

/**
 * Description  智慧餐厅
 */
public class WisdomRestaurantActivity extends BaseActivity2 implements WebViewHelper.WebViewCallback {
    @ViewInject(R.id.wv)
    private WebView webView;
    @ViewInject(R.id.pb_loading)
    private ProgressBar progressBar;


    @ViewInject(R.id.erropage)
    private LinearLayout errorLayout;
    //基础url
    String baseUrl;
    /**
     * Filled only by buildUrl, on the branch that builds the default page URL.
     */
    StringBuilder urlBuilder;



    /**
     *隐藏系统的状态栏
     */
    private void setStatusBarTransparent(boolean visible) {
        // The visible flag only switches the translucent flag on KitKat and later; on Lollipop and
        // later the bar colour is set transparent either way.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (visible) {
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            window.setAttributes(params);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    /**
     * 生成拼接完成的url
     */
    private String buildUrl() {
        // A non-empty "url" extra is appended to ApiUrls.baseUrl and loaded without the top, token
        // or date parameters. Otherwise the page URL gets &top, &token and &date appended.
        baseUrl = ApiUrls.wisdomRestaurantPageUrl;
        String mUrl;
        if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
            mUrl = ApiUrls.baseUrl + getIntent().getStringExtra("url");
        }else{
            urlBuilder = new StringBuilder(baseUrl);
            urlBuilder.append("&top=");
            urlBuilder.append(getStatusBarFlag());
            String token = UserPrefs.getInstance().getToken();
            // Each "|" becomes "*", so the token "a|b" is sent as "a*b"; an empty token is sent as
            // 0.
            String encodeToken = token.replace("|", "*");
            urlBuilder.append("&token=");
            if(TextUtils.isEmpty(token)){
                urlBuilder.append(0);
            }else{
                urlBuilder.append(encodeToken);
            }
            urlBuilder.append("&date=");
            //接参时间
            String encodeDate = DateUtils.formatTime(System.currentTimeMillis());
            urlBuilder.append(encodeDate);
            mUrl = urlBuilder.toString();
        }
        return mUrl;
    }

    /**
     * 初始化 WebView
     */
    private void initWebView() {
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // Pushes the progress bar down by the status bar height, since the page draws beneath the
        // transparent bar.
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)progressBar.getLayoutParams();
        layoutParams.setMargins(0,getStatusBarHeight(),0,0);
        // The helper gets a throwaway TextView and reports back to this activity. A WebView holds
        // one client of each kind, so the clients set below replace any the helper installed.
        new WebViewHelper(this, webView, new TextView(this), false).setCallback(this);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            //页面的错误信息
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                /**错误页面布局**/
                errorLayout.setVisibility(View.VISIBLE);
                // Any load error hides the page and shows the error layout in its place.
                webView.setVisibility(View.GONE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView; returning true stops the system from
                // handling it.
                webView.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //显示进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for the next load, because any lower value
                // shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        });

        // Loaded after both clients are set, so the first load's progress and errors reach these
        // handlers.
        String mUrl = buildUrl();
        webView.loadUrl(mUrl);
    }




    /**
     * 需要传到 h5
     * 用于处理 状态栏设置
     */
    private int getStatusBarFlag() {
        // Gives 1 on KitKat and later, the same condition under which onCreate makes the status
        // bar transparent.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = 1;
        }
        return flag;
    }


    /**
     * 点击物理back
     */
    private void goBackOrFinish() {
        // Steps back through web history first, and closes the activity only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }


    /**
     * 回调
     */
    @Override
    public void onDataReceived(Object mySelf) {
        // The argument is ignored; the callback acts as a back press.
        goBackOrFinish();
    }


    /**
     * 初始化
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        initWebView();
    }


    /**
     * 刷新
     */
    @Override
    public void onRetry() {

    }


    /**
     * 创建页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup runs before setContentView, so the layout is first drawn beneath the
        // transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTransparent(true);
            StatusBarTint statusBarTint = new StatusBarTint(this);
            statusBarTint.setTintEnabled(true);
            statusBarTint.setTintResource(R.color.transparent);
        }
        setContentView(R.layout.activity_wisdom_restaurant);
    }

    /**
     * 点击物理back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so none reach default handling; only back has an effect.
        Logger.logDebug("keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
        }
        return true;
    }

    /**
     * h5 页面捕获错误信息
     */
    @Override
    public void onNoNetwork() {
        // Same swap as onReceivedError.
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    protected int getStatusBarHeight(){
        int statusHeight=0;
        try {
            // Looks up the platform's internal status_bar_height dimension by reflection. Any
            // failure returns 0, which leaves the progress bar without a top margin.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = self.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
