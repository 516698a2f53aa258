/*
 * Keeps an EditText to a decimal format. At most decimalDigits digits may follow the dot, a bare
 * "." becomes "0.", and a leading zero may only be followed by a dot. All work happens in
 * onTextChanged; each setText re-enters this watcher, which then sees the already-corrected text.
 */
package com.solririo.merchant.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * EditText输入精度限制
 */
public class DecimalInputWatcher implements TextWatcher{

    private EditText editText;

    private int decimalDigits = 1;

    private int previousLength = -1;

    public DecimalInputWatcher(EditText editText,int decimalDigits){
        this.editText = editText;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().contains(".")) {
            // Counts the digits after the dot. With decimalDigits 2 and "3.456": 5 − 1 − 1 = 3 >
            // 2, so the text is cut to "3.45" and the cursor moves to the end.
            if(s.length() - 1 - s.toString().indexOf(".") > decimalDigits) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalDigits+1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }

        // substring(0) is the whole trimmed text, so this only matches when the field holds just
        // ".". It becomes "0." with the cursor after the dot.
        if(s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        if(s.toString().startsWith("0")
                && s.toString().trim().length()>1)
        {
            // "05" is cut back to "0", while "0.5" is left alone. Entering a digit after a lone
            // zero is therefore dropped.
            if(!s.toString().substring(1,2).equals(".")) {
                editText.setText(s.subSequence(0,1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
