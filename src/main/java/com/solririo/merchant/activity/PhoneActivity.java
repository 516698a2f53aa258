/*
 * Runs a phone verification and rebinding screen: the user enters a number, requests an SMS code,
 * then submits the code, first for the old phone and then for a new one. One page view holds the
 * phone field, the code button, the code field and the submit button. onClick validates the input
 * and hands off to sendCode or verifyCode, which choose a MerchantRequests call from
 * phoneTypeFlag, stepType and isNewPhone. Results come back through accept, which moves to
 * the new-phone state, returns the new number to the caller, or opens a captcha dialog. Five
 * CodeCountdown timers, one per flow and phone, drive the code button and are stopped in
 * onDestroy.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ViewPagerAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.ui.dialog.ImageCodeDialog;
import com.solririo.merchant.ui.dialog.SmsCaptchaDialog;
import com.solririo.merchant.ui.dialog.StepCaptchaDialog;
import com.solririo.merchant.ui.viewpage.MyViewPager;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定/修改手机
 */
public class PhoneActivity extends BaseActivity2 implements View.OnClickListener,
		ResultCallback<CodeResult>, SmsCaptchaDialog.StepCallback {

	/**
	 * There is one countdown per send path. sendCode binds the matching timer to codeButton under
	 * its own key, and onVerified starts that same timer after a request succeeds.
	 */
	private CodeCountdown firstCodeTimer;
	private CodeCountdown secondCodeTimer;
	private CodeCountdown phoneTypeCodeTimer;
	private CodeCountdown phoneTypeNewCodeTimer;
	private CodeCountdown firstNewCodeTimer;

	private TextView submitButton;

	/**
	 * Holds the last number sent or verified, which is reused when building captcha dialogs after
	 * a failed send.
	 */
	String phoneNumber;

	/**
	 * Captcha dialog shown in the phoneTypeFlag flow when a send fails and returns image data.
	 */
	StepCaptchaDialog hintDialog;

	/**
	 * Image code dialog shown in the flow without phoneTypeFlag when a send fails and returns
	 * image data.
	 */
	ImageCodeDialog errorDialog;

	@ViewInject(R.id.activity_viewpager)
	private MyViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;

	/**
	 * Holds only the bound-phone view, so the pager shows a single page.
	 */
	private List<View> pageViews = new ArrayList<View>();

	/**
	 * Number passed in as the "mobile" extra; when it is present, the phone field is filled with
	 * it and locked.
	 */
	private String oldPhone;

	/**
	 * Stays false while the old phone is verified and becomes true in switchToBindNewPhone;
	 * together with phoneTypeFlag and stepType it selects every request, timer and dialog.
	 */
	private boolean isNewPhone = false;
	/**
	 * Read from the "phonetype" extra with a default of false; true routes requests to
	 * verifySmsStep and false routes them to sendStepCode.
	 */
	private boolean phoneTypeFlag;
	/**
	 * Read from the "isFirst" extra, defaulting to 2 when that key is missing but staying 0 when
	 * there are no extras at all; without phoneTypeFlag, 1 and 2 pick the first or second step,
	 * and any other value sends no request.
	 */
	private int stepType = 0;

	private View boundPhoneView;

	private EditText phoneEditText;
	private Button codeButton;
	private EditText codeEditText;

	/**
	 * Stores the number, binds the timer for the current flow to codeButton, then sends the
	 * request. The final argument matches the request code that accept checks; for example,
	 * the old phone in the phoneTypeFlag flow uses 22. The countdown itself starts only in
	 * onVerified.
	 */
	private void sendCode(String phone) {
		this.phoneNumber = phone;
		if (phoneTypeFlag) {// 新版修改手机
			if (isNewPhone) {
				phoneTypeNewCodeTimer.bindView(codeButton,
						"PHONE_SENDCODE4");// 新手机发验证码
				MerchantRequests.verifySmsStep(this, phone, "", "", 3, 23);
			} else {
				phoneTypeCodeTimer.bindView(codeButton,
						"PHONE_SENDCODE3");// 旧手机发验证码
				MerchantRequests.verifySmsStep(this, phone, "", "", 1, 22);
			}
		} else {// 旧版修改手机
			// In step 1, isNewPhone chooses between the old and the new phone; step 2 always
			// treats the number as the new phone.
			if (stepType == 1) {// 第一步发验证码
				if (isNewPhone) {
					firstNewCodeTimer.bindView(codeButton,
							"PHONE_SENDCODE5");// 新手机发验证码
					MerchantRequests.sendStepCode(this,phone, "", "",
							3, 24);
				} else {
					firstCodeTimer.bindView(codeButton,
							"PHONE_SENDCODE1");// 旧手机发验证码
					MerchantRequests.sendStepCode(this,phone, "","",
							1, 20);
				}
			} else if (stepType == 2) {// 第二步发验证码
				secondCodeTimer.bindView(codeButton,
						"PHONE_SENDCODE2");// 新手机发验证码
				MerchantRequests.sendStepCode(this,phone, "", "", 3, 21);
			}
		}
	}

	/**
	 * Makes the same three-way choice as sendCode, but passes the entered code and uses request
	 * codes 10 to 14, which accept maps to the next screen state.
	 */
	private void verifyCode(String code, String phone){
		this.phoneNumber = phone;
		if (!isNetworkAvailable()) {
			showToast(R.string.connection_error);
			return;
		}
		if (phoneTypeFlag) {// 新版修改手机
			if (isNewPhone) {
				MerchantRequests.verifySmsStep(this, phone, "", code, 4, 14);
			} else {
				MerchantRequests.verifySmsStep(this, phone, "", code, 2, 13);
			}
		} else {// 旧版修改手机
			if (stepType == 1) {// 第一步验证
				if (isNewPhone) {
					MerchantRequests.sendStepCode(this, phone, "", code, 4, 12);
				} else {
					MerchantRequests.sendStepCode(this, phone, "", code, 2, 10);
				}
			} else if (stepType == 2) {// 第二步验证
				MerchantRequests.sendStepCode(this, phone, "", code, 4, 11);
			}
		}

	}

	/**
	 * Inflates the page and caches its widgets in fields that every other method uses, so it must
	 * run before anything touches phoneEditText, codeButton, codeEditText or submitButton.
	 */
	private View createBoundPhoneView() {
		boundPhoneView = layoutInflater.inflate(R.layout.view_bound_phone, null);

		phoneEditText = (EditText) boundPhoneView
				.findViewById(R.id.bound_phone_edittext);
		codeButton = (Button) boundPhoneView
				.findViewById(R.id.bound_phone_code_button);
		codeEditText = (EditText) boundPhoneView
				.findViewById(R.id.bound_phone_code_editext);
		submitButton = (TextView) boundPhoneView
				.findViewById(R.id.bound_phone_button);
		submitButton.setText("验证手机");

		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// The code button turns off when the field is emptied and on when exactly 11
				// characters are present. Other lengths leave its state unchanged, so deleting one
				// digit from 11 keeps it enabled.
				if (TextUtils.isEmpty(editable.toString())) {
					codeButton.setEnabled(false);
				} else if (editable.toString().length() == 11) {
					codeButton.setEnabled(true);
					codeButton.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {

			}
		});

		return boundPhoneView;
	}

	/**
	 * 切换到新手机
	 */
	private void switchToBindNewPhone() {
		
		// This is set first, so the checks below always see true: the phoneTypeFlag flow stops
		// phoneTypeCodeTimer, and step 1 stops firstCodeTimer.
		isNewPhone = true;
		
		setTitleText("绑定新手机");
		submitButton.setText("验证后绑定新手机");

		// Clears both fields and unlocks the phone field so the new number can be typed.
		phoneEditText.setText("");
		codeEditText.setText("");
		phoneEditText.setHint("请输入新手机号");
		phoneEditText.setEnabled(true);
		codeButton.setText("发送验证码");
		
		if (phoneTypeFlag) {// 新版修改手机
			
			if (isNewPhone) {
				phoneTypeCodeTimer.stop();
			} else {
				phoneTypeNewCodeTimer.stop();		
			}
		} else {// 旧版修改手机
			if (stepType == 1) {// 第一步发验证码
				
				if (isNewPhone) {
					firstCodeTimer.stop();
				} else {
					firstNewCodeTimer.stop();
				}
			} else if (stepType == 2) {// 第二步发验证码
				
			}
		}
	}

	/**
	 * 切换到旧手机
	 */
	private void switchToOldPhone() {
		
		// This is cleared first, so the checks below take the false branches and stop
		// phoneTypeNewCodeTimer or firstNewCodeTimer.
		isNewPhone = false;
		
		// Restores and locks the old number when one was passed in; otherwise the user types it
		// again.
		if (!TextUtils.isEmpty(oldPhone)) {
			phoneEditText.setText(oldPhone);
			phoneEditText.setEnabled(false);
		} else {
			phoneEditText.setEnabled(true);
		}

		submitButton.setText("验证手机");
		codeEditText.setText("");
		phoneEditText.setHint("请输入旧手机号");
		codeButton.setText("发送验证码");

		if (phoneTypeFlag) {// 新版修改手机
			
			if (isNewPhone) {
				phoneTypeCodeTimer.stop();
			} else {
				phoneTypeNewCodeTimer.stop();
			}
		} else {// 旧版修改手机
			if (stepType == 1) {// 第一步发验证码
				
				if (isNewPhone) {
					firstCodeTimer.stop();
				} else {
					firstNewCodeTimer.stop();			
				}
			} else if (stepType == 2) {// 第二步发验证码
				
			}
		}
	}
	
	/**
	 * 返回新手机
	 */
	private void returnNewPhoneResult() {
		// Hands the entered new number back to the caller under "content" with RESULT_OK and
		// closes the screen.
		String phone = phoneEditText.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("content", phone);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * On success, codes 10 and 13 move to the new-phone state, 11 and 12 return the new number,
	 * and 14 just closes; every success then starts the current countdown through onVerified. On
	 * failure, data whose length is at least 10 is treated as captcha image data for a send
	 * request (codes 20 to 24), and a dialog for the matching phone step is built from
	 * phoneNumber.
	 */
	@Override
	public void accept(CodeResult result, int requestCode) {
		if (result.isOK()) {
			if (requestCode==10) {//旧版修改手机旧手机验证成功
				switchToBindNewPhone();//验证成功进入输入新手机页面
			}else if(requestCode==13){//新版修改手机旧手机验证成功
				switchToBindNewPhone();//验证成功进入输入新手机页面
			}else if(requestCode==11){//旧版修改手机第二步验证成功
				returnNewPhoneResult();//  直接返回当前的新手机
			}else if(requestCode==12){//旧版修改手机新手机验证成功
				returnNewPhoneResult();
			}else if(requestCode==14){//新版修改手机新手机验证成功
                finish();// 关闭页面
			}
			this.onVerified(requestCode);
			showShortToast(result.getMsg());
		} else {
            showShortToast(result.getMsg());
			// Verification failures (codes 10 to 14), and failures with null or short data, only
			// show the message.
			if (result.getData()!=null) {//发送验证码失败，需要填写图形验证码的操作
				if(result.getData().length >= 10){
					if(requestCode == 24){//旧版修改手机新手机发验证码
						//重新发送图形验证码进行验证
						errorDialog = new ImageCodeDialog(this,3,phoneNumber,result.getData());
						if(!errorDialog.isShowing()){
							errorDialog.show();
						}
					}else if(requestCode == 20){//旧版修改手机旧手机发验证码
						//重新发送图形验证码进行验证
						errorDialog = new ImageCodeDialog(this,1,phoneNumber,result.getData());
						if(!errorDialog.isShowing()){
							errorDialog.show();
						}
					}else if(requestCode == 21){//旧版修改手机第二步发验证码
						//重新发送图形验证码进行验证
						errorDialog = new ImageCodeDialog(this,3,phoneNumber,result.getData());
						if(!errorDialog.isShowing()){
							errorDialog.show();
						}
					}else if(requestCode == 22){//新版修改手机旧手机发验证码
						//重新发送图形验证码进行验证
						 hintDialog = new StepCaptchaDialog(this,1,phoneNumber,result.getData());
						if(!hintDialog.isShowing()){
							hintDialog.show();
						}
					}else if(requestCode == 23){//新版修改手机新手机发验证码
						//重新发送图形验证码进行验证
						 hintDialog = new StepCaptchaDialog(this,3,phoneNumber,result.getData());
						if(!hintDialog.isShowing()){
							hintDialog.show();
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves the string resource and shows it through the base class's short toast.
	 */
	@Override
	protected void showToast(int toastId) {
		super.showShortToast(getResources().getString(toastId));
	}

	/**
	 * Starts the timer that sendCode bound for the same flow and phone; the requestCode argument
	 * is not consulted.
	 */
	@Override
	public void onVerified(int requestCode) {
		//开始倒计时
		if (phoneTypeFlag) {// 新版修改手机
			if (isNewPhone) {
				phoneTypeNewCodeTimer.startCountdown();
			} else {
				phoneTypeCodeTimer.startCountdown();				
			}
		} else {// 旧版修改手机
			if (stepType == 1) {// 第一步发验证码
				if (isNewPhone) {
					firstNewCodeTimer.startCountdown();
				} else {
					firstCodeTimer.startCountdown();
				}
			} else if (stepType == 2) {// 第二步发验证码
				secondCodeTimer.startCountdown();
			}
		}
		
	}

	/**
	 * The order matters here: extras are read before the page is built, the page is built before
	 * phoneEditText is touched, and the timers created at the end are the ones that sendCode,
	 * onVerified and onDestroy use.
	 */
	@Override
	protected void onInitViews() {
		ViewUtils.inject(PhoneActivity.this);

		setTitleText("验证手机");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			oldPhone = bundle.getString("mobile");
			stepType = bundle.getInt("isFirst", 2);
			phoneTypeFlag = bundle.getBoolean("phonetype", false);
		}
		pageViews.add(createBoundPhoneView());

		phoneEditText.setHint("请输入手机号");
		if (!TextUtils.isEmpty(oldPhone)){
			phoneEditText.setText(oldPhone);
			phoneEditText.setEnabled(false);
		} else {
			phoneEditText.setEnabled(true);
		}

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		firstCodeTimer = new CodeCountdown();
		secondCodeTimer = new CodeCountdown();
		phoneTypeCodeTimer = new CodeCountdown();
		phoneTypeNewCodeTimer = new CodeCountdown();
		firstNewCodeTimer = new CodeCountdown();
	}

	@Override
	protected void onBackClick() {
		// In the phoneTypeFlag flow, pressing back from the new-phone state returns to the
		// old-phone state instead of closing the screen.
		if(phoneTypeFlag && isNewPhone){
			this.switchToOldPhone();
		}else{
			finish();
		}
		
	}

	@Override
	public void onRetry() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; all view setup happens in onInitViews.
		setContentView(R.layout.activity_viewpager);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.bound_phone_code_button:// 发送验证码
			StatisticsUtils.trackPage((Object) this, "验证码获取按钮事件");
			// Sending needs a non-empty number that DateUtils.isMobileNumber accepts. Each failed
			// check shows its own toast and sends nothing.
			String phone = phoneEditText.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(R.string.phone_login_uesrname_hint);
				break;
			}

			if (!DateUtils.isMobileNumber(phone)) {
				showToast(R.string.phone_login_uesrname_error);
				break;
			}

			sendCode(phone);
			break;
		case R.id.bound_phone_button:// 确定
			StatisticsUtils.trackPage((Object) this, "确定按钮事件");
			// Submit checks, in order, that a number is present, that a code is present, that the
			// number's format is valid, and that the code has at most 6 characters, before
			// verifying.
			String phoneNumber = phoneEditText.getText().toString().trim();
			String code = codeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast(R.string.phone_login_uesrname_hint);
				break;
			}

			if (TextUtils.isEmpty(code)) {
				showToast(R.string.phone_login_code_hint);
				break;
			}

			if (!DateUtils.isMobileNumber(phoneNumber)) {
				showToast(R.string.phone_login_uesrname_error);
				break;
			}

			if (code.length() > 6) {
				showToast(R.string.phone_login_code_error);
				break;
			}
			
			verifyCode(code,phoneNumber);
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops all five timers, since any of them may still be bound to codeButton.
		firstCodeTimer.stop();
		secondCodeTimer.stop();
		phoneTypeCodeTimer.stop();
		phoneTypeNewCodeTimer.stop();
		firstNewCodeTimer.stop();
	}
}
