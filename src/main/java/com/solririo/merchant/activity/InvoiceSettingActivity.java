/*
 * Edits whether the merchant supports invoices and the lowest invoice amount, and posts both as
 * form data when the confirm button is tapped. Both are prefilled from an InvoiceSettingInfoBean
 * extra when one is passed. The checkbox's tag mirrors its state as 1 or 0 and is the value sent,
 * while the text watcher keeps the amount input below 10000.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.InvoiceSettingInfoBean;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.HashMap;

public class InvoiceSettingActivity extends BaseActivity2 implements TextWatcher, CompoundButton.OnCheckedChangeListener, ResultCallback<BaseResult> {

    private CheckBox supportCheckBox;

    private EditText minAmountInput;

    private LinearLayout containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_setting);
    }

    @Override
    protected void onInitViews() {
        setTitleText("发票设置");
        supportCheckBox = (CheckBox) findViewById(R.id.cb_is_support_invoice);
        supportCheckBox.setOnCheckedChangeListener(this);
        minAmountInput = (EditText) findViewById(R.id.et_lowest_invoice_money);
        containerLayout = (LinearLayout) findViewById(R.id.container);
        minAmountInput.addTextChangedListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // setChecked only fires onCheckedChanged when the state actually changes, so the tag is
        // also set directly in both branches.
        if (getIntent().getExtras() != null) {
            InvoiceSettingInfoBean invoice = getIntent().getExtras().getParcelable("INVOICESETTINGINFO");
            supportCheckBox.setChecked(invoice.getIsSupportInvoice());
            supportCheckBox.setTag(invoice.getIsSupportInvoice() ? 1 : 0);
            // The amount is shown as a whole number: 50.0 becomes "50" and 12.7 is truncated to
            // "12".
            minAmountInput.setText(invoice.getMinAmount() == 0 ? "0" : (int) invoice.getMinAmount() + "");
        } else {
            supportCheckBox.setChecked(false);
            supportCheckBox.setTag(0);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds 1 or 0 and is read back as an Integer when submitting; unchecking hides
        // the amount container.
        buttonView.setTag(isChecked ? 1 : 0);
        containerLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                StatisticsUtils.trackPage((Object) this,"发票设置");
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("isSupportInvoice", ((Integer) supportCheckBox.getTag()).intValue());
                // The amount goes out as the trimmed text rather than a number, and may be empty.
                params.put("minAmount", minAmountInput.getText().toString().trim());
                MerchantRequests.postFormData(this, params, this);
                break;
        }
    }

    @Override
    public void accept(BaseResult result, int requestId) {
        // The screen closes only on success; the server message is toasted either way.
        if (result.isOK()) {
            finish();
        }
        showShortToast(result.getMsg());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Deleting from s triggers this method again, so an oversized edit is trimmed one character at
     * a time until it fits. Example: with "9999" shown and a fifth 9 typed at the end, the length
     * is 5 and the cursor is at 5, so the character at index 4 is removed, leaving "9999".
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // keep the amount below 10000 by dropping the last typed character
        if (s.length() > 4 || Integer.parseInt(s.toString()) >= 10000) {
            int end = minAmountInput.getSelectionEnd();
            // A cursor at the start, or no selection, gives 0 or less, so the last character is
            // removed instead.
            if (end <= 0) {
                end = s.length();
            }
            s.delete(end - 1, end);
        }
    }
}
