/*
 * Bare screen that only inflates activity_test and leaves onRetry empty.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;

public class TestActivity extends BaseActivity2 {

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
