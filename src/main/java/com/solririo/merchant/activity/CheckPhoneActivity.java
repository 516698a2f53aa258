/*
 * Checks a phone number by SMS code and submits it together with the code. The send-code button
 * validates the number and asks the server for a code; success starts a countdown bound to that
 * button, and a failure carrying long data opens an image code dialog. onVerified, the
 * SmsCaptchaDialog step callback, also starts the countdown. The submit button shows a loading
 * dialog and calls resetPasswordByMobile with the phone, the code and the "isChild" flag; accept
 * hides the dialog and reports the outcome. onDestroy stops the countdown.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.ui.dialog.ImageCodeDialog;
import com.solririo.merchant.ui.dialog.LoadingDialog;
import com.solririo.merchant.ui.dialog.SmsCaptchaDialog;
import com.solririo.merchant.ui.dialog.StatusToast;
import com.solririo.merchant.util.CodeInputWatcher;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.InputValidWatcher;

public class CheckPhoneActivity extends BaseActivity2 implements ResultCallback<BaseResult>, SmsCaptchaDialog.StepCallback {

    private EditText phoneInput;
    private EditText verifyCodeInput;
    private Button sendCodeButton;
    private CodeCountdown countdownManager;
    LoadingDialog loadingDialog;
    StatusToast toast;
    LinearLayout codeLayout;
    /**
     * Read from the "isChild" extra, 0 when absent, and sent with the submit request.
     */
    int childFlag;
    EditText codeInput;
    public ImageCodeDialog imageCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_phone_login);
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone_login_username_edittext);
        sendCodeButton = (Button) findViewById(R.id.phone_login_code_button);
        verifyCodeInput = (EditText) findViewById(R.id.phone_login__code_edittext);
        codeLayout = (LinearLayout) findViewById(R.id.view_phone_login_phone_code_ll);
        codeInput = (EditText) findViewById(R.id.view_phone_code_et);
        TextView submitButton = (TextView) findViewById(R.id.phone_login_button);
        submitButton.setText("绑定");

        findViewById(R.id.phone_login_protocol_textview).setVisibility(View.GONE);

        phoneInput.addTextChangedListener(new InputValidWatcher(1, sendCodeButton));
        CodeInputWatcher codeWatcher = new CodeInputWatcher(submitButton, phoneInput);
        verifyCodeInput.addTextChangedListener(codeWatcher);


        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);

        toast = new StatusToast(this);

        countdownManager = new CodeCountdown();
        countdownManager.bindView(sendCodeButton, "PHONE_CHANGE_SENDCODE");

    }


    @Override
    protected void onInitViews() {
        setTitleText("验证手机");
        // initViews must run first, because the extras are written into the fields it looks up.
        initViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phoneInput.setText(extras.getString("phone", ""));
            childFlag = extras.getInt("isChild");
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before any button is handled, so offline taps only show the error.
        if (!isNetworkAvailable()) {
            showToast(R.string.connection_error);
            return;
        }

        switch (v.getId()) {
            case R.id.phone_login_code_button:
                // An empty number, and then one that fails DateUtils.isMobileNumber, are rejected
                // before any request is made.
                if (phoneInput.getText() == null || "".equals(phoneInput.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_code_hint));

                    return;
                } else if (!DateUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_error));
                    return;
                } else {
                    if (isNetworkAvailable2()) {
                        requestSmsCode();
                    } else {
                        showToast(R.string.connection_error);
                    }
                }

                break;
            case R.id.phone_login_button:
                bindPhone();

                break;
        }
    }

    private void bindPhone() {
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();


        // The loading dialog stays up until accept dismisses it.
        loadingDialog.show(codeInput, "正在绑定中...", R.drawable.anima_change_account_image);

        // The values are sent as typed, after trimming.
        MerchantRequests.resetPasswordByMobile(this, phone, verifyCode, childFlag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown bound to the button when the screen is destroyed.
        countdownManager.stop();
    }

    @Override
    public void onRetry() {

    }

    private void requestSmsCode() {
        // Final so the anonymous callback below can pass it to the image code dialog.
        final String phone = phoneInput.getText().toString().trim();
        MerchantRequests.sendSmsCode(this, new ResultCallback<CodeResult>() {
            @Override
            public void accept(CodeResult result, int tag) {
                if (result.isOK()) {
                    countdownManager.startCountdown();
                } else {
                    // server asks for an image code first
                    if (result.getData() != null && result.getData().length > 10) {
                        imageCodeDialog = new ImageCodeDialog(CheckPhoneActivity.this,
                                14, phone, result.getData());

                        if (!imageCodeDialog.isShowing()) {
                            imageCodeDialog.show();
                        }
                    }

                }
                // The server message is shown on success and failure alike.
                if (!TextUtils.isEmpty(result.getMsg())) {
                    showToast(result.getMsg());
                }
            }
        }, phone, "");
    }

    @Override
    public void accept(BaseResult result, int tag) {
        // Dismissed first so the dialog closes whatever the outcome.
        loadingDialog.dismiss();
        if (result.isOK()) {
            toast.showToast("绑定成功", R.drawable.setting_sucess_acount);
            finish();
        } else {
            toast.showToast("绑定失败", R.drawable.setting_fail_acount);
        }
    }

    @Override
    public void onVerified(int flag) {
        countdownManager.startCountdown();
    }
}
