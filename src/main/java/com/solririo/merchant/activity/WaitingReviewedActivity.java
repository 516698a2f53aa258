/*
 * Shows one of three panels chosen by the "state" intent extra: a waiting panel for 2, an
 * edit-info panel for 22, and otherwise a bank form prefilled from the server. The four EditTexts
 * share this activity as their TextWatcher, so any edit recomputes whether confirm is enabled. The
 * bank name field opens SelectBankActivity, and its result updates selectedBank and
 * selectedBankId. Confirm submits that id with the other three texts, with this activity as the
 * callback. The back key and onBackClick both go through exitOnSecondBack.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.AccountNavigator;
import com.solririo.merchant.api.result.BankResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.Bank;
import com.solririo.merchant.pojo.MerchantBank;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.StatisticsUtils;

/**
 * 审核的状态
 */
public class WaitingReviewedActivity extends BaseActivity2 implements TextWatcher,ResultCallback<BaseResult> {
    //等待审核的布局
    @ViewInject(R.id.ll_waiting_check)
      private LinearLayout waitingCheckLayout;
    @ViewInject(R.id.mll_editinfomation)
    private LinearLayout editInfoLayout;
    @ViewInject(R.id.met_bankname)
    private EditText bankNameView;
    @ViewInject(R.id.met_bankbranck)
    private EditText bankBranchView;
    @ViewInject(R.id.met_bankcardnumer)
    private EditText bankNumberView;
    @ViewInject(R.id.met_bankcardername)
    private EditText bankCardNameView;
    @ViewInject(R.id.mconfirm)
    private Button confirmButton;

    /**
     * Server copy of the merchant's bank details; set only when loadBankInfo gets an OK result.
     */
    private MerchantBank merchantBank;
    /**
     * Bank id sent on confirm; stays 0 until the server data or the bank picker supplies one, so
     * confirm sends 0 if neither has happened yet.
     */
    private int selectedBankId;
    /**
     * Passed to the bank picker to mark the current choice; null until showInfoForm creates it or
     * a picker result replaces it.
     */
    private Bank selectedBank;

    private void showInfoForm() {
        //显示隐藏
        backLayout.setVisibility(View.VISIBLE);
        editInfoLayout.setVisibility(View.GONE);
        setTitleText("填写商户信息");
        // A fresh Bank must exist before loading, because the loadBankInfo callback writes the
        // server's bank name into it.
        selectedBank = new Bank();
        loadBankInfo();
    }

    private void loadBankInfo() {
        // On a non-OK result nothing is filled in and the fields keep their current text; onRetry
        // calls this again.
        AccountNavigator.fetchBankInfo(this, new ResultCallback<BankResult>() {
            @Override
            public void accept(BankResult result, int flag) {
                if (result.isOK()) {
                    merchantBank = result.getData();
                    // Each setText fires afterTextChanged, so once all four fields are filled the
                    // confirm button reflects the loaded values.
                    bankNameView.setText(DateUtils.nullToEmpty( merchantBank.getBankName()));
                    bankBranchView.setText(DateUtils.nullToEmpty(merchantBank.getBranchName()));
                    bankNumberView.setText(DateUtils.nullToEmpty(merchantBank.getBankNumber()));
                    bankCardNameView.setText(DateUtils.nullToEmpty(merchantBank.getUserName()));
                    selectedBank.setBankName(DateUtils.nullToEmpty( merchantBank.getBankName()));
                    selectedBankId = merchantBank.getBankId();
                    selectedBank.setSelect(true);

                }
            }
        });
    }

    private boolean isFormFilled() {
        // Text is trimmed first, so a field holding only spaces counts as empty; e.g. "  " trims
        // to length 0 and the method returns false.
        return bankNameView.getText().toString().trim().length() > 0
                && bankBranchView.getText().toString().trim().length() > 0
                && bankNumberView.getText().toString().trim().length() > 0
                && bankCardNameView.getText().toString().trim().length() > 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * 填写商户银行信息
     */
    @Override
    public void accept(BaseResult result, int flag) {
        // Success opens MainActivity; the server message is toasted on success and on failure
        // alike.
        if (result.isOK()) {
            openPage(MainActivity.class, true);
        }
        showShortToast(result.msg);
    }



    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed from all four fields rather than from s, since this one watcher serves every
        // field.
        confirmButton.setEnabled(isFormFilled());

    }

    @Override
    protected void initData() {
        // Injection must come first: the view fields are null until ViewUtils fills them, and the
        // listeners below need them.
        ViewUtils.inject(this);
        bankNameView.addTextChangedListener(this);
        bankBranchView.addTextChangedListener(this);
        bankNumberView.addTextChangedListener(this);
        bankCardNameView.addTextChangedListener(this);

        // The extra defaults to 0, so a missing or unknown state falls through to the form.
        // Listeners are attached before this branch so values loaded by showInfoForm update the
        // confirm button.
        if (getIntent().getIntExtra("state",0)==2){
            //等待审核
            setTitleText("等待审核");
            backLayout.setVisibility(View.GONE);
            waitingCheckLayout.setVisibility(View.VISIBLE);
        }else if (getIntent().getIntExtra("state",0)==22){
            //审核通过
            waitingCheckLayout.setVisibility(View.GONE);
            editInfoLayout.setVisibility(View.VISIBLE);
            setTitleText("审核通过");
        }else{
            //填写商户信息
            showInfoForm();
        }


    }

    @Override
    protected void onBackClick() {
        exitOnSecondBack();
    }

    @Override
    public void onRetry() {
        loadBankInfo();
    }

    @OnClick({R.id.met_bankname,R.id.meditinfomation,R.id.mconfirm,R.id.btn_change_user})
    public void myonclick(View view){
        switch (view.getId()){
            // Request code 10 here is the one onActivityResult checks for.
            case R.id.met_bankname:
                //选择银行
                StatisticsUtils.trackPage((Object) this, "点击选择银行");
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank", selectedBank);
                openPageForResult(SelectBankActivity.class, false, bundle, 10);
                break;
            case R.id.meditinfomation:
                //填写用户信息
                StatisticsUtils.trackPage((Object) this, "点击填写用户信息");
                showInfoForm();
                break;
            case R.id.mconfirm:
                // 确认
                StatisticsUtils.trackPage((Object) this, "点击确认");
                // The bank is sent as selectedBankId, not as the text in the bank name field; the
                // other three values go untrimmed.
                AccountNavigator.submitBankInfo(this, this, selectedBankId, bankBranchView.getText().toString(),
                        bankNumberView.getText().toString(), bankCardNameView.getText().toString());
                break;
            case R.id.btn_change_user:
                //切换用户
                UserPrefs.getInstance().logout();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("iswelcome", true);
                openPage(LoginActivity.class, true, bundle2);
                DebugLogUtils.log(getClass(), "btn_change_user");
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 10 with result code 20 and non-null data is taken; anything
        // else leaves the current bank untouched.
        if (requestCode == 10 && resultCode == 20 && data != null) {
            selectedBank = (Bank) data.getSerializableExtra("bank");
            if (selectedBank != null) {
                // Setting the name triggers afterTextChanged, so picking a bank can enable
                // confirm.
                bankNameView.setText(selectedBank.getBankName());
                selectedBankId = selectedBank.getId();
                selectedBank.setSelect(true);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitingreviewed);
    }
    /**
     * 返回键监听，双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not run;
        // exitOnSecondBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnSecondBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
