/*
 * Binds group-buy order rows showing the order id, count, deal title and formatted use time in the
 * item_group_order_list layout. A cancel button appears only when the order's cancel status is 1.
 * Its clicks go through the adapter's onClick, which reads the row position from the button tag
 * and passes it to OnCancelClickListener. An optional OnDataChangedListener is handed the
 * adapter's item list every time getItemCount runs.
 */
package com.solririo.merchant.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.pojo.dto.EOrdersBean;
import com.solririo.merchant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 团购订单列表适配器
 */
public class GroupOrderAdapter extends BaseHolderAdapter<EOrdersBean> {

    private BaseActivity activity;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public GroupOrderAdapter(BaseActivity act, List<EOrdersBean> lstData) {
        super(act, lstData);
        activity = act;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_group_order_list;
    }

    public interface OnDataChangedListener {
        void onDataChanged(List<EOrdersBean> data);
    }

    private OnDataChangedListener dataListener;

    public void setDataListener(OnDataChangedListener listener) {
        dataListener = listener;
    }


    public interface OnCancelClickListener {
        void onCancel(int position);
    }

    private OnCancelClickListener cancelListener;

    public void setCancelListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }


    @Override
    public void bindItem(BaseViewHolder holder, final EOrdersBean bean, int position) {
        holder.setText(R.id.tv_order_code, bean.getEOrderId());
        // The count is joined to an empty string to turn the number into text.
        holder.setText(R.id.tv_group_count, "" + bean.getCount());
        holder.setText(R.id.tv_group_name, bean.getDealTitle());
        holder.setText(R.id.tv_consume_time, "消费时间: " + DateUtils.formatTime(bean.getCouponUseTime()));

        View btnActionLeft = holder.getView(R.id.order_right_button);

        // The adapter handles the click itself and stores the position as the tag, rewritten on
        // each bind so it matches the row currently shown.
        btnActionLeft.setOnClickListener(this);
        btnActionLeft.setTag(position);
        if (bean.getCouponCancelStatus() == 1) {
            btnActionLeft.setVisibility(View.VISIBLE);
        } else {
            btnActionLeft.setVisibility(View.GONE);
        }

    }

    /**
     * The data listener fires whenever the list asks for the item count, which RecyclerView can do
     * many times per layout pass, so the listener runs far more often than the data actually
     * changes.
     */
    @Override
    public int getItemCount() {
        if (dataListener != null) {
            dataListener.onDataChanged(items);
        }
        return super.getItemCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_right_button:
                // The position stored as the tag in bindItem is parsed back; with no cancel
                // listener set, the tap does nothing.
                int position = Integer.parseInt(view.getTag().toString());

                if (cancelListener != null) {
                    cancelListener.onCancel(position);
                }

                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
