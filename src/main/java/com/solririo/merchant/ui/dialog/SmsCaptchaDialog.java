/*
 * Shows an image captcha that must be solved before an SMS code is sent. Tapping the image clears
 * the input and requests again with submitting false. Commit sends the trimmed code with
 * submitting true. Both go through requestCode, and accept handles the reply. A successful reply
 * while submitting reports step 1 to the optional StepCallback and closes the dialog. A failed
 * reply that carries bytes shows them as the new captcha, and the input is cleared after every
 * reply. smsType 6 is sent through ActivityApi with the logged-in member's mobile; any other type
 * is posted with BaseRequestTask.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.KeyboardUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * 短信验证码
 */

public class SmsCaptchaDialog extends Dialog implements TextWatcher, View.OnClickListener, ResultCallback<CodeResult>{


    private TextView phoneView;
    private TextView servicesView;
    private TextView headView;
    private EditText codeInput;
    private Button commitButton;
    private ImageView captchaView;
    private Context context;

    /**
     * Optional and set through setCallback; null is tolerated.
     */
    private StepCallback callback;

    /**
     * Chooses the request path in requestCode: 6 uses ActivityApi, and every other value is sent
     * as the smsType field.
     */
    private int smsType;
    /**
     * Passed along only on the smsType 6 path.
     */
    private int requestType = 0;

    /**
     * Tells accept whether the reply answers a commit, which may finish the dialog, or a refresh,
     * which may not.
     */
    private boolean submitting = false;

    private String mobile;
    private String code;

    public SmsCaptchaDialog(Context context, int smsType, String mobile, byte[] bytes){
        super(context, R.style.agreemdialog);
        this.context = context;
        this.mobile = mobile;
        this.smsType = smsType;
        initViews();

        // The initial captcha is optional; without bytes the image view starts with the layout's
        // default.
        if (bytes != null)
            showCaptcha(bytes);
    }

    private void initViews(){
        setContentView(R.layout.doalog_imagecode);
        // This image view acts as the refresh trigger, matching the btn_send case in onClick.
        captchaView = (ImageView) findViewById(R.id.btn_send);
        commitButton = (Button) findViewById(R.id.btn_commit);
        captchaView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("请输入图片验证码");
        findViewById(R.id.tv_end).setVisibility(View.GONE);

        phoneView = (TextView) findViewById(R.id.tv_phone);
        headView = (TextView) findViewById(R.id.mtvhead);
        servicesView = (TextView) findViewById(R.id.tv_services);
        codeInput = (EditText) findViewById(R.id.et_code);

        findViewById(R.id.iv_close).setOnClickListener(this);
        // Back and outside taps cannot close it; only the close view can.
        setCancelable(false);
        SpannableString spanText = new SpannableString("免费热线");
        // The span covers the whole link word, which is drawn in the link colour; clicking it only
        // hides the keyboard.
        spanText.setSpan(new HotlineSpan("免费热线",getContext()), 0, "免费热线".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        servicesView.setText("未收到验证码?拨打");
        servicesView.append(spanText);
        servicesView.append("快速获取");

        headView.setText("操作过于频繁，请先输入图片验证码");

        // Needed for the ClickableSpan to receive taps inside the TextView.
        servicesView.setMovementMethod(LinkMovementMethod.getInstance());
        codeInput.addTextChangedListener(this);
    }

    /**
     * The image code is read from the input at call time. On refresh, onClick has already cleared
     * the input, so imgCode is sent empty.
     */
    private void requestCode(int smsType){
        LoadingHelper.showLoading(context);
        if (smsType == 6) {
            // This path uses the mobile stored in UserPrefs, not the mobile passed to the
            // constructor.
            ActivityApi.sendVerifyCode(context, this, UserPrefs.getInstance().getMember().getMobile(), ApiUrls.validCreateActivitySmsCodeUrl, "", getRequestType(), codeInput.getText().toString().trim());
        } else {
            BaseRequestTask task = new BaseRequestTask<CodeResult>(context, CodeResult.class);
            BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonSendSmsCodeUrl);
            BasicNameValuePair params = new BasicNameValuePair("mobile", mobile);
            BasicNameValuePair params2 = new BasicNameValuePair("smsType", ""+smsType);
            BasicNameValuePair params3 = new BasicNameValuePair("imgCode", ""+codeInput.getText().toString().trim());
            Logger.logObject(url);
            Logger.logObject(params);
            task.setCallback(this);
            task.execute(url,params,params2,params3);
        }
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void accept(CodeResult ret, int type) {
        if (ret != null) {
            if (ret.isOK()) {
                if (submitting) {
                    if (callback != null)
                        callback.onVerified(1);
                    dismiss();
                }
            } else if (ret.getData() != null) {
                setCaptchaImage(ret.getData());
            }
            if (ret.getMsg().length() > 0) {
                Toast.makeText(context, ret.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        // Clearing the input triggers afterTextChanged, which disables the commit button again.
        codeInput.setText("");
    }


    public void setCallback(StepCallback callback) {
        this.callback = callback;
    }

    public void showCaptcha(byte[] bts) {
        // The phone view is hidden but still gets the mobile text.
        phoneView.setVisibility(View.GONE);
        phoneView.setText(mobile);
        setCaptchaImage(bts);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is checked without trimming, so spaces alone enable commit, though onClick
        // still rejects them.
        if (s.toString().length()>0) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    public void setCaptchaImage(byte[] bts) {
        Bitmap map = ListViewUtils.decodeBitmap(bts, new BitmapFactory.Options());
        captchaView.setImageBitmap(map);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first, even a click that then closes the dialog.
        KeyboardUtils.toggleKeyboardDelayed(codeInput, "close");
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_send:
                StatisticsUtils.trackPage(this,"点击发送验证码");
                submitting = false;
                codeInput.setText("");
                requestCode(smsType);
                break;
            case R.id.btn_commit:
                StatisticsUtils.trackPage(this,"点击提交验证码");
                submitting = true;
                code = codeInput.getText().toString().trim();
                // An empty trimmed code shows a toast and sends nothing, yet submitting stays true
                // until the next refresh.
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                }else{
                    requestCode(smsType);
                }
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 文字带链接
     */
    public class HotlineSpan extends ClickableSpan {
        String text;
        Context context;
        public HotlineSpan(String text, Context context) {
            this.text = text;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            KeyboardUtils.toggleKeyboardDelayed(codeInput, "close");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.font_41a9f1));
        }
    }

    /**
     * Receives a step number: this dialog always passes 1, and StepCaptchaDialog passes its own
     * step.
     */
    public interface StepCallback {

        void onVerified(int step);

    }
}
