/*
 * Displays one web page in a WebView with a progress bar, a title bar that follows the page title,
 * and an error panel that replaces the WebView when loading fails. Callers use openPage with "url"
 * and "title" extras, or openPresetPage, which first builds a preset URL. initData reads the
 * extras, creates WebViewHelper, installs the WebViewClient and WebChromeClient, and only then
 * loads the URL. The back key, onBackClick and the helper's onDataReceived all go through
 * goBackOrFinish.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.WebViewHelper;

public class WebViewActivity extends BaseActivity2 implements WebViewHelper.WebViewCallback {

	@ViewInject(R.id.wv)
	private WebView webView;

	@ViewInject(R.id.pb_loading)
	private ProgressBar progressBar;

	@ViewInject(R.id.title_textview)
	private TextView titleView;

	@ViewInject(R.id.mback)
	private TextView backView;

	@ViewInject(R.id.title_turn_imageview)
	private ImageView turnImageView;

	@ViewInject(R.id.title_right_imageview)
	private ImageView rightImageView;

	@ViewInject(R.id.erropage)
	private LinearLayout errorLayout;

	private WebViewHelper webHelper;

	private String url;
	private String title;

	/**
	 * Maps type 1 to 9 to a hash route under ApiUrls.baseUrl plus a title; e.g. type 3 gives
	 * baseUrl + "merchant/dist/index.html#!/bluetooth". Any other type opens baseUrl itself with
	 * an empty title.
	 */
	public static void openPresetPage(Activity activity, int type) {
		String urlParentPre = ApiUrls.baseUrl;
		String urlTitle = "";
		switch (type) {
			case 1: // 商户服务协议
				urlTitle = "商户服务协议";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "businessagreement";
				break;
			case 2: // 相册攻略
				urlTitle = "相册攻略";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "raiders";
				break;
			case 3: // 蓝牙打印机帮助说明
				urlTitle = "蓝牙打印机帮助说明";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "bluetooth";
				break;
			case 4: // 系统版本
				urlTitle = "系统版本";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "systemversion";
				break;
			case 5: // 财务管理
				urlTitle = "财务管理";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "finance";
				break;
			case 6: // 数据统计
				urlTitle = "数据统计";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "analysis";
				break;
			case 7: // 帮助中心
				urlTitle = "帮助中心";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "helpfulfeedback";
				break;
			case 8: // 今日营业额
				urlTitle = "今日营业额";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "turnover";
				break;
			case 9: // 智慧餐厅奖励明细
				urlTitle = "智慧餐厅奖励明细";
				urlParentPre = urlParentPre + "merchant/dist/index.html" + "#!/" + "customer";
				break;

		}
		WebViewActivity.openPage(activity, urlParentPre, urlTitle);
	}

	/**
	 * url页面
	 */
	public static void openPage(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		// Applied right after startActivity so the new page slides in from the left.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
	}

	private void goBackOrFinish() {
		// Steps back through the WebView history first; the activity closes only when there is no
		// page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {
		ViewUtils.inject(this);

		// Defaults used when no extras are given: an empty URL and the title "网页".
		url = "";
		title = "网页";
		titleView.setText(title);

		setBackIcon(R.drawable.sp_turn);

		Intent intent = getIntent();

		Bundle b = intent.getExtras();
		// With extras present, a null title still overwrites the field while the title view keeps
		// its default text; a null url leaves url as "".
		if (b != null) {
			title = b.getString("title");
			if (title != null) {
				titleView.setText(title);
			}
			String url1 = b.getString("url");
			if (url1 != null) {
				url = url1;
			}
		} else {
			title = intent.getStringExtra("title");
			if (title != null) {
				titleView.setText(title);
			}

			String url2 = intent.getStringExtra("url");
			if (url2 != null) {
				url = url2;
			}
		}
		rightImageView.setVisibility(View.INVISIBLE);
		turnImageView.setImageResource(R.drawable.sp_turn);

		// Acts as a retry: hides the error panel, shows the WebView again and reloads the starting
		// URL, not the current page.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);

				webView.loadUrl(url);
			}
		});

		webHelper = new WebViewHelper(this, webView, titleView, false);
		webHelper.setCallback(this);
		// setWebViewClient replaces any client set on this WebView earlier, so this one governs
		// error display and link loading.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows whatever title the WebView reports as loading starts, if it is non-empty.
				String activityTitle = view.getTitle();
				// 设置加载进来的页面title
				if (activityTitle != null) {
					title = view.getTitle();
					Logger.logError("view.getTitle" + view.getTitle());
					if (!TextUtils.isEmpty(title)) {
						titleView.setText(title);
					}
				}
			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// Swaps the WebView for the error panel; a click on the back view reverses this.
				errorLayout.setVisibility(View.VISIBLE);

				webView.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links passed here load in this same WebView and return true, so navigation stays
				// in the history that goBackOrFinish walks.
				webView.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; below that it is reshown if hidden and set to the value,
				// e.g. 40 shows the bar at 40.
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
				// 加载进来的网页title

				WebViewActivity.this.title = view.getTitle();
				if (!TextUtils.isEmpty(WebViewActivity.this.title)) {
					titleView.setText(WebViewActivity.this.title);
				}

				// Below API 23 a page title containing "404", "500" or "Error" is treated as a
				// failed load. The check reads the callback's title argument, while the bar text
				// comes from view.getTitle().
				if (Build.VERSION.SDK_INT < 23 && (title.contains("404") || title.contains("500") || title.contains("Error"))) {
					errorLayout.setVisibility(View.VISIBLE);

					webView.setVisibility(View.GONE);
				}
			}
		});

		webView.loadUrl(url);
	}

	@Override
	protected void onBackClick() {
		goBackOrFinish();
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so WebViewHelper can handle results for requests it started.
		webHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDataReceived(Object obj) {
		// When the helper reports data, the page steps back or the activity closes, just as with
		// the back key.
		goBackOrFinish();
	}

	@Override
	public void onNoNetwork() {

		// Same swap as on a load error.
		errorLayout.setVisibility(View.VISIBLE);

		webView.setVisibility(View.GONE);
	}
}
