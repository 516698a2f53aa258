/*
 * Callback that NavigationBar calls with a clicked view's id, then the view.
 */
package com.solririo.merchant.util;

import android.view.View;

public interface ClickCallback {
    public void onIdClicked(int id);
    public void onViewClicked(View view);
}
