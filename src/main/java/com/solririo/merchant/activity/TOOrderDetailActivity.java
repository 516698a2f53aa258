/*
 * Shows one takeout order in detail. loadDetail requests the order, and on success bindOrder
 * stores it in the order field and fills every section from it: info, logs, goods, fees,
 * discounts, summary, remark, refund, courier, customer and action buttons. An OrderActionManager
 * is created on each bind and drives the two action buttons. Its accept and reject callbacks
 * rebind the page with the returned order and post a CountHolder event. The goods list folds when
 * there are more than six items, and the expanded flag toggles it.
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
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.TakeoutOrderRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TOOrderResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.CountHolder;
import com.solririo.merchant.mgr.OrderActionManager;
import com.solririo.merchant.pojo.TOOrder;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TOOrderDetailActivity extends OrderDetailBaseActivity implements OrderActionManager.OrderActionListener {
    /**
     * Created anew in every bindOrder call, with this activity as both context and listener, so
     * bindButtons must run after that assignment.
     */
    private OrderActionManager orderManager;

    /**
     * The order every bind helper reads; it is only set inside bindOrder, so no helper may run
     * before the first bind.
     */
    private TOOrder order;
    /**
     * Whether the full goods list is shown. The expand row's click handler flips it, and it
     * survives rebinds of a new order.
     */
    private boolean expanded;

    /**
     * Clears and rebuilds all goods rows on each call, so the expand toggle or a rebind never
     * duplicates rows. With more than six goods and folded, only indices 0 to 4 get rows: 8 goods
     * show 5 rows folded and 8 expanded, while exactly 6 goods always show all 6 because the
     * cutoff needs size above 6.
     */
    @SuppressLint("InflateParams")
    private void renderGoods() {
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_order_food_container);
        List<TOOrder.TOOrderGood> goods = order.getTakeoutOrderGoods();
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
        View itemView;
        TextView name, number, price, norm;

        int gCount = 0;
        for (int i = 0; i < goods.size(); i++) {
            gCount = gCount + goods.get(i).getGoodsCount();
            // 未展开且超过6个商品时只显示前5个
            if (!expanded && i >= 5 && goods.size() > 6) {
                continue;
            }

            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied; the SuppressLint on the method silences that lint warning.
            itemView = LayoutInflater.from(self).inflate(R.layout.item_order_list_food, null);
            name = (TextView) itemView.findViewById(R.id.order_list_food_name);
            norm = (TextView) itemView.findViewById(R.id.order_list_food_norm);
            number = (TextView) itemView.findViewById(R.id.order_list_food_number);
            price = (TextView) itemView.findViewById(R.id.order_list_food_price);
            name.setMaxEms(12);
            name.setText(goods.get(i).getGoodsName());
            // The norm view is written only for a non-empty norm name; otherwise it keeps the text
            // from the layout.
            if (goods.get(i).getNormsName() != null && !"".equals(goods.get(i).getNormsName())) {
                norm.setText("(" + goods.get(i).getNormsName() + ")");
            }

            number.setText("x" + goods.get(i).getGoodsCount());
            price.setText("¥" + MoneyFormatter.format(goods.get(i).getActualPrice()));
            price.setVisibility(View.VISIBLE);
            container.addView(itemView);
        }
        // Runs after the rows are rebuilt so the expand row's label and arrow match the current
        // expanded value.
        updateExpandButton();
    }

    /**
     * Uses the same six-item threshold as renderGoods to hide the row. Otherwise it sets the label
     * and the arrow rotation (0 folded, 180 expanded) and assigns a click listener that flips
     * expanded and calls renderGoods, which calls back here.
     */
    private void updateExpandButton() {
        if (order.getTakeoutOrderGoods().size() <= 6) {
            findViewById(R.id.rl_expand).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_expand).setVisibility(View.VISIBLE);
            ImageView ivIcon = (ImageView) findViewById(R.id.iv_expand);
            if (!expanded) {
                ivIcon.setRotation(0);
                setTextById(R.id.tv_expand, "点击展开");
            } else {
                setTextById(R.id.tv_expand, "点击收起");
                ivIcon.setRotation(180);
            }
            findViewById(R.id.ll_expand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    renderGoods();
                }
            });
        }
    }

    /**
     * Puts the order id under the extra_data key; TOOrderSearchActivity passes the third-party
     * order id here.
     */
    public static void start(Context context, String orderId) {
        Intent starter = new Intent(context, TOOrderDetailActivity.class);
        starter.putExtra("extra_data", orderId);
        context.startActivity(starter);
    }

    /**
     * Hands the order, the left and right buttons and the button container to orderManager, which
     * must already exist; bindOrder creates it before calling here.
     */
    protected void bindButtons() {
        ArrayList<View> views = new ArrayList<>();
        views.add(findViewById(R.id.ll_buttons_container));
        orderManager.bindButtons(order,
                (Button) findViewById(R.id.btn_left),
                (Button) findViewById(R.id.btn_right),
                views);

    }

    /**
     * Replaces the order and redraws every section, both after loading and after an accept or
     * reject result. The order and orderManager are assigned before any helper reads them. An
     * exception thrown by any helper reaches the catch, which toasts and closes the screen instead
     * of leaving a half-filled page.
     */
    protected void bindOrder(TOOrder order) {
        try {
            this.order = order;
            orderManager = new OrderActionManager(this, this);
            updateCancelTime();

            bindOrderInfo();
            bindOrderLogs();
            renderGoods();
            bindFees();
            bindActivities();
            bindFoodSummary();
            bindRemark();
            bindRefund();

            bindCourier();
            bindUserInfo();
            bindButtons();

        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("订单数据有误");
            finish();
        }
    }

    /**
     * Always toasts the server message. On success it rebinds with the returned order when there
     * is one, then posts a CountHolder carrying that order's id, or -1 when no order came back.
     */
    @Override
    public void onOrderAccepted(TOOrder result, int consumingTime, BaseResult response) {
        Toast.makeText(self, response.getMsg(), Toast.LENGTH_SHORT).show();
        if (response.isOK()) {
            if (result != null) {
                bindOrder(result);
            }
            EventBus.getDefault().post(new CountHolder(result == null ? -1 : result.getId()));
        }
    }

    /**
     * Same flow as onOrderAccepted for a rejection: toast, rebind on success when an order is
     * returned, then post CountHolder with the id or -1.
     */
    @Override
    public void onOrderRejected(TOOrder orderResult, int consumingTime, BaseResult response) {
        Toast.makeText(self, response.getMsg(), Toast.LENGTH_SHORT).show();
        if (response.isOK()) {
            if (orderResult != null) {
                bindOrder(orderResult);
            }
            EventBus.getDefault().post(new CountHolder(orderResult == null ? -1 : orderResult.getId()));
        }
    }

    /**
     * Returns an empty string for null. Past times, and times 48 hours or more ahead, use MM-dd
     * HH:mm. Within the next 48 hours, a matching day of month gives the today label. Otherwise,
     * under 24 hours ahead gives the tomorrow label, and 24 to 48 hours falls back to MM-dd HH:mm.
     * Example: now Monday 22:00, target Tuesday 09:00 is 11 hours ahead on another day of month,
     * so it gets the tomorrow label with Tuesday.
     */
    protected String formatOrderTime(Date time) {
        if (time == null) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        String timeStr = "";
        Calendar target = Calendar.getInstance();
        target.setTime(time);

        long delta = target.getTimeInMillis() - now.getTimeInMillis();

        // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms (48 hours), which fits in an int.
        if (delta < 0 || delta >= 2 * 24 * 60 * 60 * 1000) {
            timeStr = new SimpleDateFormat("MM-dd HH:mm").format(time);
        } else {
            if (now.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
                // The weekday label is spliced into the pattern. Its characters are not ASCII
                // letters, so SimpleDateFormat copies them as literal text and only HH and mm are
                // replaced.
                timeStr = "今天（" + formatWeekday(target.get(Calendar.DAY_OF_WEEK)) + "）HH:mm";
                timeStr = new SimpleDateFormat(timeStr).format(time);
            } else if (delta < 24 * 60 * 60 * 1000L) {
                timeStr = "明天（" + formatWeekday(target.get(Calendar.DAY_OF_WEEK)) + "）HH:mm";
                timeStr = new SimpleDateFormat(timeStr).format(time);
            } else {
                timeStr = new SimpleDateFormat("MM-dd HH:mm").format(time);
            }
        }
        return timeStr;
    }

    /**
     * Maps a Calendar DAY_OF_WEEK constant to its Chinese weekday label; any other value gives an
     * empty string.
     */
    protected String formatWeekday(int weekday) {
        String str = "";
        switch (weekday) {
            case Calendar.MONDAY:
                str = "周一";
                break;
            case Calendar.SUNDAY:
                str = "周日";
                break;
            case Calendar.SATURDAY:
                str = "周六";
                break;
            case Calendar.FRIDAY:
                str = "周五";
                break;
            case Calendar.THURSDAY:
                str = "周四";
                break;
            case Calendar.WEDNESDAY:
                str = "周三";
                break;
            case Calendar.TUESDAY:
                str = "周二";
                break;
        }
        return str;
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    /**
     * Shows the loading indicator and requests the order for extraOrderId. The callback passes the
     * status to onStateChanged before checking isOK, so the base class sees failures too; on
     * success it reveals bodyView and binds, otherwise it toasts the message.
     */
    @Override
    protected void loadDetail() {
        LoadingHelper.showLoading(this);
        TakeoutOrderRequests.completeThirdPartyOrder(this, extraOrderId, new ResultCallback<TOOrderResult>() {
            @Override
            public void accept(TOOrderResult orderResult, int consumingTime) {
                onStateChanged(orderResult.getStatus());

                if (orderResult.isOK()) {
                    bodyView.setVisibility(View.VISIBLE);
                    bindOrder(orderResult.getData());
                } else {
                    showShortToast(orderResult.getMsg());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChanged(CountHolder holder) {
    }

    /**
     * Shows the cancel time as the refund time only while the state is refundable; otherwise it
     * passes null, so a rebind after a state change clears a stale time.
     */
    protected void updateCancelTime() {
        if (OrderActionManager.isRefundableState(order.getState())) {
            setRefundTime(order.getCancleTime());
        } else {
            setRefundTime((Date) null);
        }
    }

    protected void bindOrderInfo() {
        setTextById(R.id.tv_order_code, "订单编号:" + order.getThirdOrderId());
        setOrderTime(order.getCreateTime());
        TextView tvState = (TextView) findViewById(R.id.tv_order_state);
        OrderActionManager.bindStateView(tvState, order.getState());
    }

    /**
     * Hides the v_order_logs view and the prebook user block; tapping the log label still opens
     * OrderFollowPopupActivity.
     */
    protected void bindOrderLogs() {
        findViewById(R.id.v_order_logs).setVisibility(View.GONE);
        findViewById(R.id.ll_prebook_user_info).setVisibility(View.GONE);
        findViewById(R.id.tv_order_logs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFollowPopupActivity.start(TOOrderDetailActivity.this);
            }
        });
    }

    protected void bindFees() {
        setTextById(R.id.tv_packing_fee, "¥" + MoneyFormatter.format(order.getPackageFee()));
        setTextById(R.id.tv_dispatch_fee, "¥" + MoneyFormatter.format(order.getDeliverFee()));
    }

    /**
     * Shows the discount section only when the order has activities, rebuilding the rows each
     * time. Each row shows the name and the absolute amount after a minus sign, so an amountAbs of
     * 3 shows as -¥ followed by the formatted 3.
     */
    protected void bindActivities() {
        if (CollectionUtils.isEmpty(order.getTakeoutOrderActivity())) {
            findViewById(R.id.ll_order_activity).setVisibility(View.GONE);
            findViewById(R.id.v_act_dlivder).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_order_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.v_act_dlivder).setVisibility(View.VISIBLE);

            LinearLayout container = (LinearLayout) findViewById(R.id.ll_order_activity);
            List<TOOrder.TOOrderAct> acts = order.getTakeoutOrderActivity();
            if (container.getChildCount() != 0) {
                container.removeAllViews();
            }
            View itemView;
            TextView name, cent;
            for (int i = 0; i < acts.size(); i++) {
                itemView = LayoutInflater.from(self).inflate(R.layout.item_order_detail_act, null);
                itemView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                cent = (TextView) itemView.findViewById(R.id.tv_value);
                name.setMaxEms(12);
                name.setText(acts.get(i).getName());
                cent.setText("-¥" + MoneyFormatter.format(acts.get(i).getAmountAbs()));
                container.addView(itemView);
            }
        }
    }

    /**
     * Counts units, not lines: lines of 2 and 3 units give 5, and an empty list gives 0.
     */
    protected void bindFoodSummary() {
        int gCount = 0;
        if (!CollectionUtils.isEmpty(order.getTakeoutOrderGoods())) {
            for (int i = 0; i < order.getTakeoutOrderGoods().size(); i++) {
                gCount = gCount + order.getTakeoutOrderGoods().get(i).getGoodsCount();
            }
        }
        setTextById(R.id.tv_food_count, "共" + gCount + "件商品，本单收入");
        setTextById(R.id.tv_food_money, "¥" + MoneyFormatter.format(order.getActualPrice()));
    }

    /**
     * The remark block appears only for a non-empty memo.
     */
    protected void bindRemark() {
        if (!TextUtils.isEmpty(order.getMemo())) {
            findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
            setTextById(R.id.tv_remark_title, "备注");
            setTextById(R.id.tv_remakr_desc, order.getMemo());
        } else {
            findViewById(R.id.ll_remark).setVisibility(View.GONE);
        }
    }

    /**
     * The refund block appears only for a non-empty cancel reason.
     */
    protected void bindRefund() {
        if (!TextUtils.isEmpty(order.getCancleReason())) {
            findViewById(R.id.ll_refund).setVisibility(View.VISIBLE);
            setTextById(R.id.tv_refund_title, "退款理由");
            setTextById(R.id.tv_refund_desc, order.getCancleReason());
        } else {
            findViewById(R.id.ll_refund).setVisibility(View.GONE);
        }
    }

    /**
     * Visibility depends only on the delivery phone, so with no phone the block hides even when a
     * courier name is set.
     */
    protected void bindCourier() {
        if (TextUtils.isEmpty(order.getDeliverPhone())) {
            findViewById(R.id.ll_courier_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_courier_container).setVisibility(View.VISIBLE);
            setTextById(R.id.tv_provider_name, order.getCourierPlatform());
            setTextById(R.id.tv_courier_name, order.getDeliverName());
            setTextById(R.id.tv_courier_phone, order.getDeliverPhone());
            findViewById(R.id.tv_courier_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(order.getDeliverPhone());
                }
            });
        }

    }

    protected void bindUserInfo() {
        setTextById(R.id.tv_user_name, order.getLinkMan());
        setTextById(R.id.tv_user_addr, order.getDeliveryAddress());

        // 送达时间，如果外卖没有送达时间，则传空字符串
        setTextById(R.id.tv_user_time, formatOrderTime(order.getDeliverTime()));

        // Dials using getPhoneList rather than a single phone field.
        findViewById(R.id.ll_contract_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(order.getPhoneList());
            }
        });
    }
}
