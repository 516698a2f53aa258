/*
 * Builds the form for a spend-and-get-a-gift activity with two inputs: a threshold amount and a
 * gift name. initContent injects views, fixes the type label to 线上, attaches one shared watcher to
 * both inputs and then prefills them from the inherited activity. The confirm button is enabled
 * only while both inputs hold text, and onConfirm submits the two trimmed values.
 */
package com.solririo.merchant.activity.createactivityies;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;

/**
 * 满就赠
 */
public class FullGiveActivities extends BaseCreateActivity {

	@ViewInject(R.id.mconsumeprice)
	EditText consumePriceInput;//消费满减金额输入框
	@ViewInject(R.id.methui)
	EditText giftInput;//赠品的名称输入框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_give_activities);
	}


	@Override
	protected void initContent() {
		ViewUtils.inject(this);
		setTitleText("新建满就赠活动");
		onlineStatus = getIntent().getIntExtra("key", -1);

		activityTypeView.setText("线上");
		activityTypeLayout.setClickable(false);

		addTextWatchers();
		onDataReady();
		showExcludeDates();
	}

	/**
	 * 显示数据回显，消费满减金额编辑框和赠品的名称编辑框
	 */
	private void showExcludeDates() {
		if (activity != null) {
			if (activity.getConditionPrice() != null) {
				// The condition price is truncated to an int for display, so 30.0 shows as "30".
				// Each field is filled only when its value is non-null.
				consumePriceInput.setText("" + activity.getConditionPrice().intValue());
			}
			if (activity.getGiftContent() != null) {
				giftInput.setText(activity.getGiftContent());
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
				// Runs after every edit of either input. It first recomputes the button state,
				// then clears each field's hint while that field has text and restores the hint
				// once it is emptied.
				confirmButton.setEnabled(isFormFilled());
				if (consumePriceInput.getText().length() > 0){
                    consumePriceInput.setHint("");
                } else {
                    consumePriceInput.setHint("请输入整数金额");
                }
				if (giftInput.getText().length() > 0){
                    giftInput.setHint("");
                }else {
                    giftInput.setHint("请输入整数金额");
                }
			}
		};
		giftInput.addTextChangedListener(textWatcher);
		consumePriceInput.addTextChangedListener(textWatcher);
	}

	/**
	 * 判断填写是否完毕
	 */
	private boolean isFormFilled() {
        return consumePriceInput.getText().toString().length() > 0 && giftInput.getText().toString().length() > 0;
	}

	@Override
	public void onRetry() {

	}

	// 发布活动
	@Override
	protected void onConfirm() {

		String conditionPrice = consumePriceInput.getText().toString().trim(); // 消费满减金额
		String giftContent = giftInput.getText().toString().trim();// 赠品的名称

		// The threshold fills the first slot and the gift name the third; the rest are null.
		submitActivity(conditionPrice, null, giftContent, null, null, null, null,null,null,null,null);
	}

}
