/*
 * Lets the merchant turn automatic order acceptance and unconditional refunds on or off. On setup
 * the toggles first show the values cached in ShopPrefs; both settings are then fetched from the
 * server and written back to the cache. A click records which setting changed and its requested
 * value in two shared fields, then sends them to the server. Only on success is the cached flag
 * flipped; on failure both toggles are reset from the cache.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.AutoResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.util.StatisticsUtils;

public class OrderOrRefundSwitchActivity extends BaseActivity2 {

    @ViewInject(R.id.order_switch_togglebutton)
    private ToggleButton orderSwitch;

    @ViewInject(R.id.refund_switch_togglebutton)
    private ToggleButton refundSwitch;

    //是否开启，0：关，1：开
    private int switchValue = 0;

    //操作类型，0：自动接单，1：无条件退款
    private int switchType = 0;

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_order_refund);
    }

    private void loadSwitchStates() {
        // The two requests run independently; each callback updates only its own cached flag and
        // toggle, keyed by the same name it requested.
        MerchantRequests.loadAutoSetting(this, "auto", new ResultCallback<AutoResult>() {
            @Override
            public void accept(AutoResult result, int integer) {
                if (result.isOK()) {
                    ShopPrefs.getInstance().saveBoolean("auto", result.data);
                    orderSwitch.setChecked(result.data);
                } else {
                    showShortToast(result.msg);
                }
            }
        }, this);
        MerchantRequests.loadAutoSetting(this, "refund", new ResultCallback<AutoResult>() {
            @Override
            public void accept(AutoResult result, int integer) {
                if (result.isOK()) {
                    ShopPrefs.getInstance().saveBoolean("refund", result.data);
                    refundSwitch.setChecked(result.data);
                } else {
                    showShortToast(result.msg);
                }
            }
        }, this);
    }

    private void updateSwitch() {
        // The callback reads switchType when the response arrives, not when the request was sent.
        OrderApi.setAutoConfig(self, switchType, switchValue, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int i) {
                if (result.isOK()) {
                    // Flipping the cached flag gives the same value as switchValue, which OnClick
                    // set to the opposite of this flag; the toggle is then redrawn from the cache.
                    if (switchType == 0) {
                        if (ShopPrefs.getInstance().isAuto()) {
                            ShopPrefs.getInstance().saveBoolean("auto", false);
                        } else {
                            ShopPrefs.getInstance().saveBoolean("auto", true);
                        }
                        orderSwitch.setChecked(ShopPrefs.getInstance().isAuto());
                    } else if (switchType == 1) {
                        if (ShopPrefs.getInstance().isRefund()) {
                            ShopPrefs.getInstance().saveBoolean("refund", false);
                        } else {
                            ShopPrefs.getInstance().saveBoolean("refund", true);
                        }
                        refundSwitch.setChecked(ShopPrefs.getInstance().isRefund());
                    }
                } else {
                    // A toggle button flips itself on tap, so both are reset from the cache to
                    // undo the unconfirmed change.
                    Toast.makeText(self, result.msg, Toast.LENGTH_SHORT).show();
                    orderSwitch.setChecked(ShopPrefs.getInstance().isAuto());
                    refundSwitch.setChecked(ShopPrefs.getInstance().isRefund());
                }
            }
        });
    }

    @OnClick({R.id.order_switch_togglebutton, R.id.refund_switch_togglebutton, R.id.help})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.order_switch_togglebutton: {
                // The requested value is the opposite of the cached one: cached on sends 0 (off),
                // and cached off sends 1 (on).
                if (ShopPrefs.getInstance().isAuto()) {
                    switchValue = 0;
                } else {
                    switchValue = 1;
                }
                switchType = 0;
                updateSwitch();

                StatisticsUtils.trackPage((Object) this, "接单退款设置自动接单");
                break;
            }
            case R.id.refund_switch_togglebutton: {
                if (ShopPrefs.getInstance().isRefund()) {
                    switchValue = 0;
                } else {
                    switchValue = 1;
                }
                switchType = 1;
                updateSwitch();

                StatisticsUtils.trackPage((Object) this, "接单退款设置无条件退款");
                break;
            }
            case R.id.help: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "帮助与反馈");
                // A base URL ending in a slash loses that slash before the help path is appended,
                // so a single trailing slash is not doubled at the join.
                bundle.putString("url", ApiUrls.baseUrl.endsWith("/")
                        ? ApiUrls.baseUrl.substring(0, ApiUrls.baseUrl.length() - 1) + "/merchant/dist/index.html#!/help_all" : ApiUrls.baseUrl + "/merchant/dist/index.html#!/help_all");
                openPage(WebViewActivity.class, false, bundle);
                break;
            }
        }
    }


    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Injection must come before the toggles are used below, since the annotated fields stay
        // null until then.
        ViewUtils.inject(this);
        setTitleText("接单退款设置");
        // Cached values show at once; loadSwitchStates then replaces them with the server's answer
        // when it arrives.
        orderSwitch.setChecked(ShopPrefs.getInstance().isAuto());
        refundSwitch.setChecked(ShopPrefs.getInstance().isRefund());
        loadSwitchStates();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

}
