/*
 * Builds the form for a spend-and-reduce activity with a threshold input and a reduction amount
 * input. Unlike the fixed-type forms, it leaves the type row clickable with its arrow shown, and
 * picks the row's label from the intent's key extra. One shared watcher keeps the confirm button
 * enabled only while both inputs have text, and onConfirm submits the two trimmed amounts.
 */
package com.solririo.merchant.activity.createactivityies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;

/**
 * 满就减
 */
public class FullReductionActivities extends BaseCreateActivity {

    @ViewInject(R.id.mconsumeprice)
    EditText conditionPriceInput;//消费满减金额输入框
    @ViewInject(R.id.methui)
    EditText activityPriceInput;//减免金额输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_reduction_activities);
    }


    @Override
    protected void initContent() {
        ViewUtils.inject(this);
        setTitleText("新建满就减活动");
        onlineStatus = getIntent().getIntExtra("key", -1);

        activityTypeLayout.setClickable(true);
        typeArrowView.setVisibility(View.VISIBLE);

        // A key of 113 labels the type 线下. Any other value, including the -1 default, labels it
        // 线上.
        if (onlineStatus == 113) {
            activityTypeView.setText("线下");
        } else {
            activityTypeView.setText("线上");
        }
        activityTypeLayout.setClickable(true);
        addTextWatchers();
        // Prefill runs after the watcher is attached. Setting the prefilled text therefore also
        // fires the watcher, which updates the confirm button and the hints.
        onDataReady();
        showExcludeDates();
    }

    /**
     * 显示数据回显，消费满减金额编辑框和减免金额编辑框
     */
    private void showExcludeDates() {
        if (activity != null) {
            if (activity.getConditionPrice() != null) {
                // Each amount is truncated to an int, so 100.5 shows as "100"; a null value leaves
                // its field untouched.
                conditionPriceInput.setText("" + activity.getConditionPrice().intValue());
            }
            if (activity.getActivityPrice() != null) {
                activityPriceInput.setText("" + activity.getActivityPrice().intValue());
            }
        }
    }

    /**
     * 对ET的内容进行监听
     */
    private void addTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmButton.setEnabled(isFormFilled());
                // The button state is set before the hints are toggled, and each field's hint is
                // cleared only while that field has text.
                if (conditionPriceInput.getText().length() > 0){
                    conditionPriceInput.setHint("");
                }else {
                    conditionPriceInput.setHint("请输入整数金额");
                }
                if (activityPriceInput.getText().length() > 0){
                    activityPriceInput.setHint("");
                }else {
                    activityPriceInput.setHint("请输入整数金额");
                }
            }
        };
        activityPriceInput.addTextChangedListener(textWatcher);
        conditionPriceInput.addTextChangedListener(textWatcher);
    }

    /**
     * 判断填写是否完毕
     */
    private boolean isFormFilled() {
        return conditionPriceInput.getText().toString().length() > 0
                && activityPriceInput.getText().toString().length() > 0;
    }

    @Override
    public void onRetry() {

    }

    // 发布活动
    @Override
    protected void onConfirm() {
        String conditionPrice = conditionPriceInput.getText().toString().trim(); // 消费满减金额
        String activityPrice = activityPriceInput.getText().toString().trim();//街券减免金额

        // The threshold fills the first slot and the reduction amount the second; the rest are
        // null.
        submitActivity(conditionPrice, activityPrice, null, null, null, null, null, null, null, null, null);
    }
}
