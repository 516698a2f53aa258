/*
 * Lets a merchant type a verification code or open the scanner, then routes a typed code by its
 * length. A trimmed code of exactly 12 characters goes through CouponApi.prepareCoupon and, on
 * success, opens the group coupon consume dialog. Any other code is looked up as an order consume
 * code, and the result is handed to CaptureResultActivity. The isGroup extra, read in onCreate,
 * changes the scan label, hides the records link when false, and is forwarded to the scanner.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.CouponPrepareResult;
import com.solririo.merchant.api.result.OrderDetailResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.ActivityHelper;
import com.solririo.merchant.util.StatisticsUtils;
import com.zbar.lib.CaptureActivity;

public class InputCodeActivity extends BaseActivity implements TextWatcher, ResultCallback<OrderDetailResult> {
    @ViewInject(R.id.met_code)
    private EditText codeInput;
    @ViewInject(R.id.mconfirm)
    private Button confirmButton;
    @ViewInject(R.id.mscan)
    private TextView scanButton;
    @ViewInject(R.id.textView)
    private TextView infoText;
    @ViewInject(R.id.tv_recorder)
    private TextView recorderText;

    /**
     * Set only from the launching intent's extras; stays false when none are passed.
     */
    private boolean isGroup;

    @OnClick({R.id.turn, R.id.mscan, R.id.mconfirm,R.id.tv_recorder})
    public void myonclick(View view) {
        switch (view.getId()) {
            case R.id.mconfirm:
                StatisticsUtils.trackPage((Object) this,"点击确认");
                // Dispatch by trimmed length: "123456789012" has 12 characters and is prepared as
                // a coupon, while "12345" or a 13-character code falls through to queryOrder.
                if (codeInput.getText().toString().trim().length() == 12) {
                    prepareCoupon(codeInput.getText().toString().trim());
                } else {
                    queryOrder();
                }
                break;
            case R.id.turn:
                finish();
                break;
            // isGroup is forwarded to the scanner in a Bundle, and this screen finishes after
            // starting it, so it is not left on the back stack.
            case R.id.mscan:
                StatisticsUtils.trackPage((Object) this,"点击扫描");
                Bundle bundle = new Bundle();
                bundle.putBoolean("isGroup", isGroup);
                Intent intent = new Intent(InputCodeActivity.this, CaptureActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case  R.id.tv_recorder:
                startActivity(new Intent(this, GroupOrderListActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void prepareCoupon(String couponCode) {
        CouponApi.prepareCoupon(this, couponCode, new ResultCallback<CouponPrepareResult>() {
            @Override
            public void accept(CouponPrepareResult result, int requestCode) {
                if (result.isOK()) {
                    Bundle bundle = new Bundle();
                    // The prepared coupon data is passed on as a Serializable extra under
                    // "CouponPrepareInfos".
                    bundle.putSerializable("CouponPrepareInfos", result.getData());
                    GroupCouponsConsumeDialogActivity.start(InputCodeActivity.this, bundle);
                }else{
                    showShortToast(result.msg);
                }
            }
        });
    }

    /**
     * Passes this activity as the callback, so the reply arrives in accept below; unlike the
     * 12-character branch, it sends the untrimmed text.
     */
    private void queryOrder() {
        OrderApi.getOrderByConsumeCode(this, this, codeInput.getText().toString());
    }

    /**
     * Opens CaptureResultActivity and finishes whatever the outcome. On success with data, mType 2
     * and the actual price as a double are sent. On success with null data, the intent carries no
     * extras at all. On failure mType is 3, and the "price" extra carries a message string instead
     * of a number, chosen by whether the network is connected.
     */
    @Override
    public void accept(OrderDetailResult result, int requestId) {
        Intent intent = new Intent(InputCodeActivity.this, CaptureResultActivity.class);
        if (result.isOK()) {
            if (result.data != null) {
                intent.putExtra("data", result.data);
                intent.putExtra("price", result.data.getActualPrice().doubleValue());
                intent.putExtra("mType", 2);
                intent.putExtra("id", result.data.getId());
                intent.putExtra("input", "验证成功！");
            }
        } else {
            if (((BasicApplication) getApplication()).isNetworkConnected()) {
                intent.putExtra("price", "请检查消费码是否正确");
            } else {
                intent.putExtra("price", "请确保网络是否顺畅");
            }
            intent.putExtra("mType", 3);
            intent.putExtra("input", "验证失败！");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputcode);
        ViewUtils.inject(this);
        if (getIntent().getExtras() != null) {
            isGroup = getIntent().getExtras().getBoolean("isGroup");
        }

        if (isGroup) {
            scanButton.setText("扫码验券");
        } else {
            recorderText.setVisibility(View.INVISIBLE);
        }

        // setCompoundDrawables only draws a drawable whose bounds are set, so each icon gets
        // explicit bounds from dimension resources; the info icon reuses the scan icon's height
        // with its own width.
        Drawable scanIcon = getResources().getDrawable(R.drawable.scan_icon_gray01);
        int iconWidth = Math.round(getResources().getDimension(R.dimen.x98));
        int iconHeight = Math.round(getResources().getDimension(R.dimen.y98));
        scanIcon.setBounds(0, 0, iconWidth, iconHeight);
        scanButton.setCompoundDrawables(null, scanIcon, null, null);
        Drawable infoIcon = getResources().getDrawable(R.drawable.scan_icon_blue02);
        int iconWidth2 = Math.round(getResources().getDimension(R.dimen.y120));
        infoIcon.setBounds(0, 0, iconWidth2, iconHeight);
        infoText.setCompoundDrawables(null, infoIcon, null, null);
        new ActivityHelper(this);
        codeInput.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Confirm is enabled once the trimmed text is non-empty, so whitespace alone keeps it
        // disabled.
        if (arg0.toString().trim().length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onRetry() {

    }
}
