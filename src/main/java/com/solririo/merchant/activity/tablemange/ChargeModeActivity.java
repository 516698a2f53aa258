/*
 * Lets the user choose between a minimum-spend mode and a fixed-amount mode, enter one price, and
 * return both to the caller. Two tabs, tagged 100 and 101, share a single input. Switching tabs
 * saves the current text for the mode being left and restores the text kept for the mode being
 * entered. A TextWatcher and an InputFilter hold the price to at most eight integer digits and two
 * decimals. Save returns the selected tab's tag as chargingMode and the text as expenseExplan.
 */
package com.solririo.merchant.activity.tablemange;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//餐桌开台收费的收费模式：有按固定金额、按最低消费两种收费模式，任意选择一种
public class ChargeModeActivity extends BaseActivity2 implements View.OnClickListener{

    private TabLayout tabLayout;
    private EditText priceInput;
    private Button saveButton;

    /**
     * These hold the text of the tab that is not shown. They start empty, so a tab opened for the
     * first time shows an empty field.
     */
    private String minAmount = "";
    private String fixedAmount = "";

    //验证价格是否合理的正则表达式
    public static boolean isValidPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return true;
        }
        String regex = "^\\d{1,8}(\\.\\d{0,2})?$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(price);
        return m.matches();
    }

    private void initViews(){
        this.setTitleText("收费方式设置");
        this.tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
        this.priceInput = (EditText)this.findViewById(R.id.et_price);
        this.saveButton = (Button)this.findViewById(R.id.btn_save);
        this.saveButton.setOnClickListener(this);
        TabLayout.Tab minTab = this.tabLayout.newTab().setText("按最低消费");
        // onClick returns this tag, not the tab position, as chargingMode: 100 for minimum spend,
        // 101 for fixed amount.
        minTab.setTag(100);

        TabLayout.Tab fixedTab = this.tabLayout.newTab().setText("按固定金额");
        fixedTab.setTag(101);

        this.tabLayout.addTab(minTab);
        this.tabLayout.addTab(fixedTab);
        this.priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.priceInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence lastText;

            @Override
            public void afterTextChanged(Editable editable) {
                this.selectionStart = ChargeModeActivity.this.priceInput.getSelectionStart();
                this.selectionEnd = ChargeModeActivity.this.priceInput.getSelectionEnd();
                if (!ChargeModeActivity.isValidPrice(ChargeModeActivity.this.priceInput.getText().toString())) {
                    // Deletes from one before the cursor through the selection end, which drops
                    // the character just typed. For "1.234" with the cursor at the end, the "4"
                    // goes and "1.23" remains. setText then re-enters this watcher, which passes
                    // because the shorter text is valid.
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    ChargeModeActivity.this.priceInput.setText(editable);
                    ChargeModeActivity.this.priceInput.setSelection(editable.length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.lastText = charSequence;
            }
        });
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the minimum-spend tab, since it was added first.
                if(tab.getPosition() == 0) {
                    ChargeModeActivity.this.priceInput.setHint("请输入最低消费金额");
                    //保存固定消费金额
                    ChargeModeActivity.this.fixedAmount = ChargeModeActivity.this.priceInput.getText().toString().trim();
                    //恢复最低消费金额
                    ChargeModeActivity.this.priceInput.setText(ChargeModeActivity.this.minAmount);
                } else {
                    ChargeModeActivity.this.priceInput.setHint("请输入固定消费金额");
                    //保存最低消费金额
                    ChargeModeActivity.this.minAmount = ChargeModeActivity.this.priceInput.getText().toString().trim();

                    ChargeModeActivity.this.priceInput.setText(ChargeModeActivity.this.fixedAmount);
                }

                ChargeModeActivity.this.priceInput.setSelection(ChargeModeActivity.this.priceInput.getText().length());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

        });
        this.priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.priceInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A dot typed into an empty field becomes "0.", so the text never starts with a
                // dot.
                if(source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                } else {
                    if(dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        // Once the text from the dot onward is three characters long (the dot plus
                        // two decimals), every further insertion is replaced by nothing. Returning
                        // null below keeps the input as typed.
                        if(dest.toString().substring(index).length() == 3) {
                            return "";
                        }
                    }
                    return null;
                }
            }
        }});

        if (this.getIntent().getExtras() != null) {
            // The tab is selected before the saved price is written. Selecting fires
            // onTabSelected, which overwrites the field with the stored amount. Writing the price
            // first would move it into minAmount and leave the field empty.
            if (this.getIntent().getExtras().getInt("chargingMode") == 101) {
                fixedTab.select();
            }
            this.priceInput.setText(this.getIntent().getExtras().getString("expenseExplan"));
        }
    }

    @Override
    protected void onInitViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_charge_mode);
        this.initViews();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View view) {

        switch(view.getId()) {
            case R.id.btn_save:
                // This reads the selected tab's tag, so the result is 100 or 101, not 0 or 1.
                int selectedPosition = (int)this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition()).getTag();
                String priceTxt = this.priceInput.getText().toString().trim();
                // A trailing dot is dropped, so "12." returns as "12". replace removes every dot,
                // but the pattern allows only one.
                if(priceTxt.endsWith(".")) {
                    priceTxt = priceTxt.replace(".", "");
                }

                Intent intent = new Intent();
                intent.putExtra("expenseExplan", priceTxt);
                intent.putExtra("chargingMode", selectedPosition);
                this.setResult(0, intent);
                this.finish();
                break;
            default:
                break;
        }
    }
}
