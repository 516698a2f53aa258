/*
 * Shows the merchant audit outcome passed in the "state" extra: -1 (also the default when the
 * extra is absent) means failure, 4 means success. On failure the saved reason is shown and
 * confirm reopens the merchant info form; otherwise confirm opens MainActivity and clears the
 * first-completion flag. Both back paths use exitOnSecondBack.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.StatisticsUtils;

public class AuditResultActivity extends BaseActivity2 {
    @ViewInject(R.id.scanresult)
    private TextView resultText;
    @ViewInject(R.id.mconfirm)
    private Button confirmButton;
    @ViewInject(R.id.icon_scan_success)
    private ImageView iconView;
    @ViewInject(R.id.mprice)
    private TextView priceText;
    @ViewInject(R.id.mline)
    private View divider;

    /**
     * Starts as failure, so the confirm handler treats the page as failed until onCreate reads the
     * extra.
     */
    private int state = -1;

    /**
     * Defaults are set before the switch; a state other than -1 or 4 keeps the success icon with
     * an empty tip.
     */
    private void showResult(int state){
        int iconResId = R.drawable.audit_success;
        priceText.setVisibility(View.GONE);
        priceText.setTextColor(getResources().getColor(R.color.font_7c7c7c));
        divider.setVisibility(View.GONE);
        String resultTip = "";
        String confirmText = "查看店铺信息";
        switch (state){
            case -1:
                String reason = UserPrefs.getInstance().getFailCheck();
                // The reason line appears only when a non-empty reason was saved.
                if(reason != null && reason.length() > 0){
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y38));
                    priceText.setText(reason);
                }
                confirmText = "重新填写商户信息";
                resultTip = "审核失败！";
                iconResId = R.drawable.audit_fail;
                break;
            case 4:
                resultTip = "审核成功！";
                confirmText = "查看店铺信息";
                break;
        }
        setTitleText("审核结果");
        confirmButton.setText(confirmText);
        iconView.setImageResource(iconResId);
        resultText.setText(resultTip);

    }

    @OnClick({R.id.mconfirm})
    public void myOnclick(View view) {
        Bundle extras;
        switch (view.getId()) {
            case R.id.mconfirm:
                StatisticsUtils.trackPage((Object) this,"点击确认");
                // Any state other than -1, not just 4, leads to MainActivity.
                if (state == -1) {
                    openPage(InputMerchantInfoActivity.class, true);
                } else {
                    extras = new Bundle();
                    // The flag is read before it is cleared below, so MainActivity receives its
                    // old value.
                    extras.putBoolean("member_isfirstcompletedata", UserPrefs.getInstance().isFirstCompleteData());
                    extras.putInt("extra_data", 3);
                    if (UserPrefs.getInstance().isFirstCompleteData()) {
                        // Saves the current user status again with the flag set to false, so only
                        // the first confirm after completing data passes true.
                        UserPrefs.getInstance().saveUserStatus(UserPrefs.getInstance().getState(), false);
                    }
                    openPage(MainActivity.class, true, extras);
                }
                break;
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onBackClick() {
        exitOnSecondBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_result);
        ViewUtils.inject(this);
        state = getIntent().getIntExtra("state",-1);
        showResult(state);
    }

    /**
     * Back is consumed here so the key and the title back button behave alike.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exitOnSecondBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
