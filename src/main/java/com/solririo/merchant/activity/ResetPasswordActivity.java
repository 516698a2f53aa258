/*
 * Runs a two-step password reset inside a ViewPager of two inflated pages. Page 0 takes a phone
 * number and an image captcha code. verifyPhoneCode posts that code and, on an OK result, moves to
 * page 1, stores the phone number and calls requestVerifyCode to send an SMS code. Page 1 takes
 * the new password twice plus the SMS code. onClick validates them, and resetPassword posts them
 * with the stored number, logging out and opening LoginActivity on success. The title arrow and
 * the back key step from page 1 to page 0, where loadCaptcha fetches a new image; on page 0 they
 * finish the activity.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ViewPagerAdapter;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.api.result.VerifyCodeResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ApiUrls;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.CodeCountdown;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.dialog.SmsCaptchaDialog;
import com.solririo.merchant.util.DebugLogUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.ui.viewpage.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own TextWatcher for the three page 1 inputs, and its onClick handles every
 * button and image on both pages.
 */
@SuppressLint("ResourceAsColor")
public class ResetPasswordActivity extends BaseActivity2 implements
		 TextWatcher {
	/**
	 * These three views are injected by ViewUtils.inject in onInitViews and are null until then.
	 */
	@ViewInject(R.id.title_turn_imageview)
	private ImageView titleTurnImage;
	@ViewInject(R.id.title_textview)
	private TextView titleText;
	@ViewInject(R.id.activity_viewpager)
	private MyViewPager viewPager;

	private ViewPagerAdapter pagerAdapter;
	/**
	 * Each list index is the pager position: index 0 is the phone page and index 1 is the reset
	 * page.
	 */
	private List<View> pageViews = new ArrayList<View>();

	/**
	 * Page 0 views, assigned only by createPhoneView.
	 */
	private View phoneView;
	private EditText phoneEdit;
	private EditText phoneCodeEdit;
	private ImageView codeImage;
	private Button nextButton;

	/**
	 * Page 1 views, assigned only by createResetView.
	 */
	private View resetView;
	private TextView phoneTextView;
	private EditText newpsdEdit;
	private EditText confirmNewpsdEdit;
	private EditText codeEdit;
	private Button codeButton;
	private Button resetButton;
	private ImageView visible_imgview_1;
	private ImageView visible_imgview_2;

	/**
	 * Set only when verifyPhoneCode gets an OK result, and then sent as "mobile" by
	 * requestVerifyCode and resetPassword.
	 */
	private String phoneNumber;
	/**
	 * Created only when a send-code response is not OK and carries a data array of more than 10
	 * elements.
	 */
	private SmsCaptchaDialog imageCodeDialog;
	/**
	 * Created at the end of onInitViews, so requestVerifyCode can only run after initialisation.
	 */
	private CodeCountdown countdownManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
	}

	/**
	 * The order matters here: injection must come first because titleText is used at once, and
	 * both pages must be inflated before the adapter is built and before bindListeners reads their
	 * buttons.
	 */
	@Override
	protected void onInitViews() {
		ViewUtils.inject(this);
		titleText.setText(getResources().getString(R.string.bound_phone));
		// Only a "page" extra of exactly 1 opens the reset page first; a missing extra defaults to
		// 0.
		int page = getIntent().getIntExtra("page", 0);
		pageViews.add(createPhoneView());
		pageViews.add(createResetView());
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		if (page == 1) {
			viewPager.setCurrentItem(1);
		}

		// The image captcha is fetched here even when the pager starts on page 1.
		loadCaptcha();

		// This replaces the title text set a few lines above.
		titleText.setText("忘记密码");
		titleTurnImage.setImageResource(R.drawable.sp_turn);
		// Enables the next button only while the phone field is non-empty; clearing it to ""
		// disables it again.
		phoneEdit
			 .addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.logObject(s.toString());
			if (!TextUtils.isEmpty(s.toString())) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		}
	});

			// All three reset inputs share the activity's afterTextChanged, which checks every
			// field, not only the one that changed.
			newpsdEdit.addTextChangedListener(this);
			confirmNewpsdEdit.addTextChangedListener(this);
			codeEdit.addTextChangedListener(this);

			bindListeners();

			countdownManager = new CodeCountdown();
		}

	/**
	 * Sends every click to onClick. Each return to page 0 loads a new captcha image and resets the
	 * title.
	 */
	private void bindListeners() {
		nextButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		codeImage.setOnClickListener(this);
		visible_imgview_1.setOnClickListener(this);
		visible_imgview_2.setOnClickListener(this);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					titleText.setText("忘记密码");
					loadCaptcha();

				} else if (position == 1) {
					titleText.setText("重置密码");
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Enables the reset button only when the new password, confirmation and code are all
	 * non-empty. Length and equality are checked later in onClick.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(newpsdEdit.getText())
				|| TextUtils.isEmpty(confirmNewpsdEdit.getText())
				|| TextUtils.isEmpty(codeEdit.getText())) {
			resetButton.setEnabled(false);
		} else {
			resetButton.setEnabled(true);
		}
	}

	/**
	 * Handles clicks by view id. The title arrow is wired through the annotation, and the other
	 * views through bindListeners.
	 */
	@Override
	@OnClick(R.id.title_turn_imageview)
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.changepsd_newpsd_visible_switch:
				StatisticsUtils.trackPage(this, "新密码显示开关");
				// The selected state marks the password as shown. Clicking swaps between masked
				// (PasswordTransformationMethod) and plain (HideReturnsTransformationMethod) text.
				if (visible_imgview_1.isSelected()) {
					visible_imgview_1.setSelected(false);
					newpsdEdit
						 .setTransformationMethod(PasswordTransformationMethod
																					.getInstance());
				} else {
					visible_imgview_1.setSelected(true);
					newpsdEdit
						 .setTransformationMethod(HideReturnsTransformationMethod
																					.getInstance());
				}
				break;
			case R.id.changepsd_newpsd_visible_switch2:
				StatisticsUtils.trackPage(this, "再次设置新密码显示开关");
				if (visible_imgview_2.isSelected()) {
					visible_imgview_2.setSelected(false);
					confirmNewpsdEdit
						 .setTransformationMethod(PasswordTransformationMethod
																					.getInstance());
				} else {
					visible_imgview_2.setSelected(true);
					confirmNewpsdEdit
						 .setTransformationMethod(HideReturnsTransformationMethod
																					.getInstance());
				}
				break;
			case R.id.resetpsd_button:
			// 重置
				StatisticsUtils.trackPage(this, "重置密码按钮事件");
				// The checks run in order and stop at the first failure with a toast: new password
				// non-empty, trimmed length 6 to 20, confirmation non-empty, both equal after
				// trim, code non-empty, code exactly 6 characters. For example, "abc12" has length
				// 5 and stops at the second check.
				if (newpsdEdit.getText() == null
						|| "".equals(newpsdEdit.getText().toString().trim())) {
					showToast(getResources().getString(
						 R.string.changepassword_newpassword_hint));
					return;
				}
				if (newpsdEdit.getText().toString().trim().length() < 6
						|| newpsdEdit.getText().toString().trim().length() > 20) {
					showToast(getResources().getString(
						 R.string.password_login_password_error));
					return;
				}
				if (confirmNewpsdEdit.getText() == null
						|| "".equals(confirmNewpsdEdit.getText().toString()
																									.trim())) {
					showToast(getResources().getString(
						 R.string.changepassword_confirm_password_hint));
					return;
				}
				if (!newpsdEdit.getText().toString().trim().equals(confirmNewpsdEdit
							 .getText().toString().trim())) {
					showToast(getResources().getString(
						 R.string.passwore_inconsistent_error));
					return;
				}
				if (codeEdit.getText() == null
						|| "".equals(codeEdit.getText().toString().trim())) {
					showToast(getResources().getString(R.string.phone_login_code_hint));
					return;
				}

				if (codeEdit.getText().toString().trim().length() != 6) {
					showToast(getResources().getString(R.string.phone_login_code_error));
					return;
				}
				// The confirmation text is passed as typed, while the code is trimmed.
				resetPassword(confirmNewpsdEdit.getText().toString(), codeEdit
																									.getText()
																									.toString()
																									.trim());
				break;
			case R.id.resetpsd_code_button:
			// 验证码
				StatisticsUtils.trackPage(this, "获取验证码按钮事件");
				requestVerifyCode();
				break;
			case R.id.title_turn_imageview:
			// 返回
				StatisticsUtils.trackPage(this, "返回按钮事件");
				// Does the same as the back key in onKeyDown, except that this branch never falls
				// through to a superclass call.
				if (viewPager.getCurrentItem() == 0) {
					finish();
				} else {
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.verification_phone_button:
			// 验证手机
				StatisticsUtils.trackPage(this, "验证手机按钮事件");
				String code = phoneCodeEdit.getText().toString().trim();
				if (phoneEdit.getText() == null
						|| "".equals(phoneEdit.getText().toString().trim())) {
					showToast(getResources().getString(R.string.phone_login_uesrname_hint));
					return;
				}
				if (!DateUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
					showToast(getResources().getString(R.string.phone_login_uesrname_error));
					return;
				}
				if (phoneCodeEdit.getText() == null
						|| "".equals(code)) {
					showToast(getResources().getString(R.string.phone_login_code_hint));
					phoneCodeEdit.setText("");
					return;
				}
				// Sends the image captcha code, not the phone number; the number is read only when
				// the server replies OK.
				verifyPhoneCode(code);
				break;
			case R.id.verification_phone_code:
			// 验证手机图片验证码
				StatisticsUtils.trackPage(this, "获取验证码按钮事件");
				loadCaptcha();
				break;

		}
	}


	/**
	 * Posts the captcha code. An OK reply moves to page 1 and starts the SMS request; any other
	 * reply shows its message, and a null reply is ignored.
	 */
	private void verifyPhoneCode(String code) {
		BaseRequestTask<BaseResult> task = new BaseRequestTask<BaseResult>(context,
				 BaseResult.class);
		task.execute(new BasicNameValuePair("url", ApiUrls.verifyCodeUrl),
							 new BasicNameValuePair("code", code));

		task.setCallback(new ResultCallback<BaseResult>() {
			@Override
			public void accept(BaseResult obj, int requestId) {
				Logger.logObject(obj);
				if (obj != null) {
					if (obj.isOK()) {
						viewPager.setCurrentItem(1);
						// phoneNumber must be set before requestVerifyCode, which reads it to
						// build its "mobile" parameter.
						phoneNumber = phoneEdit.getText().toString().trim();
						requestVerifyCode();
					} else {
						showToast(obj.getMsg());
					}
				}
			}
		});
	}

	/* 请求验证码 */
	private void requestVerifyCode() {
		BaseRequestTask<CodeResult> task = new BaseRequestTask<CodeResult>(
																																									this,
																																									CodeResult.class);

		BasicNameValuePair url = new BasicNameValuePair("url",
																										ApiUrls.sendIdentitySmsCodeAltUrl);

		BasicNameValuePair mobile = new BasicNameValuePair("mobile",
																												phoneNumber);
		Logger.logObject(url);
		Logger.logObject(mobile);
		// The countdown on codeButton starts before the request is sent and runs whatever the
		// reply turns out to be.
		countdownManager.bindView(codeButton, "RESET_SEND_CODE");
		countdownManager.startCountdown();
		LoadingHelper.showLoading(this);
		task.setCallback(new ResultCallback<CodeResult>() {

			@Override
			public void accept(CodeResult obj, int requestId) {
				if (obj != null) {
					Logger.logObject(obj);
					if (obj.isOK()) {
						phoneTextView.setVisibility(View.VISIBLE);
						phoneTextView.setText("验证码已发送到手机 " +
																	 phoneNumber);
					} else {
						// A failed reply whose data array holds more than 10 elements opens
						// SmsCaptchaDialog with the request id, the phone number and that data.
						if (obj.getData() != null && obj.getData().length > 10) {
							imageCodeDialog = new SmsCaptchaDialog(ResetPasswordActivity.this,
																																							 requestId,
																																							 phoneNumber,
																																							 obj.getData());
							if (!imageCodeDialog.isShowing()) {
								imageCodeDialog.show();
							}
						}
					}
					// The server message is shown for success and failure alike, and any exception
					// from showing it is caught.
					try {
						showToast(obj.getMsg());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		task.execute(url, mobile);
	}

	/**
	 * Decodes the bytes with default BitmapFactory.Options and puts the result in the page 0
	 * captcha image.
	 */
	public void showCaptcha(byte[] result) {
		Bitmap bitmap = ListViewUtils.decodeBitmap(result,
																															new BitmapFactory.Options());
		codeImage.setImageBitmap(bitmap);
	}

	@Override
	public void onRetry() {

	}


	/**
	 * Posts the password as "userPass" together with the code and phoneNumber. The reply message
	 * is shown whether or not it is OK, and a null reply does nothing.
	 */
	private void resetPassword(String pass, String code) {
		LoadingHelper.showLoading(context);
		BaseRequestTask<BaseResult> task = new BaseRequestTask<BaseResult>(context,
																																									BaseResult.class);

		BasicNameValuePair url = new BasicNameValuePair("url",
																										ApiUrls.memberForgetPassUrl);

		BasicNameValuePair password = new BasicNameValuePair("userPass", pass);

		BasicNameValuePair c = new BasicNameValuePair("code", code);
		BasicNameValuePair mobile = new BasicNameValuePair("mobile",
																												phoneNumber);

		Logger.logObject(url);
		Logger.logObject(c);
		Logger.logObject(mobile);
		task.execute(url, password, c, mobile);

		task.setCallback(new ResultCallback<BaseResult>() {

			@Override
			public void accept(BaseResult obj, int requestId) {
				Logger.logObject(obj);
				if (obj != null) {
					if (obj.isOK()) {
						// The stored user is logged out before LoginActivity opens, so the new
						// password has to be used to sign in.
						UserPrefs.getInstance().logout();
						goToLogin();

					}
					showToast(obj.getMsg());
				}
			}
		});
	}

	// 创建 手机验证 界面
	private View createPhoneView() {
		// Inflated without a parent, because the pager adapter attaches the page later.
		phoneView = inflater.inflate(R.layout.view_verification_phone, null);
		phoneEdit = (EditText) phoneView
																	 .findViewById(R.id.verification_phone_edittext);
		phoneCodeEdit = (EditText) phoneView
																				 .findViewById(R.id.verification_phone_code_editext);
		codeImage = (ImageView) phoneView.findViewById(R.id.verification_phone_code);
		nextButton = (Button) phoneView.findViewById(R.id.verification_phone_button);

		// This replaces whatever label the layout gives the button.
		nextButton.setText("确定");
		return phoneView;
	}

	// 创建 重置密码 界面
	private View createResetView() {
		resetView = inflater.inflate(R.layout.view_reset_password, null);

		newpsdEdit = (EditText) resetView
																 .findViewById(R.id.resetpsd_newpsd_edittext);
		confirmNewpsdEdit = (EditText) resetView
																						 .findViewById(R.id.resetpsd_confirm_newpsd_edittext);
		phoneTextView = (TextView) resetView
																			 .findViewById(R.id.reserpsd_phone_textview);
		codeEdit = (EditText) resetView.findViewById(R.id.resetpsd_code_edittext);
		codeButton = (Button) resetView.findViewById(R.id.resetpsd_code_button);
		resetButton = (Button) resetView.findViewById(R.id.resetpsd_button);
		visible_imgview_1 = (ImageView) resetView
																				.findViewById(R.id.changepsd_newpsd_visible_switch);
		visible_imgview_2 = (ImageView) resetView
																				.findViewById(R.id.changepsd_newpsd_visible_switch2);
		return resetView;
	}

	private void goToLogin() {
		openActivity(LoginActivity.class, true);
		DebugLogUtils.log(getClass(), "goLogin 513");
	}

	/**
	 * Back on page 1 returns to page 0 and consumes the key. On page 0 it calls finish and still
	 * passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem() == 0) {
				finish();
			} else if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On an OK reply, the string in obj.data becomes bytes through getBytes with the platform
	 * default charset and is drawn by showCaptcha. Any other reply leaves the current image as it
	 * is.
	 */
	public void loadCaptcha() {
		BaseRequestTask<VerifyCodeResult> task = new BaseRequestTask<VerifyCodeResult>(
																																										context,
																																										 VerifyCodeResult.class);
		BasicNameValuePair url = new BasicNameValuePair("url",
																										ApiUrls.verifyCodeUrl);
		task.execute(url);
		Logger.logObject(url);
		task.setCallback(new ResultCallback<VerifyCodeResult>() {
			@Override
			public void accept(VerifyCodeResult obj, int requestId) {
				if (obj != null && obj.isOK()) {
					byte[] result = obj.data.getBytes();
					showCaptcha(result);
				}
			}
		});
	}

}
