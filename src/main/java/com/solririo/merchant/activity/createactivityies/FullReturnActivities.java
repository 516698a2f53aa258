/*
 * Builds the form for a spend-and-return-coupon activity with four inputs: a spend threshold, the
 * returned coupon's amount, that coupon's own condition amount and its valid days. initContent
 * binds the base views, injects this class's fields, fixes the type to 线上, attaches one watcher to
 * all four inputs and prefills them from detailData, its activity and its coupons. The confirm
 * button is enabled only when all four inputs hold text. accept shows the server message and, on
 * success, sets RefreshFlags.needRefresh and closes the screen.
 */
package com.solririo.merchant.activity.createactivityies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.pojo.Coupons;
import com.solririo.merchant.util.CollectionUtils;

import java.util.List;

/**
 * 满就返活动
 */
public class FullReturnActivities extends BaseCreateActivity {

	@ViewInject(R.id.mconsumeprice)
	private EditText conditionPriceInput;//消费满减金额输入框
	@ViewInject(R.id.methui)
	private EditText activityPriceInput;//返给用户现金券金额
	@ViewInject(R.id.mconditionprice)
	private EditText couponConditionInput;//返券满足条件金额
	@ViewInject(R.id.metvalidtime)
	private EditText couponDaysInput;//活动返券订单有效时间（天）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_return_activities);
	}


	@Override
	protected void initContent() {
		// super.bindViews is called ahead of the injection and before any inherited view such as
		// activityTypeView is touched below.
		super.bindViews();
		ViewUtils.inject(this);
		setTitleText("新建满就返活动");
		onlineStatus = getIntent().getIntExtra("key", -1);

		activityTypeView.setText("线上");
		activityTypeLayout.setClickable(false);

		addTextWatchers();
		showExcludeDates();
	}

	/**
	 * 显示数据回显，消费满减金额编辑框、返给用户现金券金额、返券满足条件金额和活动返券订单有效时间
	 */
	private void showExcludeDates() {
		if (detailData != null) {
			if (activity != null) {
				if (activity.getConditionPrice() != null) {
					// Both activity amounts are truncated to ints, so 200.0 shows as "200"; a null
					// value leaves its field empty.
					conditionPriceInput.setText("" + activity.getConditionPrice().intValue());
				}
				if (activity.getActivityPrice() != null) {
					activityPriceInput.setText("" + activity.getActivityPrice().intValue());
				}
			}
			List<Coupons> coupons = detailData.getCoupons();
			if (!CollectionUtils.isEmpty(coupons)) {
				// Both coupon fields are overwritten for each coupon, so the days and condition of
				// the last coupon in the list are the ones shown.
				for (Coupons couponss : coupons) {
					couponDaysInput.setText("" + couponss.getDays());
					Double conditionPrice = couponss.getConditionPrice();
					couponConditionInput.setText("" + conditionPrice.intValue());
				}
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
				// All four inputs trigger this watcher and the button check covers all four, but
				// only the first two fields have their hints toggled.
				confirmButton.setEnabled(isFormFilled());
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

		conditionPriceInput.addTextChangedListener(textWatcher);
		activityPriceInput.addTextChangedListener(textWatcher);
		couponConditionInput.addTextChangedListener(textWatcher);
		couponDaysInput.addTextChangedListener(textWatcher);

	}

	/**
	 * 判断填写是否完毕
	 */
	private boolean isFormFilled() {
        return conditionPriceInput.getText().toString().length() > 0
                && activityPriceInput.getText().toString().length() > 0
                && couponConditionInput.getText().toString().length() > 0
                && couponDaysInput.getText().toString().length() > 0;
	}

	@Override
	public void onRetry() {

	}

	// 发布活动
	@Override
	protected void onConfirm() {


		String conditionPrice = conditionPriceInput.getText().toString().trim(); // 消费满减金额
		String activityPrice = activityPriceInput.getText().toString().trim();// 返给用户现金券金额
		String couponCondition = couponConditionInput.getText().toString().trim();// 返券满足条件金额
		String couponDays = couponDaysInput.getText().toString().trim();// 活动返券订单有效时间（天）

		// Slots used: threshold first, coupon amount second, coupon condition fourth and days
		// fifth; the rest are null.
		submitActivity(conditionPrice, activityPrice, null, couponCondition, couponDays, null, null,null,null,null,null);
	}

	@Override
	public void accept(BaseResult result, int requestCode) {
        // The server message is shown whether or not the request succeeded.
        showToast(result.getMsg());
		if (result.isOK()) {
			if (result.isOK()) {
				// The static flag is set before finishing. A failed result leaves the screen open
				// with only the toast.
				RefreshFlags.needRefresh = true;
				finish();
			}
		}
	}

	@Override
	public void onStatusChanged(int onlineStatus) {

	}
}
