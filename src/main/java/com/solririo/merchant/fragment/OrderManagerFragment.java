/*
 * Drives the order-management home screen. It shows today's turnover (hidden behind a show/hide
 * toggle), order counts per source, a chart loaded from a web page, and the shop logo. onResume
 * reloads the logo, the home data and the chart each time the screen comes back. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy; a MerchantShopUpdateEvent
 * makes it reload the logo on the main thread. The click handler opens the order lists, scanning,
 * reports and group orders, and flips the money toggle.
 */
package com.solririo.merchant.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import badge.view.core.Badge;
import badge.view.core.BadgeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.GroupOrderListActivity;
import com.solririo.merchant.activity.OrderListActivity;
import com.solririo.merchant.activity.OrderOrRefundSwitchActivity;
import com.solririo.merchant.activity.WebTabActivity;
import com.solririo.merchant.api.WebPageUrls;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.OrderHomeResult;
import com.solririo.merchant.base.BaseFragment2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MerchantShopUpdateEvent;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.mgr.UserSettingsManager;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.MoneyFormatter;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.WebViewHelper;
import com.zbar.lib.CaptureActivity;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderManagerFragment extends BaseFragment2 {
    @ViewInject(R.id.rl_group_order_arrow)
    View groupArrowView;
    @ViewInject(R.id.iv_head)
    SimpleDraweeView headImage;
    @ViewInject(R.id.tv_today_money)
    TextView todayMoneyText;
    @ViewInject(R.id.cb_money_eye)
    CheckBox moneyEyeCheck;
    @ViewInject(R.id.tv_order_count)
    TextView orderCountText;
    @ViewInject(R.id.tv_order_income_online)
    TextView onlineIncomeText;
    @ViewInject(R.id.tv_order_income_shop)
    TextView shopIncomeText;
    @ViewInject(R.id.tv_order_income_group)
    TextView groupIncomeText;
    @ViewInject(R.id.tv_order_income_takeout)
    TextView takeoutIncomeText;
    @ViewInject(R.id.v_order_type_book_flag)
    View bookFlagView;
    @ViewInject(R.id.v_order_type_takeout_flag)
    View takeoutFlagView;
    @ViewInject(R.id.wv_chart)
    WebView chartWebView;
    /**
     * This is the last data handed to showHome. refreshTodayMoney reads it, and loadHome uses it
     * to tell a first load from later ones.
     */
    private OrderHomeResult.OrderHome homeData;
    private WebViewHelper chartHelper;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerchantShopUpdate(MerchantShopUpdateEvent event) {
        loadShopLogo();
    }

    private Badge groupArrowBadge;

    /**
     * Every counter and the badge go back to zero before the new data is written, so values from
     * an earlier load never stay behind. A null home leaves everything at zero.
     */
    private void showHome(OrderHomeResult.OrderHome home) {
        homeData = home;
        refreshTodayMoney();
        groupIncomeText.setText("0");
        onlineIncomeText.setText("0");
        orderCountText.setText("0");
        shopIncomeText.setText("0");
        takeoutIncomeText.setText("0");
        groupArrowBadge.setBadgeNumber(0);
        if (homeData != null) {
            int shopCount = 0;
            int count = 0;
            orderCountText.setText("" + home.getTodayTurnover().getOrderCount());
            for (int i = 0; i < homeData.getOrderPayTypeInfo().size(); i++) {
                OrderHomeResult.OrderPay onePay = homeData.getOrderPayTypeInfo().get(i);
                count += onePay.getOrderCount();
                // Sources 10, 11 and 12 each overwrite their own text view, so if one source shows
                // up twice, the last entry wins. Other unlisted sources are skipped for display.
                switch (onePay.getOrderSource()) {
                    case 10:
                        groupIncomeText.setText("" + onePay.getOrderCount());
                        break;

                    case 11:
                        onlineIncomeText.setText("" + onePay.getOrderCount());
                        break;

                    case 12:
                        takeoutIncomeText.setText("" + onePay.getOrderCount());
                        break;

                    // both sources are summed into the in-shop count
                    case 20:
                    case 21:
                        shopCount += onePay.getOrderCount();
                        break;

                    default:
                        break;
                }
            }
            shopIncomeText.setText("" + shopCount);
        }
    }

    /**
     * The chart WebView stays invisible until a page finishes loading without an error, so a
     * broken page is never shown.
     */
    private void initChart() {
        chartHelper = new WebViewHelper(this, chartWebView, null, false);
        chartWebView.setVisibility(View.INVISIBLE);
        chartWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished is also called after a failed load, so the flag set in
                // onReceivedError decides whether the chart is shown.
                chartWebView.setVisibility(chartLoadFailed ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The flag is cleared when each new load starts, so an old error does not hide a
                // later good page.
                chartLoadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                chartWebView.setVisibility(View.INVISIBLE
                );
                chartLoadFailed = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are opened inside this same WebView, and the view is hidden until the new
                // page finishes.
                chartWebView.setVisibility(View.INVISIBLE
                );
                view.loadUrl(url);
                return true;
            }

        });
        chartWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // onReceivedHttpError is only called on API 23 and above. On older versions, an
                // HTTP error page is caught by checking its title for error words.
                if (Build.VERSION.SDK_INT < 23) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        chartWebView.setVisibility(View.INVISIBLE);
                    }
                }
            }

        });
        chartWebView.loadUrl(WebPageUrls.lineChartPageUrl);
    }

    /**
     * This is written by the WebViewClient callbacks and read in onPageFinished. It is true only
     * between an error and the start of the next load.
     */
    boolean chartLoadFailed = false;


    /**
     * With no data yet, the amount is zero. While the eye checkbox is unchecked, a fixed mask is
     * shown in place of the number.
     */
    private void refreshTodayMoney() {
        BigDecimal todayMoney = BigDecimal.ZERO;
        if (null != homeData) {
            todayMoney = homeData.getTodayTurnover().getActualPrice();
        }
        if (moneyEyeCheck.isChecked()) {
            todayMoneyText.setText(MoneyFormatter.format(todayMoney));
        } else {
            todayMoneyText.setText("****");
        }
    }

    private void loadHome() {
        LoadingHelper.showLoading(getContext());
        // The fragment itself is passed as the second argument only while homeData is null; once
        // data has been shown, null is passed.
        OrderApi.getOrderHome(getContext(), null == homeData ? this : null, new ResultCallback<OrderHomeResult>() {
            @Override
            public void accept(OrderHomeResult result, int index) {
                if (result.isOK()) {
                    // If the chart is hidden after an earlier failure, a successful home load also
                    // retries the chart.
                    if (chartWebView.getVisibility() != View.VISIBLE) {
                        chartWebView.reload();
                    }
                    showHome(result.getData());
                } else {
                    OrderManagerFragment.this.showShortToast(result.getMsg());
                }
            }
        });
    }

    private void loadShopLogo() {
        try {
            String url = ShopPrefs.getInstance().getShopLogo();
            // The view's tag holds the last logo URL used. The image is only requested when the
            // URL changes, and an empty URL is stored too, so it is not checked again until the
            // value changes.
            if (headImage.getTag() == null || !headImage.getTag().toString().equals(url)) {
                if (!TextUtils.isEmpty(url)) {
                    headImage.setImageURI(OssImageUrl.buildUrlWithWidth(url, R.dimen.x128));
                }
                headImage.setTag(url);
            }
        } catch (Exception ex) {

        }
    }

    public void updateFlags(int unconfirm, int verify) {
        // The null checks let this run even when the injected views are not bound yet.
        if (bookFlagView != null) bookFlagView.setVisibility(unconfirm > 0 ? View.VISIBLE : View.INVISIBLE);
        if (takeoutFlagView != null) takeoutFlagView.setVisibility(verify > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onRightClick() {
        openPage(OrderOrRefundSwitchActivity.class, null);
    }

    @Override
    protected String getPageName() {
        return "F订单管理";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_order_manager;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("订单管理");
        setRightButton("", R.drawable.order_nav_setting);
        // The badge is tied to the group-order arrow and starts at zero; showHome resets it on
        // every load.
        groupArrowBadge = new BadgeView(getContext())
                .bindTarget(groupArrowView)
                .setBadgeNumber(0)
                .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                .setVerticalOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.y30), false)
                .setHorizontalOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.x16), false);
        initChart();
        // The eye state comes from user settings before any data loads, so the first draw already
        // shows zero or the mask.
        moneyEyeCheck.setChecked(UserSettingsManager.getInstance().isOrderHomeMoneyVisible());
        refreshTodayMoney();
    }

    @Override
    public void onRetry() {
        loadHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadShopLogo();
        loadHome();
        // The chart reloads on each resume, whether or not it failed before.
        chartWebView.reload();
    }

    @OnClick({R.id.ll_group_order, R.id.ll_order_type_book, R.id.ll_order_type_history, R.id.ll_order_type_takeout, R.id.ll_order_type_verify, R.id.ll_order_reports, R.id.ll_money_eye})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_order:
                //团购验证～团购消费订单
                openPage(GroupOrderListActivity.class, null);
                break;

            case R.id.ll_order_type_book:
                //预点订单
                OrderListActivity.start(getContext(), 0, 0);
                break;

            case R.id.ll_order_type_verify:
                //验证消费券
                Bundle b = new Bundle();
                b.putBoolean("isGroup", true);
                openPage(CaptureActivity.class, b);
                break;

            case R.id.ll_order_type_takeout:
                //微外卖
                OrderListActivity.start(getContext(), 1, 0);
                break;

            case R.id.ll_order_type_history:
                //历史订单
                OrderListActivity.start(getContext(), 0, 2);
                break;

            case R.id.ll_order_reports:
                //订单报表
                WebTabActivity.startOrderTabs(getContext());
                break;

            case R.id.ll_money_eye:
                // Tapping the row flips the checkbox by hand, then the amount is redrawn to match
                // the new state.
                moneyEyeCheck.setChecked(!moneyEyeCheck.isChecked());
                refreshTodayMoney();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
