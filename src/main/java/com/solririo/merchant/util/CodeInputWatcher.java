/*
 * Enables a code view only when the phone field holds a valid phone number and the edited text,
 * trimmed, is exactly six characters long.
 */
package com.solririo.merchant.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class CodeInputWatcher implements TextWatcher {

	private TextView codeView;
	private EditText phoneEdit;

	public CodeInputWatcher(TextView code, EditText phone) {

		this.codeView = code;
		this.phoneEdit = phone;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The phone field is read again on each edit of the watched text, so a phone number
		// changed later takes effect only at the next edit here.
		codeView.setEnabled(DateUtils.isValidPhone(phoneEdit.getText()
				.toString().trim())
				&& s.toString().trim().length() == 6);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
