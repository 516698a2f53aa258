/*
 * Binds order cards for ordinary orders described by OrdersDTO, filling the OrderListAdapter
 * hooks. bindTop fills the header, bindAddress the booking contact, bindItems the goods list,
 * bindPayment the refund time, bindRefund the remark or refund reason, and bindDetail the action
 * buttons. Each hook casts its data to OrdersDTO. Buttons are handed to an OrderManager, which
 * reports accept and refund results back through OrderOpListener. Each result shows a toast with
 * its message, and a successful result is posted on EventBus as an OrderInfo.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.event.OrderInfo;
import com.solririo.merchant.fragment.OrderListFragment;
import com.solririo.merchant.mgr.OrderManager;
import com.solririo.merchant.pojo.dto.OrderGoodsDTO;
import com.solririo.merchant.pojo.dto.OrdersDTO;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter extends OrderListAdapter implements OrderManager.OrderOpListener {


    private OrderManager ordersManager;

    public OrdersAdapter(Context context, OrderListFragment fragment) {
        super(context, fragment);
        // Passing this adapter as the listener routes the results OrderManager reports to
        // onAcceptResult and onRefundResult.
        ordersManager = new OrderManager(context, this);
    }

    protected void bindHeader(BaseViewHolder holder, OrdersDTO dto) {
        holder.setText(R.id.tv_order_code, "订单编号:" + dto.getCode());
        bindOrderTime(holder, dto.getCreateTime());
        // The state is unboxed with intValue, so it must not be null here.
        bindOrderState(holder, dto.getState().intValue());
    }
    @Override
    protected void bindDetail(BaseViewHolder holder, Object data) {
        bindActionButtons(holder,(OrdersDTO)data);
    }

    protected void bindPrebookInfo(BaseViewHolder holder, OrdersDTO order) {
        // The call row and the booking block are toggled as a pair, and this card shows the
        // booking block.
        holder.setVisible(R.id.ll_user_call, false);
        holder.setVisible(R.id.ll_prebook_user_info, true);
        holder.setText(R.id.tv_prebook_user_name, order.getLinkMan());
        holder.setText(R.id.tv_prebook_user_tel, order.getLinkMobile());
        // Without a schedule time the booking time shows "---"; otherwise the text comes from
        // getStayFullTime, not from the schedule time itself.
        if (order.getScheduleTime() != null) {
            holder.setText(R.id.tv_prebook_time, order.getStayFullTime());
        } else {
            holder.setText(R.id.tv_prebook_time, "---");
        }

        // A count of zero or less shows a fixed unknown-count text instead of a number; for
        // example, 3 shows "3人".
        if (order.getPersons() > 0) {
            holder.setText(R.id.tv_prebook_user_num, order.getPersons()+"人");
        } else {
            holder.setText(R.id.tv_prebook_user_num, "我不清楚");
        }

        holder.setOnClickListener(R.id.tv_prebook_user_tel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomer(order.getLinkMobile());
            }
        });
    }
    @Override
    protected void bindRefund(BaseViewHolder holder, Object data) {
        bindRemarkOrRefund(holder,(OrdersDTO)data);
    }

    @Override
    public void onAcceptResult(OrdersDTO suborder, int position, BaseResult result) {
        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
        if(result.isOK()){
            // A null order becomes a new empty OrdersDTO so the event can still be built.
            if(suborder == null){
                suborder = new OrdersDTO();
            }
            EventBus.getDefault().post(new OrderInfo(1,suborder.getId(),110,suborder));
        }
    }

    @Override
    public void onRefundResult(OrdersDTO dto, int position, BaseResult result) {
        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
        if(result.isOK()){
            if(dto == null){
                dto = new OrdersDTO();
            }
            EventBus.getDefault().post(new OrderInfo(1,dto.getId(),110,dto));
        }
    }

    protected void bindRefundTime(BaseViewHolder holder, OrdersDTO data) {
        // 已退款・待退款订单显示时间
        if (OrderManager.isRefundRelated(data.getState())
                && data.getRefundCreateTime() != null) {
            // The divider and the container are toggled together, so no stray divider stays when
            // the time is hidden.
            holder.setVisible(R.id.ll_refund_time_divider, true);
            holder.setVisible(R.id.ll_refund_time_container, true);
            holder.setText(R.id.tv_refund_time, dateFormat.format(data.getRefundCreateTime()));
        } else {
            holder.setVisible(R.id.ll_refund_time_divider, false);
            holder.setVisible(R.id.ll_refund_time_container, false);
        }
    }

    @Override
    protected void bindItems(BaseViewHolder holder, Object data) {
        bindGoodsList(holder,(OrdersDTO)data);
    }

    protected void bindGoodsList(BaseViewHolder holder, OrdersDTO data) {
        LinearLayout food_container = (LinearLayout) holder.findView(R.id.ll_order_food_container);
        final List<OrderGoodsDTO> foodList = data.getOrderGoodsDTO();
        // Cards are recycled, so goods rows from an earlier order are removed before new ones are
        // added.
        if (food_container.getChildCount() != 0) {
            food_container.removeAllViews();
        }
        int goodsCount = 0;
        // The total adds every item's quantity, including items that get no row.
        for (int i = 0; i < foodList.size(); i++) {
            goodsCount = goodsCount + foodList.get(i).getGoodsCount().intValue();
            // With six goods or fewer every item gets a row; with more, only the first five do and
            // the more-goods label stands for the rest. For example, 8 goods give rows 0 to 4 and
            // a visible tv_more_food, while 6 goods give rows 0 to 5.
            if (i < 5 || foodList.size() <= 6) {
                if (i < 6) {
                    View v = LayoutInflater.from(context).inflate(R.layout.item_order_list_food, null);
                    TextView food_name = (TextView) v.findViewById(R.id.order_list_food_name);
                    TextView norms_tv = (TextView) v.findViewById(R.id.order_list_food_norm);
                    TextView food_number = (TextView) v.findViewById(R.id.order_list_food_number);
                    TextView mItemPrice = (TextView) v.findViewById(R.id.order_list_food_price);
                    mItemPrice.setVisibility(View.GONE);
                    food_name.setText(foodList.get(i).getGoodsName());
                    // Each row is freshly inflated, so setting the norm text only when a norm name
                    // exists leaves no stale text.
                    if (foodList.get(i).getNormsName() != null && !"".equals(foodList.get(i).getNormsName())) {
                        norms_tv.setText("(" + foodList.get(i).getNormsName() + ")");
                    }
                    food_number.setText("x" + foodList.get(i).getGoodsCount());
                    food_container.addView(v);
                }
            }
        }
        holder.setVisible(R.id.tv_more_food, foodList.size() > 6);
        bindFoodSummary(holder,goodsCount,data.getActualPrice());
    }

    @Override
    protected void bindPayment(BaseViewHolder holder, Object data) {
        bindRefundTime(holder,(OrdersDTO)data);
    }

    protected void bindRemarkOrRefund(BaseViewHolder holder, OrdersDTO data) {
        // Refund-related orders show the refund reason in place of the memo.
        if(OrderManager.isRefundRelated(data.getState())){
            bindRefundReason(holder,data.getRefundReason());
        }
        else {
            bindRemark(holder,data.getMemo());
        }
    }

    @Override
    protected void bindAddress(BaseViewHolder holder, Object data) {
        bindPrebookInfo(holder,(OrdersDTO)data);
    }

    protected void bindActionButtons(BaseViewHolder holder, OrdersDTO data) {
        // The divider and the button container are handed over with both buttons, leaving
        // OrderManager to set them up from this order's data.
        List<View> views = new ArrayList<>();
        views.add(holder.findView(R.id.v_btns_devide));
        views.add(holder.findView(R.id.ll_btn_container));
        ordersManager.bindOrderButtons(data,(Button)holder.findView(R.id.btn_left),(Button)holder.findView(R.id.btn_right),views);
    }

    @Override
    protected void bindTop(BaseViewHolder holder, Object data) {
        bindHeader(holder,(OrdersDTO)data);
    }

}
