/*
 * Builds the form for a new-user instant-reduction activity with a single reduction amount input.
 * initContent injects views, fixes the type label to 线上, attaches a watcher, then prefills the
 * amount from the inherited activity. The confirm button is enabled only while the field has text,
 * and onConfirm sends the trimmed amount.
 */
package com.solririo.merchant.activity.createactivityies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.util.DateUtils;

/**
 * 新用户立减
 */
public class NewUserReductionActivities extends BaseCreateActivity {

	@ViewInject(R.id.methui)
	private EditText activityPriceInput;//街券减免金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_reduction_activities);
	}


	@Override
	protected void initContent() {
		ViewUtils.inject(this);
		setTitleText("新建新用户立减活动");
		onlineStatus = getIntent().getIntExtra("key", -1);

		activityTypeView.setText("线上");
		activityTypeLayout.setClickable(false);

		addTextWatcher();
		onDataReady();
		showExcludeDates();
	}
	private void showExcludeDates() {
		if (detailData != null) {
			if (activity != null) {
				// Unlike the other forms, the price is formatted through DateUtils.formatNumber
				// rather than truncated with intValue. The field is filled only when both
				// detailData and activity are non-null.
				activityPriceInput.setText(DateUtils.formatNumber(activity.getActivityPrice()));
			}
		}
	}
	private void addTextWatcher() {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// On each edit the button state is recomputed before the hint is toggled.
				confirmButton.setEnabled(isFormFilled());
				if (activityPriceInput.getText().length() > 0){
                    activityPriceInput.setHint("");
                }else {
                    activityPriceInput.setHint("请输入整数金额");
                }
			}
		};
		activityPriceInput.addTextChangedListener(textWatcher);
	}
	private boolean isFormFilled() {
        return activityPriceInput.getText().toString().length() > 0;
	}
	@Override
	public void onRetry() {

	}
	// 发布活动
	@Override
	protected void onConfirm() {
		String activityPrice = activityPriceInput.getText().toString().trim();// 街券减免金额

		// The amount fills the second slot; every other slot is null.
		submitActivity(null, activityPrice, null, null, null, null, null,null,null,null,null);
	}


}
