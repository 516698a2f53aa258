/*
 * Binds coupon-code rows into the item_group_order_list layout, showing the code, deal title, a
 * fixed "券码" type label and the formatted use time. The right button is shown only for coupons
 * whose cancel status is 1. Its clicks go through the adapter's own onClick to the registered
 * OnCouponButtonClickListener, along with the row position.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.pojo.CouponCodesBean;
import com.solririo.merchant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 券码列表适配器
 */
public class CouponCodeAdapter2 extends BaseHolderAdapter<CouponCodesBean> {

    private BaseActivity activity;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public CouponCodeAdapter2(BaseActivity act, List<CouponCodesBean> lstData) {
        super(act, lstData);
        activity = act;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_group_order_list;
    }

    /**
     * Receives the adapter position of the row whose right button was tapped.
     */
    public interface OnCouponButtonClickListener {
        void onButtonClick(int position);
    }

    private OnCouponButtonClickListener listener;

    public void setListener(OnCouponButtonClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void bindItem(BaseViewHolder holder, final CouponCodesBean bean, int position) {
        holder.setText(R.id.tv_order_code, bean.getCouponCode());
        holder.setText(R.id.tv_group_name, bean.getDealTitle());
        holder.setText(R.id.tv_type, "券码");
        holder.setText(R.id.tv_consume_time, "消费时间: " + DateUtils.formatTime(bean.getCouponUseTime()));

        View btnActionLeft = holder.getView(R.id.order_right_button);

        // The adapter itself is the click listener, and the position rides in the view tag so
        // onClick can tell rows apart; the tag is rewritten on every bind so it follows the
        // current position.
        btnActionLeft.setOnClickListener(this);
        btnActionLeft.setTag(position);
        if (bean.getCouponCancelStatus() == 1) {
            btnActionLeft.setVisibility(View.VISIBLE);
        } else {
            btnActionLeft.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.order_right_button:
                // The tag set in bindItem is read back as text and parsed to the position; with no
                // listener set, the tap does nothing, and clicks on other views fall through to
                // the base adapter.
                int position = Integer.parseInt(view.getTag().toString());

                if (listener != null) {
                    listener.onButtonClick(position);
                }

                break;
            default:
                super.onClick(view);
                break;
        }

    }
}
