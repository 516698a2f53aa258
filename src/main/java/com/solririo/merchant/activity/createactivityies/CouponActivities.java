/*
 * Builds the form for a coupon-on-entry activity with three integer inputs: a consume amount, a
 * coupon condition amount and a valid time in days. initContent injects views, fixes the type
 * label to 线上 with the row not clickable, attaches one shared TextWatcher, then fills the inputs
 * from the inherited detailData and activity. The watcher keeps the confirm button enabled only
 * while all three inputs hold text, and onConfirm passes the trimmed strings to submitActivity.
 */
package com.solririo.merchant.activity.createactivityies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.pojo.Coupons;
import com.solririo.merchant.util.CollectionUtils;

import java.util.List;

/**
 * 进门领券活动
 */
public class CouponActivities extends BaseCreateActivity {

	@ViewInject(R.id.mconsumeprice)
	private EditText consumePriceInput;//消费金额输入框
	@ViewInject(R.id.mconditionprice)
	private EditText conditionPriceInput;//优惠券优惠条件
	@ViewInject(R.id.metvalidtime)
	private EditText validTimeInput;//活动返券订单有效时间（天）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_activities);
	}


	@Override
	protected void initContent() {
		// Injection must come before the watchers are added and the fields are filled, because
		// both steps use the annotated EditText fields.
		ViewUtils.inject(this);
		setTitleText("新建进门领劵活动");
		// The intent's "key" extra goes into the inherited onlineStatus, or -1 when the extra is
		// absent.
		onlineStatus = getIntent().getIntExtra("key",-1);

		activityTypeView.setText("线上");
		activityTypeLayout.setClickable(false);

		addTextWatchers();
		onDataReady();
		showExcludeDates();//显示回显数据
	}

	/**
	 * 显示活动回显数据，优惠券优惠条件,消费满减金额和活动有效时间
	 */
	private void showExcludeDates() {
		if (detailData != null) {
			if (activity != null) {
				// The activity's price is truncated to an int for display, so 50.8 shows as "50";
				// the join-times value fills the days field.
				consumePriceInput.setText("" + activity.getActivityPrice().intValue());
				validTimeInput.setText("" + activity.getPersonJoinTimes());
			}
			List<Coupons> coupons = detailData.getCoupons();
			if (!CollectionUtils.isEmpty(coupons)) {
				// Every coupon writes into the same field, so the condition of the last coupon in
				// the list is the one left showing.
				for (Coupons couponss : coupons) {
					Double conditionPrice = couponss.getConditionPrice();
					conditionPriceInput.setText("" + conditionPrice.intValue());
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
				confirmButton.setEnabled(isFormFilled());
				if (consumePriceInput.getText().length() > 0){
                    consumePriceInput.setHint("");
                }else {
                    consumePriceInput.setHint("请输入整数金额");
                }
				if (conditionPriceInput.getText().length() > 0){
                    conditionPriceInput.setHint("");
                }else {
                    conditionPriceInput.setHint("金额");
                }
				if (validTimeInput.getText().length() > 0){
                    validTimeInput.setHint("");
                }else {
                    // An emptied days field is refilled with "1"; that setText fires this watcher
                    // again, which then sees non-empty text and recomputes the button.
                    validTimeInput.setText("1");
                }
			}
		};

		consumePriceInput.addTextChangedListener(textWatcher);
		conditionPriceInput.addTextChangedListener(textWatcher);
		validTimeInput.addTextChangedListener(textWatcher);

	}

	/**
	 * 判断填写是否完毕
	 */
	private boolean isFormFilled() {

        return consumePriceInput.getText().toString().length() > 0
                && conditionPriceInput.getText().toString().length() > 0
                && validTimeInput.getText().toString().length() > 0;
	}

	@Override
	public void onRetry() {

	}

	// 发布活动
	@Override
	protected void onConfirm() {


		String consumePrice = consumePriceInput.getText().toString().trim(); // 消费满减金额
		String conditionPrice = conditionPriceInput.getText().toString().trim();// 优惠券优惠条件
		String validTime = validTimeInput.getText().toString().trim();// 活动返券订单有效时间（天）

        // Slot order matters: the condition price fills the first slot, the consume price the
        // second and the days value the sixth; every other slot is null.
        submitActivity(conditionPrice, consumePrice, null, null, null, validTime, null,null,null,null,null);
	}


}
