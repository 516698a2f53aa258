/*
 * Screen that only shows the printer-manager layout; it loads no data and its onRetry does
 * nothing.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;

public class PrinterManagerActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_manager);
    }

    @Override
    public void onRetry() {

    }
}
