/*
 * Binds order cards for takeout orders (TOOrder), filling the same OrderListAdapter hooks as the
 * other order adapter. These cover a header with the third-party order id and state, the customer
 * call row, the goods list, the cancel time, a footer with remark, cancel reason and delivery
 * state, and the action buttons. Buttons are wired by an OrderActionManager, which reports accept
 * and reject results back through OrderActionListener. Each result shows a toast with its message,
 * and a successful one posts a CountHolder with the order id on EventBus.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.event.CountHolder;
import com.solririo.merchant.fragment.OrderListFragment3;
import com.solririo.merchant.mgr.OrderActionManager;
import com.solririo.merchant.pojo.TOOrder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TakeoutOrderAdapter extends OrderListAdapter implements OrderActionManager.OrderActionListener {
    OrderActionManager orderManager;
    public TakeoutOrderAdapter(Context context, OrderListFragment3 fragment) {
        super(context, fragment);
        // Passing this adapter as the listener routes the manager's results to onOrderAccepted and
        // onOrderRejected.
        orderManager = new OrderActionManager(context,this);
    }

    private String getDeliveryStateText(int deliveryState) {
        String takeoutStateTxt = "";
        // Delivery states 100 to 103 map to fixed labels; any other value yields an empty string,
        // which clears the label.
        switch (deliveryState) {
            case 100:
                takeoutStateTxt = "待取货";
                break;
            case 101:
                takeoutStateTxt = "已取货";
                break;
            case 102:
                takeoutStateTxt = "已送达";
                break;
            case 103:
                takeoutStateTxt = "取货中";
            default:
                break;
        }
        return takeoutStateTxt;
    }

    protected void bindHeader(BaseViewHolder holder, final TOOrder order) {
        // The header shows the third-party order id rather than the internal id.
        holder.setText(R.id.tv_order_code, "订单编号:" + order.getThirdOrderId());
        bindOrderTime(holder, order.getCreateTime());;
        // State text is set by the static OrderActionManager.bindStateView instead of the base
        // class's bindOrderState.
        OrderActionManager.bindStateView((TextView) holder.findView(R.id.tv_order_state), order.getState());
    }

    @Override
    protected void bindDetail(BaseViewHolder holder, Object data) {
        bindActionButtons(holder,(TOOrder)data);
    }
    
    protected void bindUserInfo(BaseViewHolder holder, final TOOrder order) {
        // Takeout cards show the call row and hide the booking block, the reverse of the booking
        // card.
        holder.setVisible(R.id.ll_user_call, true);
        holder.setVisible(R.id.ll_prebook_user_info, false);
        holder.setText(R.id.tv_user_name, order.getLinkMan());
        // The whole call row is the tap target, and it passes the order's phone list to
        // callCustomer.
        holder.setOnClickListener(R.id.ll_user_call, new View.OnClickListener() {
            public void onClick(View v) {
                callCustomer(order.getPhoneList());
            }
        });
    }

    @Override
    protected void bindRefund(BaseViewHolder holder, Object data) {
        bindFooter(holder,(TOOrder)data);
    }

    @Override
    public void onOrderAccepted(TOOrder order, int position, BaseResult result) {
        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
        if(result.isOK()){
            // A null order posts -1 as the id, so the event is still sent after a successful
            // accept.
            EventBus.getDefault().post(new CountHolder(order==null?-1:order.getId()));

        }
    }

    protected void bindRefundTime(BaseViewHolder holder, TOOrder order) {

        // The cancel time serves as the refund time and is shown only for refundable states that
        // also have one.
        if (OrderActionManager.isRefundableState(order.getState()) && order.getCancleTime() != null) {
            // 待退款订单显示时间
            holder.setVisible(R.id.ll_refund_time_divider, true);
            holder.setVisible(R.id.ll_refund_time_container, true);
            holder.setText(R.id.tv_refund_time, dateFormat.format(order.getCancleTime()));
        } else {
            holder.setVisible(R.id.ll_refund_time_divider, false);
            holder.setVisible(R.id.ll_refund_time_container, false);
        }
    }

    @Override
    protected void bindItems(BaseViewHolder holder, Object data) {
        bindGoodsList(holder,(TOOrder)data);
    }

    protected void bindGoodsList(BaseViewHolder holder, TOOrder order) {
        LinearLayout food_container = (LinearLayout) holder.findView(R.id.ll_order_food_container);
        final List<TOOrder.TOOrderGood> foodList = order.getTakeoutOrderGoods();
        // Cards are recycled, so goods rows from an earlier order are cleared before new ones are
        // added.
        if (food_container.getChildCount() != 0) {
            food_container.removeAllViews();
        }
        int goodsCount = 0;
        for (int i = 0; i < foodList.size(); i++) {
            // The total counts every item's quantity, including the items hidden behind the
            // more-goods label.
            goodsCount = goodsCount + foodList.get(i).getGoodsCount();
            // With six goods or fewer all get rows; with more, only the first five do. For
            // example, 7 goods give rows 0 to 4 and a visible tv_more_food.
            if (i < 5 || foodList.size() <= 6) {
                if (i < 6) {
                    View v = LayoutInflater.from(context).inflate(R.layout.item_order_list_food, null);
                    TextView food_name = (TextView) v.findViewById(R.id.order_list_food_name);
                    TextView norms_tv = (TextView) v.findViewById(R.id.order_list_food_norm);
                    TextView food_number = (TextView) v.findViewById(R.id.order_list_food_number);
                    TextView mItemPrice = (TextView) v.findViewById(R.id.order_list_food_price);
                    mItemPrice.setVisibility(View.GONE);
                    food_name.setText(foodList.get(i).getGoodsName());
                    if (foodList.get(i).getNormsName() != null && !"".equals(foodList.get(i).getNormsName())) {
                        norms_tv.setText("(" + foodList.get(i).getNormsName() + ")");
                    }
                    food_number.setText("x" + foodList.get(i).getGoodsCount());
                    food_container.addView(v);
                }
            }
        }
        holder.setVisible(R.id.tv_more_food, foodList.size() > 6);
        bindFoodSummary(holder,goodsCount,order.getActualPrice());
    }

    @Override
    protected void bindPayment(BaseViewHolder holder, Object data) {
        bindRefundTime(holder,(TOOrder)data);
    }

    protected void bindFooter(BaseViewHolder holder, TOOrder order) {
        // Both rows are hidden first so a recycled card never keeps them from an earlier order;
        // bindRefundInfo may then show them again.
        holder.setVisible(R.id.ll_remark,false);
        holder.setVisible(R.id.ll_takeout_refund, false);
        if(OrderActionManager.isRefundableState(order.getState())){
            bindRefundInfo(holder,order);
        }
        // The remark is bound only when there is no cancel reason; when a reason exists, the
        // remark row keeps the visibility bindRefundInfo gave it, or stays hidden.
        if(TextUtils.isEmpty(order.getCancleReason())){
            bindRemark(holder,order.getMemo());
        }
    }

    @Override
    protected void bindAddress(BaseViewHolder holder, Object data) {
        bindUserInfo(holder,(TOOrder)data);
    }

    protected void bindRefundInfo(BaseViewHolder holder, TOOrder order) {
        // Each row shows only when its text is non-empty, and the footer block shows when either
        // the cancel reason or the memo is non-empty.
        holder.setVisible(R.id.ll_remark, !TextUtils.isEmpty(order.getMemo()));
        holder.setVisible(R.id.ll_takeout_refund, !TextUtils.isEmpty(order.getCancleReason()));
        holder.setVisible(R.id.ll_footer_deliver, !TextUtils.isEmpty(order.getCancleReason()) || !TextUtils.isEmpty(order.getMemo()));
        holder.setText(R.id.tv_refund, order.getCancleReason());
        holder.setText(R.id.tv_takeout_state, getDeliveryStateText(order.getDeliveryState()));
    }

    @Override
    protected void bindTop(BaseViewHolder holder, Object data) {
        bindHeader(holder,(TOOrder)data);
    }

    @Override
    public void onOrderRejected(TOOrder order, int position, BaseResult result) {
        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
        if(result.isOK()){
            // As with an accept, a successful reject posts the order id, or -1 for a null order.
            EventBus.getDefault().post(new CountHolder(order==null?-1:order.getId()));

        }
    }

    protected void bindActionButtons(BaseViewHolder holder, TOOrder data) {
        List<View> views = new ArrayList<>();
        // The divider and the button container are handed over with both buttons, leaving
        // OrderActionManager to set them up from this order's data.
        views.add(holder.findView(R.id.v_btns_devide));
        views.add(holder.findView(R.id.ll_btn_container));
        orderManager.bindButtons(data,(Button)holder.findView(R.id.btn_left),(Button)holder.findView(R.id.btn_right),views);
    }

}
