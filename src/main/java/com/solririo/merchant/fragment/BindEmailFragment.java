/*
 * Drives a screen where the user enters an email address, asks for a verification code and then
 * submits the code. Typing a valid address enables the get-code button. Pressing it asks the
 * server to send a code and, only if the server replies OK, starts one of two countdown timers,
 * chosen by the `type` argument. Confirming sends the email, code and type for checking, and on
 * success hands them to the hosting activity through MessageListener. initData must run before any
 * click: it creates both timers, takes the activity as the listener and reads the type.
 */
package com.solririo.merchant.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.MessageListener;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.util.InputValidWatcher;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindEmailFragment extends BaseFragment {

    @ViewInject(R.id.fg_user_info_email_et)
    private EditText emailEdit;
    @ViewInject(R.id.user_info_email_confirm_tv)
    private TextView confirmTv;
    @ViewInject(R.id.ac_changename_verfication_code_edittext)
    private EditText codeEdit;
    @ViewInject(R.id.fg_user_info_email_get_code_btn)
    Button getCodeButton;

    MessageListener callback;
    private int type;
    private CodeCountdown codeTimer1,codeTimer2;

    @Override
    protected String getPageName() {
        return "F设置邮箱";
    }

    private void parseArguments(Bundle bundle) {
        // The type defaults to 1 when the argument is absent. Values other than 1 or 2 keep the
        // layout's own label, and getCode then binds and starts no timer.
        type = bundle.getInt("mType", 1);
        if (type == 1) {
            confirmTv.setText("确定");
        } else if (type == 2) {
            confirmTv.setText("确认验证");
        }

    }

    private void addListeners() {
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the button, and an address that passes isValidEmail
                // enables it.
                if (!TextUtils.isEmpty(s.toString())){
                    if (isValidEmail(s.toString())){
                        getCodeButton.setEnabled(true);
                    }
                }else {
                    getCodeButton.setEnabled(false);
                }
            }
        });
        codeEdit.addTextChangedListener(new InputValidWatcher(2, confirmTv));
    }


    @OnClick(R.id.user_info_email_confirm_tv)
    public void ConfirmChange(View view) {
        StatisticsUtils.trackPage(this,"提交验证码验证邮箱");

        final String code = codeEdit.getText().toString();
        final String email = emailEdit.getText().toString();

        // The server's message is toasted whatever the outcome. The activity is told only when the
        // result is OK, and it gets the same email and code that were sent along with the callback
        // id.
        MerchantRequests.verifyEmailCode(new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int id) {
                showShortToast(result.getMsg());
                if (result.isOK()){
                    callback.onMessage(email, code, id);
                }
            }

        }, getContext(),email,code,type);


    }

    public void lazyLoad() {

    }

    /**
     * 检查邮箱是否正确
     */
    public  boolean isValidEmail(String email) {
        String check = "^(?![a-z0-9A-Z]@)[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_user_info_email;
    }

    @Override
    protected void initData() {
        // Each mode has its own timer under its own key, so a countdown in one mode is kept apart
        // from the other.
        codeTimer1 = new CodeCountdown();
        codeTimer2 = new CodeCountdown();

        callback = (MessageListener) getActivity();
        parseArguments(getArguments());
        addListeners();
        lazyLoad();
    }

    @OnClick(R.id.fg_user_info_email_get_code_btn)
    public void getCode(View view) {
        StatisticsUtils.trackPage(this,"得到邮箱验证码");

        // The email is trimmed before the emptiness and format checks and before it is sent.
        if (callback != null && !TextUtils.isEmpty(emailEdit.getText().toString().trim())) {

            final String email = emailEdit.getText().toString().trim();
            if (isValidEmail(email)) {

                if (type == 1) {
                    // The other mode's timer is stopped before this one is bound, so only one
                    // countdown drives the button.
                    codeTimer2.stop();
                    codeTimer1.bindView(getCodeButton, "EMAIL_SEND_CODE1");

                } else if (type == 2) {
                    codeTimer1.stop();
                    codeTimer2.bindView(getCodeButton, "EMAIL_SEND_CODE2");
                }
                MerchantRequests.bindEmail(new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int id) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        if (result.isOK()){
                            if (type==1){
                                codeTimer1.startCountdown();
                            } else if (type == 2){
                                codeTimer2.startCountdown();
                            }
                        }
                        showShortToast(result.getMsg());
                    }
                },getContext(),email,9527);
            } else {
                showShortToast("请输入正确邮箱！");
            }


        } else {
            showShortToast("请输入邮箱！");
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are stopped whichever mode was used, since either may have been bound to the
        // button.
        codeTimer1.stop();
        codeTimer2.stop();
    }


}
