/*
 * Lets the merchant lower an order's price either by a fixed amount or by a discount on a 0–10
 * scale, keeping both fields and the shown income in step. onInitViews takes the order id from the
 * "id" or "orderId" extra and calls loadOrder. loadOrder fetches the detail, fills the header
 * views, sets discountBase to 10, attaches both text watchers and then picks activityPrice from
 * the activity list. Each watcher checks its input in onTextChanged and, only while its own field
 * has focus, recomputes the other field and the income in afterTextChanged. onRightClick sends the
 * last computed amounts through OrderApi.applyDiscount when the income differs from the order's,
 * posts an OrderInfo event and opens the booking detail.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.OrderDetailResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.OrderInfo;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.MoneyFormatter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class OrderEditActivity extends BaseActivity2 {

    private int orderId;
    private OrdersDTO order;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    @ViewInject(R.id.order_number_textview)
    private TextView orderNumberView;

    @ViewInject(R.id.tv_order_time)
    private TextView orderTimeView;

    @ViewInject(R.id.order_price_textview)
    private TextView orderPriceView;

    @ViewInject(R.id.preferential_edit)
    private EditText preferentialEdit;

    @ViewInject(R.id.discount_edit)
    private EditText discountEdit;

    @ViewInject(R.id.order_income_textview)
    private TextView incomeView;

    @ViewInject(R.id.preferential_hint)
    private TextView preferentialHint;

    @ViewInject(R.id.discount_hint)
    private TextView discountHint;

    private BigDecimal actualPrice;  //实际金额

    private BigDecimal discountedPrice;  //优惠后金额

    private BigDecimal preferentialPrice;  //优惠金额;

    /**
     * Set to 10 in loadOrder before bindWatchers runs, so every watcher callback sees it assigned.
     */
    private BigDecimal discountBase;  //折扣基数（10）

    private BigDecimal discountValue;  //折扣

    /**
     * Null until loadOrder has scanned the activity list; the watchers add it back onto the order
     * income whenever they show an income.
     */
    private BigDecimal activityPrice;  //活动金额

    /**
     * The EditText must sit in a FrameLayout, because its layout params are cast to
     * FrameLayout.LayoutParams. The width resets to MATCH_PARENT, and once the text has two or
     * more characters it shrinks to the measured text width plus 10 px.
     */
    private void adjustWidth(EditText editText){
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)editText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        TextPaint pFont = editText.getPaint();
        if(editText.getText().toString().length() > 1){
            layoutParams.width = (int) pFont.measureText(editText.getText().toString())+10;
        }
        editText.setLayoutParams(layoutParams);
    }

    /**
     * Applies three corrections in turn, and each one writes back with setText, which runs the
     * field's watcher again. More than two digits after the dot are cut, so "12.345" becomes
     * "12.34". A lone "." becomes "0." with the caret after the dot. A leading 0 followed by
     * anything but "." collapses the text to "0", so "05" becomes "0".
     */
    private void limitDecimals(EditText editText, CharSequence s){
        if(s.toString().contains(".") && (s.length()-1-s.toString().indexOf(".")) > 2){
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            editText.setText(s);
            editText.setSelection(s.length());
        }
        if(s.toString().trim().substring(0).equals(".")){
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        if(s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            editText.setText(s.subSequence(0, 1));
            editText.setSelection(1);
        }
    }

    /**
     * Only a string of at most one character is tested against the digit pattern; any longer
     * string returns true without a check. So "7" passes, while a lone "." or "-" fails and makes
     * the watchers clear both fields.
     */
    private boolean isDigitsOnly(String s) {
        if (s.length() > 1) return true;
        return s.matches("[0-9]*");
    }

    /**
     * Time of the last out-of-range amount warning. The discount watcher shows its own warning
     * only when more than 1000 ms have passed since then, and afterwards sets this back to 0 so
     * later warnings are not held back.
     */
    long lastWarningTime;

    private void loadOrder() {

        OrderApi.getOrderDetail(this, orderId, new ResultCallback<OrderDetailResult>() {
            @Override
            public void accept(OrderDetailResult result, int tag) {
                if (result.isOK()) {
                    order = result.data;
                    orderNumberView.setText(order.getCode());
                    if(order.getCreateTime()!=null){
                        orderTimeView.setText(dateFormat.format(order.getCreateTime()));
                    }
                    orderPriceView.setText(MoneyFormatter.format(order.getActualPrice()));
                    incomeView.setText("¥ " + MoneyFormatter.format(order.getOrderIncome()));
                    discountBase = new BigDecimal(10);
                    bindWatchers();
                    if(!CollectionUtils.isEmpty(order.getActivityList())) {
                        // Keeps the price of the first activity of type "300" whose price is above
                        // zero, then stops; every other entry sets activityPrice to ZERO. So types
                        // "100" and then "300" at 5 end with 5, while a list with no positive
                        // "300" entry ends with ZERO.
                        for (int i = 0; i < order.getActivityList().size(); i++) {
                            if (order.getActivityList().get(i).getActivityType().equals("300")){
                                if (order.getActivityList().get(i).getActivityPrice().compareTo(BigDecimal.ZERO) == 1){
                                    activityPrice=order.getActivityList().get(i).getActivityPrice();
                                    preferentialEdit.setText(MoneyFormatter.format(order.getActivityList().get(i).getActivityPrice()));
                                    break;
                                }else{
                                    activityPrice = BigDecimal.ZERO;
                                }
                            }else {
                                activityPrice = BigDecimal.ZERO;
                            }
                        }
                    }else{
                        activityPrice = BigDecimal.ZERO;
                    }
                } else {
                    showShortToast(result.msg);
                }
            }
        }, this);
    }

    private void bindWatchers() {
        //优惠金额监听
        preferentialEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty amount must parse and lie between 0 and the shown order price, or
                // both fields are cleared. An empty amount clears both fields and resets the
                // income to order income plus activityPrice, so 90 and 5 show as 95.
                if(!TextUtils.isEmpty(s)) {
                    if (!isDigitsOnly(s.toString())) {
                        discountEdit.getText().clear();
                        preferentialEdit.getText().clear();
                        return;
                    }
                    BigDecimal pFlag = new BigDecimal(s.toString());
                    // The price is parsed back from the text that MoneyFormatter.format wrote at
                    // load, so that text has to be a plain decimal number.
                    actualPrice = new BigDecimal(orderPriceView.getText().toString().trim());
                    if (pFlag.compareTo(BigDecimal.ZERO) == -1 || pFlag.compareTo(actualPrice) == 1) {
                        showShortToast("请输入0-" + String.valueOf(actualPrice));
                        lastWarningTime = System.currentTimeMillis();
                        limitDecimals(preferentialEdit, MoneyFormatter.format(actualPrice));
                        discountEdit.getText().clear();
                        preferentialEdit.getText().clear();
                        return;
                    }
                    preferentialHint.setVisibility(View.GONE);
                }else {
                    discountEdit.getText().clear();
                    preferentialEdit.getText().clear();
                    incomeView.setText(MoneyFormatter.format(order.getOrderIncome().add(activityPrice)));
                    preferentialHint.setVisibility(View.VISIBLE);
                }
                limitDecimals(preferentialEdit, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When this field lacks focus, as when the discount watcher writes into it, only
                // the hint is toggled; this keeps the two watchers from feeding each other.
                adjustWidth(preferentialEdit);
                if(!preferentialEdit.isFocused()){
                    if(!TextUtils.isEmpty(preferentialEdit.getText())){
                        preferentialHint.setVisibility(View.GONE);
                    }else {
                        preferentialHint.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!TextUtils.isEmpty(preferentialEdit.getText())&&orderPriceView.getText().toString().trim().length()>0){
                        //加减金额
                        actualPrice = new BigDecimal(orderPriceView.getText().toString().trim());
                        if(actualPrice.equals(BigDecimal.ZERO)){
                            return;
                        }
                        // The shown income becomes order income minus this amount plus
                        // activityPrice, so 90 − 15 + 0 gives 75.
                        preferentialPrice = new BigDecimal(preferentialEdit.getText().toString().trim());
                        discountedPrice = actualPrice.subtract(preferentialPrice);
                        //计算折扣
                        MathContext mc2 = new MathContext(5, RoundingMode.HALF_DOWN);
                        // With price 100 and amount 15, 85 / 100 gives 0.85, kept at two decimals
                        // with ROUND_DOWN, and times 10 gives 8.50. An amount of 33.33 gives
                        // 0.6667, which is cut to 0.66 and shown as 6.60, so the discount always
                        // rounds down to a tenth. The result is written into the discount field,
                        // which lacks focus, so its watcher only updates its hint.
                        discountValue = discountedPrice.divide(actualPrice, mc2).setScale(2,
                                BigDecimal.ROUND_DOWN).multiply(discountBase);
                        //实际收入
                        incomeView.setText(MoneyFormatter.format(order.getOrderIncome().subtract(preferentialPrice).add(activityPrice)));
                        //显示折扣
                        discountEdit.setText(MoneyFormatter.formatDiscount(discountValue));
                        preferentialHint.setVisibility(View.GONE);
                    }else {
                        preferentialHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //折扣监听
        discountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts a discount from 0 to 10 inclusive; anything else clears both fields. Its
                // warning is held back within 1000 ms of the last amount warning. Empty input
                // resets the income just as the amount watcher does.
                if(!TextUtils.isEmpty(s)) {
                    if(!isDigitsOnly(s.toString())){
                        discountEdit.getText().clear();
                        preferentialEdit.getText().clear();
                        return;
                    }
                    BigDecimal dFlag = new BigDecimal(s.toString());
                    actualPrice = new BigDecimal(orderPriceView.getText().toString().trim());
                    if (dFlag.compareTo(BigDecimal.ZERO) == -1 || dFlag.compareTo(discountBase) == 1 ) {
                        if ((System.currentTimeMillis() - lastWarningTime) > 1000)  {
                            showShortToast("请输入0-10以内折扣");
                            lastWarningTime = 0; //reset
                        }
                        discountEdit.getText().clear();
                        preferentialEdit.getText().clear();
                        return;
                    }
                    preferentialHint.setVisibility(View.GONE);
                }else {
                    discountEdit.getText().clear();
                    preferentialEdit.getText().clear();
                    incomeView.setText(MoneyFormatter.format(order.getOrderIncome().add(activityPrice)));
                    preferentialHint.setVisibility(View.VISIBLE);
                }
                limitDecimals(discountEdit, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                adjustWidth(discountEdit);
                if(!discountEdit.isFocused()){
                    if(!TextUtils.isEmpty(discountEdit.getText())){
                        discountHint.setVisibility(View.GONE);
                    }else {
                        discountHint.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!TextUtils.isEmpty(discountEdit.getText())&&orderPriceView.getText().toString().trim().length()>0){
                        //加减金额
                        actualPrice = new BigDecimal(orderPriceView.getText().toString().trim());
                        //计算优惠金额
                        discountValue = new BigDecimal(discountEdit.getText().toString().trim());
                        // Dividing by 10 always terminates, so no MathContext is needed. Price 100
                        // at 8.5 gives 100 × 0.85 = 85.00 and an amount of 15.00. Writing that
                        // amount into the unfocused preferential field runs only its range check
                        // and hint update.
                        discountedPrice = actualPrice.multiply(discountValue.divide(discountBase));
                        preferentialPrice = actualPrice.subtract(discountedPrice);
                        //实际收入
                        incomeView.setText(MoneyFormatter.format(order.getOrderIncome().subtract(preferentialPrice).add(activityPrice)));
                        preferentialEdit.setText(MoneyFormatter.format(preferentialPrice));
                        discountHint.setVisibility(View.GONE);
                    }else {
                        discountHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ViewUtils.inject(this);

        setTitleText("编辑订单");
        setRightText("完成", Color.WHITE);

        // The id comes from the int extra "id" first, and from "orderId" only when that gave less
        // than 1. A value of 0 or less closes the screen before any request is made.
        orderId = getIntent().getIntExtra("id", 0);
        if (orderId < 1 && getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getInt("orderId", 0);
        }
        if (orderId <= 0) {
            showShortToast("订单信息有误");
            finish();
            return;
        }
        loadOrder();
    }

    @Override
    protected void onRightClick() {
        // Nothing is sent until loadOrder has stored an order.
        if (order == null) {
            return;
        }
        String income = incomeView.getText().toString().trim();
        // The income view holds "¥ " only as set at load, and the values the watchers write have
        // no prefix. So the prefix is removed only when present, before parsing.
        if(income.startsWith("¥ ")){
            income = income.replace("¥ ", "");
        }
        // An income equal to the order's income, compared by value with compareTo, counts as
        // unedited and sends nothing.
        if(order.getOrderIncome().compareTo(new BigDecimal(income)) == 0){
            showShortToast("订单未编辑");
        }else {
            // Sends the fields from the last recalculation. discountValue is on the 0–10 scale, so
            // multiplying by discountBase sends 8.5 as 85.
            OrderApi.applyDiscount(this, order.getId(), preferentialPrice, discountValue.multiply(discountBase), discountedPrice, new ResultCallback<OrderDetailResult>() {
                @Override
                public void accept(OrderDetailResult result, int tag) {
                    if (result.isOK()) {
                        showShortToast("订单编辑成功");
                        // The event code is 9 when the order's payWay is above zero, and 8
                        // otherwise.
                        if(order.getPayWay() > 0){
                            EventBus.getDefault().post(new OrderInfo(9,0,0,null));
                        }else {
                            EventBus.getDefault().post(new OrderInfo(8,0,0,null));
                        }
                        BookOrderDetailActivity.start(OrderEditActivity.this, orderId);
                        finish();
                    } else {
                        showShortToast(result.msg);
                    }
                }
            });
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit);
    }
}
