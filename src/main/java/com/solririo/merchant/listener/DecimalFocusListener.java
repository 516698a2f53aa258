/*
 * Focus listener for numeric EditText fields: a field left blank (after trimming) is filled with
 * "0" when it loses focus, and a field holding any zero value is emptied when it gains focus so
 * typing starts fresh; views that are not an EditText are ignored.
 */
package com.solririo.merchant.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;

public class DecimalFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View notUseView, boolean pHasFocus) {
        if (notUseView instanceof EditText) {
            EditText v = (EditText) notUseView;
            String value = v.getText().toString().trim();
            if (!pHasFocus) {
                if (TextUtils.isEmpty(value)) {
                    v.setText("0");
                }
            } else {
                // clear a zero value when editing starts
                if (!TextUtils.isEmpty(value)) {
                    try {
                        BigDecimal decimal = new BigDecimal(value);
                        // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero,
                        // whereas BigDecimal.equals would not match "0.00" against ZERO.
                        if (decimal.compareTo(BigDecimal.ZERO) == 0) {
                            v.setText("");
                        }
                    } catch (NumberFormatException ignored) {
                        // not a number, leave the text as it is
                    }
                }
            }
        }
    }
}
