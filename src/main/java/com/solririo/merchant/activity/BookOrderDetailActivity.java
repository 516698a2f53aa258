/*
 * Shows the detail screen for a booking order. loadDetail fetches the order by its id. On success,
 * showOrder stores it and runs a fixed series of render steps, each of which fills or hides one
 * section of the shared detail layout. The booking contact block is shown, and the takeout fee,
 * courier and takeout customer sections are always hidden. Order buttons are bound through an
 * OrderManager that is rebuilt on every render. A successful accept or refund posts an OrderInfo
 * event, and the onModifyOrder subscriber answers any such event by reloading the detail.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.OrderDetailResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.MemberMessageHolder;
import com.solririo.merchant.event.OrderInfo;
import com.solririo.merchant.mgr.OrderManager;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.dto.OrderGoodsDTO;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OrderOpListener so that OrderManager reports accept and refund outcomes back through
 * onAcceptResult and onRefundResult.
 */
public class BookOrderDetailActivity extends OrderDetailBaseActivity implements OrderManager.OrderOpListener{

    /**
     * Rebuilt by every showOrder call, so each reload binds a fresh manager to the newly loaded
     * order.
     */
    private OrderManager orderManager;
    /**
     * The order being rendered; every render step reads this field, so showOrder must set it
     * before any of them runs.
     */
    private OrdersDTO order;
    /**
     * Whether the goods list shows every item; it starts false, is flipped by the expand row, and
     * is not reset when the order is reloaded.
     */
    private boolean expanded;

    /**
     * The order is stored and the manager created first because every step below depends on them.
     * Any exception thrown while rendering, such as one from a missing field, ends in the error
     * toast and closes the screen instead of leaving a half-filled page.
     */
    protected void showOrder(OrdersDTO order) {
        try {
            this.order=order;
            orderManager=new OrderManager(this,this);
            showRefundInfo();
            showOrderHeader();
            showPrebookUserInfo();
            renderFoodList();
            hideTakeoutFee();
            showActivities();
            showFoodSummary();
            showRefund();
            showRemark();
            hideCourier();
            hideTakeoutCustomer();
            setupButtons();
        }catch (Exception e){
            e.printStackTrace();
            showToast("订单数据有误");
            finish();
        }
    }

    @Override
    public void onAcceptResult(OrdersDTO order, int id, BaseResult result) {
        // The server message is shown whether or not the call succeeded.
        showToast(result.msg);
        if (result.isOK()){
            // The event is built from the order field and goes to onModifyOrder, which triggers a
            // reload so the new state and buttons appear.
            EventBus.getDefault().post(new OrderInfo(1,this.order.getId(),110,this.order));
        }
    }

    @Override
    public void onRefundResult(OrdersDTO order, int id, BaseResult result) {
        // Same flow as onAcceptResult: show the message, and on success post an OrderInfo that
        // leads to a reload.
        showToast(result.msg);
        if (result.isOK()){
            EventBus.getDefault().post(new OrderInfo(1,this.order.getId(),110,this.order));
        }
    }

    @Override
    protected void loadDetail() {
        // The body is made visible only on a successful result and just before rendering; a
        // failure only shows the server message.
        LoadingHelper.showLoading(this);
        OrderApi.getOrderDetailByNo(this,extraOrderId,new ResultCallback<OrderDetailResult>() {
            @Override
            public void accept(OrderDetailResult data, int id) {
                if (data.isOK()){
                    bodyView.setVisibility(View.VISIBLE);
                    showOrder(data.data);
                } else {
                    showToast(data.getMsg());
                }
            }
        },this);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onModifyOrder(OrderInfo orderInfo){
        // Any non-null OrderInfo triggers a reload of this screen's order, whichever order the
        // event names; delivery on the main thread lets loadDetail touch the UI.
        if (orderInfo!=null){
            loadDetail();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMsgChanged(MemberMessageHolder msgHolder){
        // Reloads on every member message event; the holder's content is not read.
        loadDetail();
    }

    protected void showRefundInfo() {
        // Both outcomes pass the order's refund creation time to setRefundTime.
        if (OrderManager.isRefundPending(order.getState())) {
            setRefundTime(order.getRefundCreateTime());
        }else {
            setRefundTime(order.getRefundCreateTime());
        }
    }

    protected void showOrderHeader() {
        // The order code is shown after a fixed label, and the state text is styled by
        // OrderManager.applyOrderState.
        this.setTextById(R.id.tv_order_code,"订单编号:"+order.getCode());
        setOrderTime(order.getCreateTime());
        TextView tvOrderState=(TextView)findViewById(R.id.tv_order_state);
        OrderManager.applyOrderState(tvOrderState,order.getState());
    }

    protected void showPrebookUserInfo() {
        findViewById(R.id.ll_prebook_user_info).setVisibility(View.VISIBLE);
        // The log entry view is hidden for booking orders while the contact block is shown.
        findViewById(R.id.tv_order_logs).setVisibility(View.GONE);
        setTextById(R.id.tv_prebook_user_name,order.getLinkMan());
        setTextById(R.id.tv_prebook_user_tel,order.getLinkMobile());
        // With no schedule time the whole time row is hidden; otherwise the full stay time string
        // is shown.
        if (order.getScheduleTime()==null){
            findViewById(R.id.ll_prebook_time).setVisibility(View.GONE);
        }else {
            setTextById(R.id.tv_prebook_time,order.getStayFullTime());
        }
        // A person count of zero or less shows a "not sure" text instead of a number.
        if (order.getPersons()>0) {
            setTextById(R.id.tv_prebook_user_num, order.getPersons() + "人");
        }else{
            setTextById(R.id.tv_prebook_user_num, "我不清楚");
        }
        // The listener reads the order field when tapped, so after a reload it dials the number of
        // the latest order.
        findViewById(R.id.tv_prebook_user_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(order.getLinkMobile());
            }
        });
    }

    @SuppressLint("InflateParams")
    private void renderFoodList(){

        LinearLayout layoutFoodContainer=(LinearLayout)findViewById(R.id.ll_order_food_container);
        List<OrderGoodsDTO> foods=order.getOrderGoodsDTO();
        if (layoutFoodContainer.getChildCount()!=0){
            layoutFoodContainer.removeAllViews();
        }
        if(foods!=null&&foods.size()>0){
            layoutFoodContainer.setVisibility(View.VISIBLE);
            for (int i=0;i<foods.size();i++){
                // 超过6项且未展开时只显示前5项
                if (!expanded&&i>=5&&foods.size()>6){
                    continue;
                }
                View view= LayoutInflater.from(context).inflate(R.layout.item_order_list_food, null);
                TextView foodName=(TextView) view.findViewById(R.id.order_list_food_name);
                TextView foodNorm=(TextView) view.findViewById(R.id.order_list_food_norm);
                TextView foodNumber=(TextView) view.findViewById(R.id.order_list_food_number);
                TextView foodPrice=(TextView) view.findViewById(R.id.order_list_food_price);
                foodName.setMaxEms(12);
                foodName.setText(foods.get(i).getGoodsName());
                // The spec text is set only when it is non-null and non-empty; otherwise the row
                // keeps its layout default.
                if (foods.get(i).getNormsName()!=null&&!"".equals(foods.get(i).getNormsName())){
                    foodNorm.setText("("+foods.get(i).getNormsName()+")");
                }
                foodNumber.setText("x"+foods.get(i).getGoodsCount());
                foodPrice.setText("¥"+ MoneyFormatter.format(foods.get(i).getActualPrice()));
                foodPrice.setVisibility(View.VISIBLE);
                layoutFoodContainer.addView(view);
            }
        }else{
            layoutFoodContainer.setVisibility(View.GONE);
        }
        setupExpandButton();
    }

    private void setupExpandButton() {
        // Uses the same threshold as renderFoodList, so the toggle appears only when some rows can
        // actually be hidden.
        if (order.getOrderGoodsDTO()==null||order.getOrderGoodsDTO().size()<=6){
            findViewById(R.id.rl_expand).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.rl_expand).setVisibility(View.VISIBLE);
        ImageView ivArrow=(ImageView)findViewById(R.id.iv_expand);
        // Collapsed shows the arrow at 0 degrees with the expand label; expanded rotates it 180
        // degrees with the collapse label.
        if (!expanded){
            ivArrow.setRotation(0);
            setTextById(R.id.tv_expand,"点击展开");
        }else {
            setTextById(R.id.tv_expand,"点击收起");
            ivArrow.setRotation(180);
        }

        findViewById(R.id.ll_expand).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the flag and re-rendering also reruns this method, which
                        // refreshes the label and arrow for the new state.
                        expanded=!expanded;
                        renderFoodList();
                    }
                }
        );
    }

    protected void hideTakeoutFee() {
        findViewById(R.id.ll_takeout_fee).setVisibility(View.GONE);
    }

    protected void showActivities() {
        boolean isShow = false;
        LinearLayout activityContainer = (LinearLayout) findViewById(R.id.ll_order_activity);
        // An empty or missing activity list hides both the container and its divider, and the
        // coupon is then not shown either.
        if (CollectionUtils.isEmpty(order.getActivityList())) {
            activityContainer.setVisibility(View.GONE);
            findViewById(R.id.v_act_dlivder).setVisibility(View.GONE);
        } else {
            List<Activity> list = order.getActivityList();
            if (activityContainer.getChildCount() > 0) {
                activityContainer.removeAllViews();
            }

            // Types "100", "102" and "104" each add a row with their own ticket icon; "300" and
            // any other type add nothing. A null type throws, and showOrder's catch handles it.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getActivityType().equals("100")) {
                    isShow = true;
                    addPreferentialItem(activityContainer, list.get(i).getActivityContent(), R.drawable.order_icon_ticket02);
                } else if (list.get(i).getActivityType().equals("102")) {
                    isShow = true;
                    addPreferentialItem(activityContainer, list.get(i).getActivityContent(), R.drawable.order_icon_ticket03);
                } else if (list.get(i).getActivityType().equals("104")) {
                    isShow = true;
                    addPreferentialItem(activityContainer, list.get(i).getActivityContent(), R.drawable.order_icon_ticket04);
                } else if (list.get(i).getActivityType().equals("300")) {
                }
            }
            // The coupon row comes after the activity rows and uses its own icon.
            if (order.getCouponDTO() != null) {
                isShow = true;
                addPreferentialItem(activityContainer, order.getCouponDTO().getCouponsContent(), R.drawable.order_icon_ticket01);
            }
            // If no row was added, the container's visibility is left as it was.
            if (isShow) {
                activityContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.v_act_dlivder).setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showFoodSummary() {
        // The count sums goodsCount over all items, including rows hidden while collapsed; for
        // example, counts 2 and 3 show 5. The amount shown is the order's actual price, not a sum
        // of the item prices.
        int count=0;
        if(!CollectionUtils.isEmpty(order.getOrderGoodsDTO())){
            for(int i=0;i<order.getOrderGoodsDTO().size();i++){
                count+=order.getOrderGoodsDTO().get(i).getGoodsCount();
            }
        }
        this.setTextById(R.id.tv_food_count,"共"+count+"件商品，本单收入");
        this.setTextById(R.id.tv_food_money,"¥"+MoneyFormatter.format(order.getActualPrice()));
    }

    protected void showRemark() {
        // The remark block appears only for a non-empty memo.
        if (!TextUtils.isEmpty(order.getMemo())){
            findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
            this.setTextById(R.id.tv_remark_title,"备注");
            this.setTextById(R.id.tv_remakr_desc,order.getMemo());
        }else{
            findViewById(R.id.ll_remark).setVisibility(View.GONE);
        }
    }

    protected void showRefund() {
        // The refund reason appears only when the state counts as refund-related and a reason is
        // present.
        if(OrderManager.isRefundRelated(order.getState())&&!TextUtils.isEmpty(order.getRefundReason())){
            findViewById(R.id.ll_refund).setVisibility(View.VISIBLE);
            this.setTextById(R.id.tv_refund_title,"退款理由");
            this.setTextById(R.id.tv_refund_desc,order.getRefundReason());
        }else{
            findViewById(R.id.ll_refund).setVisibility(View.GONE);
        }
    }

    protected void hideCourier() {
        findViewById(R.id.ll_courier_container).setVisibility(View.GONE);
    }

    protected void hideTakeoutCustomer() {
        findViewById(R.id.ll_takeout_customer_container).setVisibility(View.GONE);
    }

    protected void setupButtons() {
        // The button container is passed as an extra view together with the left and right
        // buttons, for bindOrderButtons to use alongside them.
        ArrayList<View>extraViewList=new ArrayList<>();
        extraViewList.add(findViewById(R.id.ll_buttons_container));
        orderManager.bindOrderButtons(order,(Button)findViewById(R.id.btn_left),(Button)findViewById(R.id.btn_right),extraViewList);
    }

    /**
     * Appends one icon-and-text row; showActivities clears the container before the first call, so
     * rows never pile up across reloads.
     */
    private void addPreferentialItem(LinearLayout layout, String activityStr, int resId) {
        View view = View.inflate(this, R.layout.item_order_preferential, null);
        ImageView icon = (ImageView) view.findViewById(R.id.activity_icon);
        TextView content = (TextView) view.findViewById(R.id.activity_content);
        icon.setImageResource(resId);
        content.setText(activityStr);
        layout.addView(view);
    }

    public static void start(Context context,int orderId){
        Intent starter=new Intent(context,BookOrderDetailActivity.class);
        // The order id is stored as a string under "extra_data".
        starter.putExtra("extra_data",""+orderId);
        context.startActivity(starter);
    }

    public static void startAsNewTask(Context context, int orderId){
        Intent starter=new Intent(context,BookOrderDetailActivity.class);
        starter.putExtra("extra_data",""+orderId);
        // The new-task flag allows the screen to be started from a context that is not an
        // activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
