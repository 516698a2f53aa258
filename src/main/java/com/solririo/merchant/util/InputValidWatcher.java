/*
 * Enables or disables one control as the watched text changes and picks the check by mode: 1 is a
 * phone number, 2 a six-character code, 3 a password of 4 to 16 characters. Any other mode does
 * nothing. The constructor must match the mode, because mode 1 touches only button and modes 2 and
 * 3 touch only textView.
 */
package com.solririo.merchant.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * 根据输入内容是否合法启用或禁用控件
 */
public class InputValidWatcher implements TextWatcher {
	private int mode = 0;

	private Button button;

	private TextView textView;

	/** 输入数字 */
	public InputValidWatcher(int mode, Button button) {
		this.mode = mode;
		this.button = button;
	}

	/** 输入验证码 */
	public InputValidWatcher(int mode, TextView textView) {
		this.mode = mode;
		this.textView = textView;
	}

	/** 判断输入密码是否合法 */
	private boolean isValidPassword(String password) {
		// The text is not trimmed, so spaces count, e.g. "abc" fails, while "abcd" and "ab  "
		// pass.
		if (TextUtils.isEmpty(password)
				|| password.length() < 4 || password.length() > 16) {
			return false;
		}
		return true;
	}

	/** 判断验证码是否为合法 */
	private boolean isValidCode(String auth_code) {
		if (TextUtils.isEmpty(auth_code) || auth_code.length() != 6) {
			return false;
		}
		return true;
	}

	/** 判断手机号是否合法 */
	private boolean isValidPhone(String mobileNumber) {
		// The format check itself is done by DateUtils.isPhoneNumber. Empty text fails before that
		// check runs.
		if (TextUtils.isEmpty(mobileNumber) || !DateUtils.isPhoneNumber(mobileNumber)) {
			return false;
		}
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		switch (mode) {
		case 1:
			if (isValidPhone(s.toString())) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
			break;
		case 2:
			if (isValidCode(s.toString())) {
				textView.setEnabled(true);
			} else {
				textView.setEnabled(false);
			}
			break;
		case 3:
			if (isValidPassword(s.toString())) {
				textView.setEnabled(true);
			} else {
				textView.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
