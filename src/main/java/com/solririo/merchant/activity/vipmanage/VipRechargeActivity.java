/*
 * Lets staff enter an amount for a member passed in through the intent and submits it with
 * VipRequests.consumeVipBalance. fillVipInfo reads a serialized VipInfoBean, shows its name, code
 * and money, and keeps its id in the code view's tag for the request. A TextWatcher rejects
 * keystrokes that break the money pattern and toggles a reset icon. A successful request posts a
 * LevelHolder with the intent's Flag value before closing.
 */
package com.solririo.merchant.activity.vipmanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.VipRequests;
import com.solririo.merchant.api.result.TableListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.LevelHolder;
import com.solririo.merchant.pojo.VipInfoBean;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class VipRechargeActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView vipNameText;
    private TextView availableMoneyText;
    private TextView vipNumberText;
    private EditText moneyEdit;
    private ImageView moneyResetIcon;
    private Button rechargeButton;

    // Empty input or a number with at most two decimal places
    public static boolean isValidMoney(String money){
        if (TextUtils.isEmpty(money)){
            return true;
        }
        // Requires at least one digit, an optional dot, then up to two digits. For example, "12",
        // "12." and "12.5" match, while "12.345" and ".5" do not.
        Pattern p = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher matcher = p.matcher(money);
        return matcher.matches();
    }

    private void initViews(){
        setTitleText("会员充值");
        moneyEdit = (EditText) findViewById(R.id.et_money);
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = moneyEdit.getSelectionStart();
                selectionEnd = moneyEdit.getSelectionEnd();
                // Drop the character just typed when it makes the amount invalid
                if (!isValidMoney(moneyEdit.getText().toString()) && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // Resetting the text re-enters this watcher, but the text is now valid, so
                    // only the icon visibility update runs again. The cursor is then moved to the
                    // end.
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(s.length());
                }
                // The reset icon is shown only while there is text to clear.
                if (!TextUtils.isEmpty(s)) {
                    moneyResetIcon.setVisibility(View.VISIBLE);
                } else {
                    moneyResetIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        moneyResetIcon = (ImageView) findViewById(R.id.iv_money_reset);
        moneyResetIcon.setOnClickListener(this);
        vipNameText = (TextView) findViewById(R.id.vip_name);
        availableMoneyText = (TextView) findViewById(R.id.tv_available_money);
        vipNumberText = (TextView) findViewById(R.id.vip_number);
        rechargeButton = (Button) findViewById(R.id.btn_sure_recharge);
        rechargeButton.setOnClickListener(this);
        fillVipInfo();
    }

    private void fillVipInfo() {
        if (getIntent().getExtras() != null){
            // Reads the member under the key "vip infos". Without extras, the views stay empty and
            // the id tag stays unset.
            VipInfoBean bean = (VipInfoBean) getIntent().getExtras().getSerializable("vip infos");
            vipNameText.setText(bean.getName());
            vipNumberText.setText(bean.getCode());
            // The member id travels in this tag and is what the recharge request sends, not the
            // displayed code.
            vipNumberText.setTag(bean.getId());
            NumberFormat nf = NumberFormat.getInstance();
            // Turning off grouping shows 12345.6 as "12345.6" rather than with a thousands
            // separator.
            nf.setGroupingUsed(false);
            availableMoneyText.setText(nf.format(bean.getMoney()));
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_money_reset:
                moneyEdit.setText("");
                break;
            case R.id.btn_sure_recharge:
                // Checks connectivity before sending, so an offline tap only shows an error toast.
                if (!isNetworkAvailable()) {
                    showToastRes(R.string.err_network_broken);
                    return;
                }
                VipRequests.consumeVipBalance(this, vipNumberText.getTag().toString().trim(), moneyEdit.getText().toString().trim(), new ResultCallback<TableListResult>() {
                    @Override
                    public void accept(TableListResult result, int sequence) {
                        if (result.isOK()){
                            // Flag comes from whoever opened this screen. The result toast appears
                            // on success and failure alike.
                            EventBus.getDefault().post(new LevelHolder(getIntent().getExtras().getInt("Flag")));
                            VipRechargeActivity.this.finish();
                        }
                        VipRechargeActivity.this.showToast(result.getMsg());
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge);
        initViews();
    }
}
