/*
 * Receives WeChat payment results and rebroadcasts them on the default EventBus as a
 * LabelCountPair holding the error string and error code, then closes. Both the launching intent
 * and any later intent delivered through onNewIntent are passed to the WeChat API, which calls
 * onResp.
 */
package com.solririo.merchant.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.event.LabelCountPair;
import com.solririo.merchant.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wx_pay_result);

        wxApi2 = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi2.handleIntent(getIntent(), this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logError("WXPayEntryActivity: Destory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logError("WXPay onNewIntent");
        // Replacing the stored intent keeps getIntent consistent with the delivery that is being
        // handled.
        this.setIntent(intent);
        wxApi2.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Listeners read errCode to tell the payment outcome; other response types are ignored
            // and leave the activity open.
            EventBus.getDefault().post(new LabelCountPair(resp.errStr, resp.errCode));
            finish();

        }
    }

}
