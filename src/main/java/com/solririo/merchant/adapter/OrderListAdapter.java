/*
 * Base adapter for order list rows. bindItem fills each row by calling six abstract hooks in a
 * fixed order: top, address, items, payment, refund, detail. Each order type implements these
 * hooks. The protected helpers format shared parts for the hooks to call: the state label, the
 * item count and income, the order time, and the remark or refund reason. callCustomer dials the
 * first number in a comma-separated string and records a statistics event under the host
 * fragment's tag. Every row uses the item_order_list layout.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.fragment.OrderListFragment2;
import com.solririo.merchant.mgr.OrderManager;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.MoneyFormatter;
import com.solririo.merchant.util.StatisticsUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单列表
 */
public abstract class OrderListAdapter<T> extends BaseHolderAdapter<T> {

    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    private LayoutInflater inflater;

    /**
     * Stored as a BaseFragment; getFragmentTag and the statistics call in callCustomer read it.
     */
    protected BaseFragment host;

    public OrderListAdapter(Context context, OrderListFragment2 host) {
        super(context);
        this.host = host;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_order_list;
    }

    protected String getFragmentTag() {
        return host.getTag();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * 顶部绑定
     */
    protected abstract void bindTop(BaseViewHolder holder, T order);

    /**
     * 订单状态
     */
    protected void bindOrderState(BaseViewHolder holder, int orderState) {
        TextView tvState = (TextView) holder.getView(R.id.tv_order_state);
        // The text and style for the state code come from OrderManager.
        OrderManager.applyOrderState(tvState, orderState);
    }

    /**
     * 地址绑定
     */
    protected abstract void bindAddress(BaseViewHolder holder, T order);

    /**
     * 商品绑定
     */
    protected abstract void bindItems(BaseViewHolder holder, T order);

    /**
     * 商品总金额绑定
     */
    protected void bindFoodSummary(BaseViewHolder holder, int countNum, BigDecimal fee) {
        holder.setText(R.id.tv_food_count, "共" + countNum + "件商品，本单收入");
        // A null fee is shown as zero, so the line always carries an amount.
        holder.setText(R.id.tv_food_money, "¥" + MoneyFormatter.format(fee == null ? BigDecimal.ZERO : fee));
    }

    /**
     * 支付信息绑定
     */
    protected abstract void bindPayment(BaseViewHolder holder, T order);

    /**
     * 退款
     */
    protected abstract void bindRefund(BaseViewHolder holder, T order);

    /**
     * 下单时间
     */
    protected void bindOrderTime(BaseViewHolder holder, Date time) {
        // A missing time shows dashes in place of a formatted date.
        if (time == null) {
            holder.setText(R.id.tv_order_time, "下单时间:---");
        } else {
            holder.setText(R.id.tv_order_time, "下单时间:" + dateFormat.format(time));
        }
    }

    /**
     * 底部绑定
     */
    protected abstract void bindDetail(BaseViewHolder holder, T order);

    protected void bindRefundReason(BaseViewHolder holder, String reason) {
        // The refund reason and the remark share one block. The takeout refund row is always
        // hidden, and the footer and remark rows appear only for non-empty text.
        holder.setVisible(R.id.ll_takeout_refund, false);
        holder.setVisible(R.id.ll_footer_deliver, !TextUtils.isEmpty(reason));
        holder.setVisible(R.id.ll_remark, !TextUtils.isEmpty(reason));
        // Only this title differs from bindRemark.
        holder.setText(R.id.tv_remark_title, "退款理由");
        holder.setText(R.id.tv_remark_desc, reason);
    }

    protected void bindRemark(BaseViewHolder holder, String remark) {
        holder.setVisible(R.id.ll_takeout_refund, false);
        holder.setVisible(R.id.ll_footer_deliver, !TextUtils.isEmpty(remark));
        holder.setVisible(R.id.ll_remark, !TextUtils.isEmpty(remark));
        holder.setText(R.id.tv_remark_title, "备注");
        holder.setText(R.id.tv_remark_desc, remark);
    }

    /**
     * 依次绑定订单各部分
     */
    @Override
    public void bindItem(BaseViewHolder holder, T item, int position) {
        bindTop(holder, item); // 头部
        bindAddress(holder, item); // 地址
        bindItems(holder, item); // 商品列表
        bindPayment(holder, item); // 支付信息
        bindRefund(holder, item); // 退款
        bindDetail(holder, item); // 底部
    }

    protected void callCustomer(String tels) {
        if (!TextUtils.isEmpty(tels)) {
            // Only the first number is dialed, so "111,222" dials "111". A string made only of
            // commas, such as ",", splits to an empty array and also reaches the not-found toast.
            String[] telArray = tels.split(",");
            if (telArray.length > 0) {
                ListViewUtils.callPhone(context, telArray[0]);
            } else {
                Toast.makeText(context, "未找到联系电话", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "未找到联系电话", Toast.LENGTH_SHORT).show();
        }
        // The statistics event is recorded whether or not a number was found. It is named by the
        // fragment tag plus the contact-customer suffix.
        StatisticsUtils.trackPage(host, getFragmentTag() + "联系客户");
    }

}
