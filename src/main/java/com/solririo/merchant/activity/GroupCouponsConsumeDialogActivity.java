/*
 * Lets the user choose how many coupons of one prepared group-buy deal to consume, then hands the
 * codes the server returns to the check dialog. initData reads a CouponPrepareBean before building
 * the views, because resetCount and refreshViews read it. The quantity is driven through the
 * EditText. The +/- buttons rewrite its text, afterTextChanged clamps the value to the range
 * [minConsume, bean count], and refreshViews stores it in count and redraws the price and button
 * states. Confirm calls the consume API only when count is non-zero.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.CouponApi;
import com.solririo.merchant.api.result.CouponConsumeResult;
import com.solririo.merchant.base.NoFinishAnimActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.CouponPrepareBean;
import com.solririo.merchant.util.MoneyFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GroupCouponsConsumeDialogActivity extends NoFinishAnimActivity implements TextWatcher, View.OnClickListener {
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, GroupCouponsConsumeDialogActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private View topView;
    private TextView countText;
    private ImageView subButton;
    private EditText countEdit;
    private ImageView addButton;
    private TextView nameText;
    private TextView priceText;
    private TextView buyTimeText;
    private Button leftButton;
    private Button rightButton;
    private View bottomView;

    private CouponPrepareBean prepareBean;
    /**
     * The quantity sent to consumeCoupon; 0 means the field is empty, and refreshViews overwrites
     * it on every accepted value.
     */
    private int count = 1;

    private void initViews() {
        topView = findViewById(R.id.v_top);
        countText = (TextView) findViewById(R.id.tv_count);
        subButton = (ImageView) findViewById(R.id.iv_sub);
        subButton.setOnClickListener(this);
        countEdit = (EditText) findViewById(R.id.et_count);
        countEdit.addTextChangedListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        buyTimeText = (TextView) findViewById(R.id.tv_buy_time);
        leftButton = (Button) findViewById(R.id.order_left_button);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.order_right_button);
        rightButton.setOnClickListener(this);
        bottomView = findViewById(R.id.v_bottom);

        leftButton.setText("取消");
        rightButton.setText("确认消费");

        resetCount();
    }

    private void resetCount() {
        // This local shadows the field. It defaults to the bean's available count when that is
        // positive, else 1. Setting the text fires afterTextChanged, which clamps the value and
        // calls refreshViews, so refreshViews runs twice here.
        int count = prepareBean != null && prepareBean.getCount() > 0
                ? prepareBean.getCount() : 1;
        countEdit.setText(String.valueOf(count));
        refreshViews(count);
    }


    private void consumeCoupon() {
        // On success, the returned code list goes into a bundle under "couponCodes" for the check
        // dialog and this screen closes; otherwise the server message is toasted.
        CouponApi.consumeCoupon(this, prepareBean.getCouponCode(), count, new ResultCallback<CouponConsumeResult>() {
            @Override
            public void accept(CouponConsumeResult couponConsumeResult, int statusCode) {
                if (couponConsumeResult.isOK()) {
                    Bundle bundle = new Bundle();
                    // The cast is needed because putStringArrayList takes an ArrayList.
                    bundle.putStringArrayList("couponCodes", (ArrayList<String>) couponConsumeResult.getData().getCouponCodes());
                    GroupCouponsCheckDialogActivity.start(GroupCouponsConsumeDialogActivity.this, bundle);
                    finish();
                } else showShortToast(couponConsumeResult.getMsg());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field sets count to 0, which the confirm button refuses; non-empty text is
        // parsed as an int.
        if (!TextUtils.isEmpty(s.toString())) {
            int num = Integer.parseInt(s.toString());

            // Out-of-range input is rewritten. For example, with minConsume 1 and a count of 5,
            // typing 8 sets the text to "5". That re-enters this method with 5, which takes the
            // last branch and calls refreshViews(5) again.
            if (num < prepareBean.getMinConsume()) {
                countEdit.setText(String.valueOf(prepareBean.getMinConsume()));
                refreshViews(prepareBean.getMinConsume());
            } else if (num > prepareBean.getCount()) {
                countEdit.setText(String.valueOf(prepareBean.getCount()));
                refreshViews(prepareBean.getCount());
            } else {
                refreshViews(num);
            }
        } else count = 0;
    }

    protected void refreshViews(int num) {
        // count is stored first and the caret is moved to the end of the text, so typing continues
        // after the digits.
        count = num;
        countEdit.setSelection(String.valueOf(count).length());

        countText.setText(prepareBean.getCount() + "");
        nameText.setText(prepareBean.getDealTitle());
        // The total is the unit buy price times count in BigDecimal; for example, a unit price of
        // 20 and a count of 3 gives 60 before formatting.
        BigDecimal price = new BigDecimal(prepareBean.getCouponBuyPrice()).multiply(new BigDecimal(count));
        priceText.setText("价格: ¥" + MoneyFormatter.format(price));
        buyTimeText.setText("购买时间: " + prepareBean.getDealBeginTime());

        // Minus is enabled only above the minimum and plus only below the available count, so the
        // buttons cannot step outside the range afterTextChanged enforces.
        subButton.setEnabled(count > prepareBean.getMinConsume());
        addButton.setEnabled(count < prepareBean.getCount());
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            // This must be read before initViews, because resetCount and the text watcher
            // dereference prepareBean.
            prepareBean = (CouponPrepareBean) getIntent().getExtras().get("CouponPrepareInfos");
        }

        initViews();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sub:
                // The buttons only change the text; afterTextChanged then clamps the value and
                // refreshViews sets count to the final figure.
                countEdit.setText("" + --count);
                countEdit.setSelection(String.valueOf(count).length());
                break;
            case R.id.iv_add:
                countEdit.setText("" + ++count);
                countEdit.setSelection(String.valueOf(count).length());
                break;
            case R.id.order_left_button:
                finish();
                break;
            case R.id.order_right_button:
                // count is 0 only while the field is empty, so the user is asked to enter a number
                // of coupons instead of sending a request.
                if (count == 0) {
                    showShortToast("请输入验券张数");
                } else {
                    consumeCoupon();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coupons_consume_dialog);
    }
}
