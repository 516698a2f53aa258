/*
 * Shows the page whose URL comes from the "url" argument in a WebView, with a progress bar and an
 * error layout. initData links a WebViewHelper to the hosting activity's title view, then installs
 * a client that keeps links inside the view and a chrome client that tracks progress and detects
 * errors from page titles. The page loads once these are in place. lazyLoad, which onClick also
 * calls, goes back in the page history or closes the activity when there is none. onNoNetwork from
 * the helper and load errors both swap the web view for the error layout.
 */
package com.solririo.merchant.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.WebViewHelper;

public class WebViewFragment extends BaseFragment implements View.OnClickListener, WebViewHelper.WebViewCallback {

    @ViewInject(R.id.mback)
    private TextView backButton;
    @ViewInject(R.id.wv)
    private WebView webView;
    @ViewInject(R.id.erropage)
    private LinearLayout errorLayout;
    @ViewInject(R.id.pb_loading)
    private ProgressBar progressBar;

    private TextView titleView;
    private String url;

    private WebViewHelper webHelper;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        fragment.setArguments(args);
        return fragment;
    }

    public void lazyLoad() {
        Logger.logDebug("getback");
        if (webView.canGoBack()){
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDataReceived(Object event) {

    }

    @Override
    protected String getPageName() {
        return "WebViewFragment";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_wv;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // A missing key gives an empty string, and with no arguments at all the url stays
            // null.
            url = bundle.getString("url","");
        }
        // The title view comes from the hosting activity's layout, not this fragment's.
        titleView = (TextView) getActivity().findViewById(R.id.title_textview);

        webHelper = new WebViewHelper(this,webView,titleView,false);
        webHelper.setCallback(this);

        // Setting this client replaces any client set earlier on this WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads inside this view and returns true, so no outside app handles it.
                // The view is made visible again in case an error had hidden it.
                webView.setVisibility(View.VISIBLE);
                view.loadUrl(url);

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and otherwise shown and updated; for example, 40 shows
                // the bar at 40.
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
                // Below API 23 the page title is the only error signal checked here. A title
                // containing "404", "500" or "Error" shows the error layout.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    if(title.contains("404") || title.contains("500") || title.contains("Error")) {
                        errorLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }
            }
        });
        webView.loadUrl(url);
        if (backButton != null) {
            // Clicking this view hides the error layout and reloads the URL from the arguments,
            // not the last page visited.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(WebViewFragment.this.url);
                }
            });
        }
    }

    @Override
    public void onRetry() {
        return;
    }

      @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      // Every activity result is passed on to the helper after the base class has handled it.
      webHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View v) {
        lazyLoad();
    }

    @Override
    public void onNoNetwork() {
        // Called through the helper's callback, and shows the same error state as a failed load.
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

}
