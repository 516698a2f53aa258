/*
 * Maps order state codes to a status label, a text colour and a button mode, and sets up the two
 * action buttons of an order row to match those same codes. A click reads the order's state at
 * that moment and does one of these things: accept or reject the order, agree to or refuse a
 * refund, call the customer, or print a receipt over Bluetooth. Network actions first show a
 * loading indicator and then pass the raw response to the OrderOpListener given at construction.
 * Labels come from the state at bind time, while actions use the state at click time, so the two
 * match only while the order's state stays the same.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.dialog.OrderConfirmDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.util.ToastUtils;
import com.solririo.merchant.print.OrderPrinter;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;

import java.util.List;

/**
 * 订单管理器
 */
public class OrderManager {

    /**
     * Used for toasts, dialogs, the loading indicator, phone calls and API requests, and handed to
     * OrderPrinter, so it must stay valid while requests are in flight.
     */
    private Context context;
    /**
     * May be null; every result callback checks it before forwarding a response.
     */
    private OrderOpListener listener;

    public OrderManager(Context context, OrderOpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both callbacks get the original order, the flag that was sent and the server response,
     * whether it succeeded or failed; the implementer decides what to do with failures.
     */
    public interface OrderOpListener{
        void onAcceptResult(OrdersDTO order, int accept, BaseResult response);
        void onRefundResult(OrdersDTO order, int refund, BaseResult response);
    }

    /**
     * Returns a button mode for the state: 0 pending acceptance, 1 awaiting consumption or refund
     * refused, 2 refund pending, 3 completed, 4 refunded, 5 unpaid. An unknown state gets empty
     * text, the grey colour and mode 0. For example, 119 gets the refund-refused label in main red
     * and returns 1, the same mode as 103.
     */
    public static int applyOrderState(TextView textView, int orderState){
        String text = "";
        // The initial colour resource is kept only by states 101 to 104; every other branch,
        // default included, replaces it.
        int id = R.color.color_1c69d4, buttonState = 0;
        switch (orderState){
            case 101:
            case 102:
                text = "待接单";
                buttonState = 0;
                break;
            case 103:
            case 104:
                text = "待消费";
                buttonState = 1;
                break;
            case 105:
            case 108:
            case 112:
                text = "已完成";
                buttonState = 3;
                id = R.color.font_7c7c7c;
                break;
            case 100:
                text = "未支付";
                buttonState = 5;
                id = R.color.font_7c7c7c;
                break;
            case 109:
                text = "待退款";
                buttonState = 2;
                id = R.color.main_red;
                break;
            case 107:
            case 110:
            case 111:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
                text = "已退款";
                buttonState = 4;
                id = R.color.font_7c7c7c;
                break;
            case 119:
                text = "拒绝退款";
                buttonState = 1;
                id = R.color.main_red;
                break;
            default:
                id = R.color.font_7c7c7c;
                break;
        }
        textView.setText(text);
        // Colours are resolved through the application singleton's resources, not through the
        // TextView's own context.
        textView.setTextColor(BasicApplication.getInstance().getResources().getColor(id));
        return buttonState;
    }

    /**
     * Only state 109 counts as a refund still waiting for a decision.
     */
    public static boolean isRefundPending(int orderState){
        return 109 == orderState;
    }

    /**
     * Covers 107, 109, 110, 111, 113 and 119; states 114 to 118 are not included, although
     * applyOrderState labels them as refunded.
     */
    public static boolean isRefundRelated(int orderState){
        return  (109 == orderState)
                || (110 == orderState)
                || (111 == orderState)
                || (113 == orderState)
                || (119 == orderState)
                || (107 == orderState);
    }

    /**
     * 打印订单
     */
    protected void printOrder(OrdersDTO order) {
        // Nothing is printed without a connected printer; the user gets a toast instead, and the
        // statistics call below runs in both cases.
        if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
            OrderPrinter.getInstance(context).autoPrintDineInOrder(order);
        } else {
            Toast.makeText(context, "蓝牙打印机已断开,请重新连接", Toast.LENGTH_SHORT).show();
        }

        StatisticsUtils.trackPage(listener, "就坐扫码点菜订单列表打印小票");
    }

    /**
     * 接单或者拒绝
     */
    protected void acceptOrder(final OrdersDTO order, final int accept) {
        LoadingHelper.showLoading(context);
        // Sends the order id, an empty reason and the accept flag; the callback gets the response
        // whether the request succeeded or not.
        OrderApi.cancelOrder(context, order.getId(), "", accept, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult response, int page) {
                // The listener sees every response before auto-print is considered, failures
                // included.
                if (listener != null) {
                    listener.onAcceptResult(order, accept, response);
                }

                // Auto-print happens only when the order was accepted (flag 1), the server
                // answered OK and the auto-print setting is above zero. This check's own
                // connection test shows a different toast from the one printOrder would show.
                if (1 == accept && response.isOK() && ShopPrefs.getInstance().isAutoPrint() > 0) {
                    if (!BluetoothPrinterManager.getInstance().isAnyConnected()) {
                        ToastUtils.getInstance().show("请先连接打印机");
                    } else {
                        printOrder(order);
                    }
                }
            }
        });
    }

    /**
     * New listeners are attached on every bind, so a recycled row view always acts on the order it
     * currently shows. The accept button is re-enabled first because some branches disable it;
     * states 101, 102 and 109 rely on that reset. The views in buttons are shown or hidden as a
     * group, and they are hidden only for state 119.
     */
    public void bindOrderButtons(OrdersDTO order, Button cancelButton, Button acceptButton, List<View> buttons){
        // 绑定监听器
        cancelButton.setOnClickListener(new FirstButtonListener(order));
        acceptButton.setOnClickListener(new SecondButtonListener(order));
        acceptButton.setEnabled(true);

        // 读取订单的状态并改变按钮状态和显示文本
        boolean visible = true;
        // Java matches case labels by value, not by position, so 109 and 119 still reach their own
        // branches even though they come after default; every code that isn't listed falls into
        // the print-only layout.
        switch (order.getState()){
            case 101:// 需要接单
            case 102:
                cancelButton.setText("拒绝");
                cancelButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
                acceptButton.setText("接单");
                break;
            case 103:
            case 104:// 需要订单消费
                cancelButton.setText("联系客户");
                acceptButton.setText("打印小票");
                cancelButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
                // Enabled only if a printer is connected at bind time; a printer connected later
                // takes effect only after the row is bound again.
                acceptButton.setEnabled(BluetoothPrinterManager.getInstance().isAnyConnected());
                break;
            case 105:// 订单完成
            case 108:
            case 112:
                cancelButton.setVisibility(View.GONE);
                acceptButton.setVisibility(View.VISIBLE);
                acceptButton.setText("打印小票");
                acceptButton.setEnabled(BluetoothPrinterManager.getInstance().isAnyConnected());
                break;
            case 100:// 未支付
            case 107:
            case 110:
            case 111:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            default:
                cancelButton.setVisibility(View.GONE);
                acceptButton.setVisibility(View.VISIBLE);
                acceptButton.setText("打印小票");
                acceptButton.setEnabled(BluetoothPrinterManager.getInstance().isAnyConnected());
                break;
            case 109:// 退款申请中
                cancelButton.setText("拒绝");
                acceptButton.setText("同意");
                cancelButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
                break;
            // Refund refused: both buttons and every extra view are hidden.
            case 119:
                cancelButton.setVisibility(View.GONE);
                acceptButton.setVisibility(View.GONE);
                visible = false;
                break;
        }

        // 如果有辅助视图改变他们可见性
        if(!CollectionUtils.isEmpty(buttons)){
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** 主要按钮点击监听器 */
    class FirstButtonListener implements View.OnClickListener{

        /**
         * Captured at bind time; its state is read again on every click.
         */
        private OrdersDTO order;

        public FirstButtonListener(OrdersDTO order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // Left button: 101/102 opens the confirm dialog for rejecting the order, 103/104/119
            // calls the customer, 109 opens the confirm dialog for refusing the refund, and every
            // other state does nothing.
            switch (order.getState()){
                case 101:// 需要接单
                case 102:
                    // 拒绝接单
                    OrderConfirmDialog.showForDto(context, order, 0, false);
                    break;
                case 103:
                case 104:// 需要订单消费
                case 119:// 拒绝退款订单
                    // 联系顾客
                    callCustomer(order);
                    break;
                case 109:// 退款申请中
                    // 拒绝退款
                    OrderConfirmDialog.showForDto(context, order, 1, false);
                    break;
                case 100:// 未支付
                case 105:// 订单完成
                case 107:
                case 108:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                default:
                    break;
            }
        }
    }

    /**
     * Right-button click handler: 101/102 accepts the order, 109 agrees to the refund, and every
     * other state prints a receipt.
     */
    class SecondButtonListener implements View.OnClickListener{

        private OrdersDTO order;

        public SecondButtonListener(OrdersDTO order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            switch (order.getState()){
                case 101:// 需要接单
                case 102:
                    // 接单并打印小票
                    acceptOrder(order, 1);
                    break;
                case 103:
                case 104:// 需要订单消费
                case 119:// 拒绝退款订单
                    // 打印小票
                    printOrder(order);
                    break;
                case 109:// 退款申请中
                    // 同意退款
                    refundOrder(order, 1);
                    break;
                case 100:// 未支付
                case 105:// 订单完成
                case 107:
                case 108:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                default:
                    // 打印小票
                    printOrder(order);
                    break;
            }
        }
    }

    /*
     * -------------------------------------------- 订单功能操作
     * ---------------------------------------------------------
     */

    /**
     * 通话联系顾客
     */
    protected void callCustomer(OrdersDTO order) {
        // A null or empty number shows a toast instead of dialling; the tracking call runs either
        // way.
        if (order.getLinkMobile() != null && !order.getLinkMobile().equals(""))
            ListViewUtils.callPhone(context, order.getLinkMobile());
        else
            Toast.makeText(context, "未找到客户联系电话", Toast.LENGTH_SHORT).show();

        StatisticsUtils.trackPage(listener, "联系客户");
    }

    /**
     * 订单退款处理
     */
    protected void refundOrder(final OrdersDTO order, final int refund) {
        // Only flag 1 (agree) asks for confirmation first; the request goes out when the user
        // confirms, and the dialog's second callback is null. Any other flag sends the request at
        // once. Both paths send the flag to rejectOrder and forward the response to the listener
        // unchanged.
        if (1 == refund) { // 确认退款时先二次确认
            DialogHelper.showConfirmDialog(context, "是否确认退款给用户，一旦确认无法撤销", "", "确认", new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm(DialogInterface dialog, View v) {
                    // The dialog is dismissed before the loading indicator appears, so the two are
                    // never on screen together.
                    dialog.dismiss();
                    LoadingHelper.showLoading(context);
                    OrderApi.rejectOrder(context, order.getId(), "", refund, new ResultCallback<BaseResult>() {
                        @Override
                        public void accept(BaseResult response, int page) {
                            if (listener != null)
                                listener.onRefundResult(order, refund, response);
                        }
                    });
                }
            }, null);
        } else { // 拒绝退款时直接请求
            LoadingHelper.showLoading(context);
            OrderApi.rejectOrder(context, order.getId(), "", refund, new ResultCallback<BaseResult>() {
                @Override
                public void accept(BaseResult response, int page) {
                    if (listener != null)
                        listener.onRefundResult(order, refund, response);
                }
            });
        }
    }
}
