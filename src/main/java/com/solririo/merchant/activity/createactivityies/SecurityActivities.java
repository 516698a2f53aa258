/*
 * Builds the form for a cash-voucher activity with one amount input. initContent binds the base
 * views, injects fields, fixes the type label to 线下 and attaches the watcher, then calls
 * onDataReady. The watcher enables confirm only while the input has text.
 */
package com.solririo.merchant.activity.createactivityies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;

/**
 * 代金劵活动
 */
public class SecurityActivities extends BaseCreateActivity {

	@ViewInject(R.id.et_dai_money)
	private EditText amountInput;//设置的代金劵金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_security_activities);
	}

	@Override
	protected void initContent() {
		super.bindViews();
		ViewUtils.inject(this);
		setTitleText("新建代金劵活动");

		onlineStatus = getIntent().getIntExtra("key", -1);
		activityTypeView.setText("线下");
		activityTypeLayout.setClickable(false);

		showExcludeDates();
		onDataReady();
	}

	@Override
	public void onStatusChanged(int valid) {
	}

	@Override
	public void onRetry() {

	}
	/**
	 * 对ET的内容进行监听
	 */
	private void showExcludeDates() {
		// This method only attaches a watcher that recomputes the confirm button; it fills in no
		// data.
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
			}
		};
		amountInput.addTextChangedListener(textWatcher);
	}

	/**
	 * 判断填写是否完毕
	 */
	private boolean isFormFilled() {
        return amountInput.getText().toString().length() > 0;
	}
	@Override
	protected void onConfirm() {
		// The amount is checked again after trimming. Input made only of spaces enables the
		// button, but it is stopped here with a toast.
		if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
			showToast("请输入金额");
			return;
		}

		submitActivity(null, amountInput.getText().toString().trim(), null, null, null, null, null,null,null,null,null);
	}

}
