/*
 * Shows the currently bound email and runs a two-step code check on it. initData reads the email
 * from the arguments, shows it and at once requests a code. The resend button asks for another
 * code, and the next button checks the typed one. A successful send starts the CodeCountdown bound
 * to the resend button, and a successful check reports 2 to the host activity through
 * MessageListener; each server reply's message is shown as a toast.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.MessageListener;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.InputValidWatcher;
import com.solririo.merchant.util.StatisticsUtils;

public class EmailChangeFragment extends BaseFragment{
    @ViewInject(R.id.fragment_email_change_email_tv)
    TextView emailView;//当前绑定邮箱
    @ViewInject(R.id.fragment_email_change_text)
    TextView hintView;//验证码提示文字
    @ViewInject(R.id.frag_user_info_email_get_code_btn)
    Button getCodeButton;//再次获取验证码/获取验证码 button
    @ViewInject(R.id.frag_user_info_email_et)
    EditText emailEdit;//验证码输入框
    @ViewInject(R.id.frag_user_info_email_confirm_tv)
    TextView confirmView;//下一步 button(验证邮箱)

    private String email = ""; //收件邮箱
    private CodeCountdown codeManager;
    /**
     * Set from the host activity in initData, so that activity must implement MessageListener or
     * the cast throws ClassCastException.
     */
    MessageListener callback;

    /**
     * 显示当前绑定邮箱
     */
    private void lazyLoad() {
        if (!TextUtils.isEmpty(email)) {
            emailView.setText(email);
        }
    }

    /**
     * 初始化:读取邮箱、监听验证码输入以更改下一步button状态、设置提示文字
     *
     * @param args
     */
    private void initArguments(Bundle args) {
        // getArguments() must be non-null here; a missing "email" key falls back to "", which
        // lazyLoad then leaves undisplayed.
        email = args.getString("email", "");//从args取出当前绑定邮箱
        emailEdit.addTextChangedListener(new InputValidWatcher(2, confirmView));
        //将提示文字中的"验证码"设置为主题色
        hintView.setText(DateUtils.highlightText(context,
                "我们已经发送验证码到您的邮箱", "验证码", R.color.app_theme));
    }

    @OnClick({R.id.frag_user_info_email_get_code_btn, R.id.frag_user_info_email_confirm_tv})
    public void OnMyClick(View v) {
        switch (v.getId()) {
            case R.id.frag_user_info_email_get_code_btn://再次获取验证码/获取验证码 button
                StatisticsUtils.trackPage(this, "发送邮箱验证码");
                sendCode();
                break;
            case R.id.frag_user_info_email_confirm_tv://下一步 button(验证邮箱)
                StatisticsUtils.trackPage(this, "验证邮箱");
                verifyCode(emailEdit.getText().toString());
                break;
        }
    }

    /**
     * 发送邮箱验证码,发送成功后开始倒计时
     */
    private void sendCode() {
        // The button is bound before the request is sent, so the countdown already knows its
        // button when the success callback starts it.
        codeManager.bindView(getCodeButton, "OLD_PHONE_SEND_CODE");
        MerchantRequests.bindEmail(new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int code) {
                // On failure the countdown is not started and the button stays usable for another
                // try; the message toast is shown either way.
                if (result.isOK()) {
                    codeManager.startCountdown();
                }
                showShortToast(result.getMsg());
            }
        }, getContext(), email, 9527);
    }

    /**
     * 点击"下一步"按钮,验证邮箱验证码
     *
     * @param code
     */
    private void verifyCode(String code) {
        MerchantRequests.checkEmailCode(new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int code) {
                // The toast is shown in both outcomes; only an OK result notifies the host with 2.
                showShortToast(result.getMsg());
                if (result.isOK()) {
                    callback.onMessageRead(2);
                }
            }
        }, getContext(), email, code, 9527);
    }

    @Override
    protected String getPageName() {
        return "F重置邮箱";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_email_change;
    }

    @Override
    protected void initData() {
        // Order matters: the email must be read before lazyLoad shows it, and codeManager must
        // exist before sendCode binds it, so a code is sent as soon as the page opens.
        callback = (MessageListener) getActivity();
        initArguments(getArguments());
        codeManager = new CodeCountdown();
        lazyLoad();
        sendCode();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking on the button after the fragment is
        // destroyed.
        codeManager.stop();
    }
}
