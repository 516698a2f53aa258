/*
 * Receives WeChat callbacks for this app and turns a login authorization into a WeChat account
 * binding. onCreate hands the launching intent to the WeChat API, which then calls onResp. The
 * authorization code is exchanged for access data, and its openid and unionid are sent to
 * bindWeChat. The activity finishes on any non-auth response, on an empty code, or once the
 * binding request answers.
 */
package com.solririo.merchant.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.WeChatGetBean;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            // Without a network the activity closes, like the empty-code branch below.
            if (!isNetworkAvailable2()) {
                showShortToast("请检查网络！");
                finish();
                return;
            }
            String openId = resp.openId;
            if (TextUtils.isEmpty(code)) {
                finish();
                return;
            } else {
                MerchantRequests.requestWeChatAccessToken(this, code, new ResultCallback<WeChatGetBean>() {
                    @Override
                    public void accept(final WeChatGetBean bean, int flag) {
                        // A null bean ends the flow and finishes the activity.
                        if (bean != null) {
                            loginWeChat(bean);
                        } else {
                            finish();
                        }
                    }
                });
            }
        } else {
            finish();
        }
    }

    private void loginWeChat(final WeChatGetBean bean) {
        MerchantRequests.bindWeChat(new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int flag) {
                try {
                    if (null != result) {
                        if (result.isOK()) {
                            // The openid is stored locally only when the server reports success,
                            // but the server's message is shown either way.
                            UserPrefs.getInstance().setWechatId(bean.getOpenid());
                        }
                        showShortToast(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the result was null, failed or threw, so the activity always
                    // closes after the binding reply arrives.
                    closeActivity();
                }
            }
        }, this, bean.getOpenid(), bean.getUnionid(), 2);
    }

    @Override
    public void onRetry() {

    }
}
