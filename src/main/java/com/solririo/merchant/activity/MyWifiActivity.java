/*
 * Edits the shop's Wi-Fi name and password. onInitViews fills both fields from the launching
 * intent's "name" and "password" extras, and a missing key gives an empty string. The click
 * handler sends the trimmed values through MerchantRequests.updateShopInfo, with this activity as
 * the callback. On an OK result, accept stores the trimmed field values in UserPrefs and closes
 * the screen; otherwise it shows the result's message.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;

public class MyWifiActivity extends BaseActivity2 implements ResultCallback<BaseResult> {
    @ViewInject(R.id.ac_wifi_user_name_edt)
    EditText userNameEdit;
    @ViewInject(R.id.ac_wifi_password_edt)
    EditText passwordEdit;

    @Override
    @OnClick(R.id.ac_set_shop_key_btn)
    public void onClick(View v) {
        String name = userNameEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        // Only the last two arguments carry values, and the reply arrives in accept.
        MerchantRequests.updateShopInfo(MyWifiActivity.this, null, null, null, null, null, null, trim(name), trim(pwd));

    }

    // strips leading and trailing spaces only
    public String trim(String string) {
        // Unlike String.trim, this removes only the space character, so tabs and newlines stay.
        // For "  ab ", st stops at 2 and end at 3, giving "ab". An empty or all-space string
        // leaves st past end and returns "".
        int st = 0;
        int end = string.length() - 1;

        while ((st <= end) && (string.charAt(st) == ' ')) {
            st++;
        }
        while ((st <= end) && (string.charAt(end) == ' ')) {
            end--;
        }

        return string.substring(st, end + 1);
    }

    @Override
    public void accept(BaseResult result, int tag) {
        if (result.isOK()) {
            showShortToast("设置成功");
            // The stored values are read again from the fields when the reply arrives, and trimmed
            // the same way as the values that were sent.
            String name = trim(userNameEdit.getText().toString());
            String pwd = trim(passwordEdit.getText().toString());
            UserPrefs.getInstance().setWifiName(name);
            UserPrefs.getInstance().setWifiPwd(pwd);
            finish();
        } else {
            showShortToast(result.getMsg());
        }
    }

    @Override
    protected void onInitViews() {
        ViewUtils.inject(this);
        //设置标题
        setTitleText("店铺wifi");
        String name = getIntent().getExtras().getString("name","");
        String pwd = getIntent().getExtras().getString("password","");
        userNameEdit.setText(name);
        passwordEdit.setText(pwd);

    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wifi);
    }
}
