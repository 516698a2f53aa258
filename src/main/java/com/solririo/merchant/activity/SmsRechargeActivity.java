/*
 * Runs an SMS recharge dialog: it reads the cached package list from SmsPrefs, offers up to two
 * packages with their price, and lets the user pick WeChat or Alipay in a panel that slides over
 * the recharge info. On submit it asks the server for an order and hands the returned order info
 * to the chosen payment SDK. The Alipay outcome comes back through payHandler on the main thread.
 * The WeChat outcome arrives as a LabelCountPair EventBus event. Both success paths end in
 * onPaySuccess, which sets RESULT_OK for the caller.
 */
package com.solririo.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.OrderPayApi;
import com.solririo.merchant.api.result.OrderPayResult;
import com.solririo.merchant.api.result.SMSRechargeNumResult;
import com.solririo.merchant.base.BottomDialogActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.LabelCountPair;
import com.solririo.merchant.mgr.SmsPrefs;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsRechargeActivity extends BottomDialogActivity {

    @ViewInject(R.id.rb_group)
    RadioGroup rbGroup;

    @ViewInject(R.id.rb_count_1)
    RadioButton rbCount1;

    @ViewInject(R.id.rb_count_2)
    RadioButton rbCount2;

    @ViewInject(R.id.tv_price)
    TextView tvPrice;

    @ViewInject(R.id.tv_order_info)
    TextView tvOrderInfo;

    @ViewInject(R.id.cb_auto_recharge)
    CheckBox cbAutoRecharge;

    @ViewInject(R.id.ll_pay_way)
    View llPayWay;

    @ViewInject(R.id.ll_recharge_info)
    View llRechargeInfo;

    @ViewInject(R.id.tv_recharge_way)
    TextView tvRechargeWay;

    @ViewInject(R.id.cb_alipay)
    CheckBox cbAlipay;

    @ViewInject(R.id.cb_wechat)
    CheckBox cbWechat;

    @ViewInject(R.id.ll_sms_error)
    View llSmsError;

    @ViewInject(R.id.ll_sms_container)
    View llSmsContainer;

    /**
     * Package list read once in onInitViews and reused by the radio listener and submitRecharge;
     * entry 0 backs rbCount1 and entry 1 backs rbCount2.
     */
    private SMSRechargeNumResult.SMSRechargeNum rechargeNum;

    /**
     * The caller gets RESULT_OK only from onPaySuccess; every other way of closing leaves the
     * default result.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, SmsRechargeActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForResult(android.support.v4.app.Fragment fragment, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), SmsRechargeActivity.class);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_recharge);
        // Registration here pairs with unregistration in onDestroy, so onWxPay receives WeChat
        // results only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);
        // The API object is created and registered before submitRecharge queries its support level
        // or payWithWechat sends a request through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        rechargeNum = SmsPrefs.getInstance().getRechargeNum();
        // A missing or empty list shows the error view and returns early, so no packages, prices
        // or listeners are set up.
        if (rechargeNum == null || rechargeNum.getDirectoryList() == null || rechargeNum.getDirectoryList().size() == 0) {
            llSmsError.setVisibility(View.VISIBLE);
            llSmsContainer.setVisibility(View.GONE);
            return;
        }
        llSmsError.setVisibility(View.GONE);
        llSmsContainer.setVisibility(View.VISIBLE);
        // give the pay-way panel the same height as the recharge info
        llRechargeInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the height copy run only once; otherwise every
                // layout pass would set new params and schedule another layout.
                llRechargeInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        llRechargeInfo.getHeight());
                llPayWay.setLayoutParams(params);
            }
        });
        // Each radio button's tag holds its package id, and tvPrice's tag mirrors the selected
        // one. For example, entry 0 {name "100", id 5, value 10} shows "100条" with tag 5 and price
        // "¥10".
        rbCount1.setText(rechargeNum.getDirectoryList().get(0).getItemName() + "条");
        rbCount1.setTag(rechargeNum.getDirectoryList().get(0).getId());
        tvPrice.setText("¥" + rechargeNum.getDirectoryList().get(0).getItemValue());
        tvPrice.setTag(rbCount1.getTag());
        // With only one entry the second button is hidden, so it can never be checked and index 1
        // is never read.
        if (rechargeNum.getDirectoryList().size() > 1) {
            rbCount2.setText(rechargeNum.getDirectoryList().get(1).getItemName() + "条");
            rbCount2.setTag(rechargeNum.getDirectoryList().get(1).getId());
        } else {
            rbCount2.setVisibility(View.GONE);
        }
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any id other than rb_count_1 is treated as the second package; it can only be
                // checked when the list has at least two entries.
                if (checkedId == R.id.rb_count_1) {
                    tvPrice.setText("¥" + rechargeNum.getDirectoryList().get(0).getItemValue());
                    tvPrice.setTag(rbCount1.getTag());
                } else {
                    tvPrice.setText("¥" + rechargeNum.getDirectoryList().get(1).getItemValue());
                    tvPrice.setTag(rbCount2.getTag());
                }
            }
        });
        tvOrderInfo.setText(rechargeNum.getMerchantShop().getFullName() + "短信充值");
        // WeChat (type 1) starts as the selected pay way.
        updatePayWayUi(1);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.pay_view, R.id.ll_recharge_way, R.id.iv_close, R.id.btn_recharge,
            R.id.ll_wechat, R.id.ll_alipay, R.id.ll_auto_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both close targets go through the overridden finish, which first slides the pay
            // panel away if it is showing.
            case R.id.pay_view:
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_recharge_way:
                showPayPanel();
                break;
            case R.id.ll_auto_recharge:
                cbAutoRecharge.setChecked(!cbAutoRecharge.isChecked());
                break;
            case R.id.iv_back:
                hidePayPanel();
                break;
            case R.id.ll_wechat:
                selectPayWay(1);
                break;
            case R.id.ll_alipay:
                selectPayWay(2);
                break;
            case R.id.btn_recharge:
                submitRecharge();
                break;
        }
    }

    @Override
    public void finish() {
        // While the panel is visible, a close request only hides it; hidePayPanel sets it
        // INVISIBLE when its animation ends, so the next call really finishes.
        if (llPayWay.getVisibility() == View.VISIBLE) {
            hidePayPanel();
        } else {
            super.finish();
        }
    }

    /**
     * WeChat wins if both boxes are checked, although selectPayWay keeps them exclusive. Code 120
     * (WeChat) or 100 (Alipay) is sent to the server and also decides which SDK receives the order
     * info.
     */
    public void submitRecharge() {
        int payType;
        if (cbWechat.isChecked()) {
            try {
                // Below the threshold the user sees a toast and no order is created; if the query
                // throws, the code still proceeds with WeChat.
                int value = wxApi.getWXAppSupportAPI();
                // installed WeChat is too old
                if (value < 570425345) {
                    showToast(R.string.err_wx_update);
                    return;
                }
                payType = 120;
            } catch (Exception e) {
                e.printStackTrace();
                payType = 120;
            }

        } else if (cbAlipay.isChecked()) {
            payType = 100;
        } else {
            showShortToast("请选择支付方式");
            return;
        }
        // The package id comes from the radio state and not from tvPrice's tag: entry 0 by
        // default, entry 1 when rbCount2 is checked.
        int directionId = rechargeNum.getDirectoryList().get(0).getId();
        if (rbCount2.isChecked()) {
            directionId = rechargeNum.getDirectoryList().get(1).getId();
        }
        LoadingHelper.showLoading(this);
        // The anonymous callback needs a final copy to know which SDK to call.
        final int type = payType;
        OrderPayApi.paySmsRecharge(this, directionId, payType, new ResultCallback<OrderPayResult>() {
            @Override
            public void accept(OrderPayResult orderPayResult, int id) {
                // On success, data.orderInfo is an Alipay order string or a WeChat JSON payload,
                // depending on type; on failure the server's message is shown.
                if (orderPayResult.isOK()) {
                    Logger.logError(orderPayResult.data.orderInfo);
                    switch (type) {
                        case 100:
                            payWithAlipay(orderPayResult.data.orderInfo);
                            break;
                        case 120:
                            payWithWechat(orderPayResult.data.orderInfo);
                            break;
                    }
                } else {
                    showShortToast(orderPayResult.getMsg());
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }

    /**
     * PayTask.pay blocks, so it runs on its own thread, and the result string is posted to
     * payHandler to get back to the main thread.
     */
    private void payWithAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SmsRechargeActivity.this);
                String result = alipay.pay(orderInfo, true);
                Logger.logError("Alipay result: " + result);
                Message msg = new Message();
                // Only obj is set; the handler treats every message it receives as an Alipay
                // result string.
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The JSON keys are copied into PayReq. Empty or unparsable input and a refused sendReq each
     * end in a toast; an accepted request reports its outcome later through onWxPay.
     */
    private void payWithWechat(String wxpay) {
        if (TextUtils.isEmpty(wxpay)) {
            showShortToast("获取支付信息失败");
        } else {
            try {
                JSONObject json = JSON.parseObject(wxpay);
                PayReq request = new PayReq();
                request.appId = json.getString("appid");
                request.partnerId = json.getString("partnerid");
                request.prepayId = json.getString("prepayid");
                request.packageValue = json.getString("package");
                request.nonceStr = json.getString("noncestr");
                request.timeStamp = json.getString("timestamp");
                request.sign = json.getString("sign");
                if (!wxApi.sendReq(request)) {
                    showShortToast("支付失败");
                }
            } catch (Exception e) {
                showShortToast("获取支付信息失败");
            }
        }
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there. Status "9000"
     * goes to onPaySuccess, "8000" shows a toast and closes without RESULT_OK, and any other
     * status shows a failure toast and keeps the dialog open.
     */
    private android.os.Handler payHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            Logger.logObject(payResult);
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                onPaySuccess();
            } else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
                showShortToast("支付结果确认中");
                finish();
            } else {
                showShortToast("支付失败");
            }
        }
    };

    /**
     * Same as updatePayWayUi but also slides the panel away; 1 selects WeChat and any other value
     * selects Alipay.
     */
    private void selectPayWay(int type) {
        cbWechat.setChecked(type == 1);
        cbAlipay.setChecked(type != 1);
        tvRechargeWay.setText(type == 1 ? "微信" : "支付宝");
        hidePayPanel();
    }

    private void updatePayWayUi(int type) {
        cbWechat.setChecked(type == 1);
        cbAlipay.setChecked(type != 1);
        tvRechargeWay.setText(type == 1 ? "微信" : "支付宝");
    }

    private void showPayPanel() {
        llPayWay.setVisibility(View.VISIBLE);
        // The panel is placed at x 0 and animated in from a slideDistance offset; fillAfter keeps
        // it at its final position.
        llPayWay.setX(0);
        TranslateAnimation ta = new TranslateAnimation(slideDistance, 0, 0, 0);
        ta.setDuration(300);
        ta.setFillAfter(true);
        ta.setInterpolator(new AccelerateInterpolator());
        llPayWay.startAnimation(ta);
    }

    private void hidePayPanel() {
        TranslateAnimation ta = new TranslateAnimation(0, slideDistance, 0, 0);
        ta.setDuration(300);
        ta.setFillAfter(true);
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting INVISIBLE is what lets finish() close the activity next time, and moving
                // x to slideDistance keeps the panel off-screen after the fill-after animation
                // state.
                llPayWay.setVisibility(View.INVISIBLE);
                llPayWay.setX(slideDistance);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llPayWay.startAnimation(ta);
    }

    private void onPaySuccess() {
        showShortToast("支付成功");
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPay(LabelCountPair labelCountPair) {
        if (labelCountPair.size == 0) {
            onPaySuccess();
        } else {
            if (TextUtils.isEmpty(labelCountPair.label)) {
                showShortToast("支付失败");
            } else {
                showShortToast(labelCountPair.label);
            }
        }
    }
}
