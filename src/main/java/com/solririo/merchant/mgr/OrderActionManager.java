/*
 * Wires the two action buttons of a takeout order to server calls and receipt printing, and maps
 * order state codes to a label, a color and a button type. bindButtons sets each button's text and
 * visibility by state and attaches click listeners. Those listeners read the order's state again
 * on every click. Server replies go to the OrderActionListener given at construction.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.TakeoutOrderRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TOOrderResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.TOOrder;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.dialog.OrderConfirmDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.print.OrderPrinter;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;

import java.util.List;

public class OrderActionManager {
    private Context context;
    /**
     * May be null; the server callbacks skip notification in that case.
     */
    private OrderActionListener listener;
    public OrderActionManager(Context context, OrderActionListener listener){
        this.context=context;
        this.listener=listener;
    }

    /**
     * Inner class, so it uses the manager's context. States other than 101 and 107 do nothing, and
     * bindButtons hides this button for those states.
     */
    class RejectClickListener implements View.OnClickListener{
        private TOOrder order;

        public RejectClickListener(TOOrder order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            // The state is read at click time, so a change to the held order object changes which
            // action runs.
            switch (order.getState()) {
                case 101: {
                    // The third argument is 0 here and 1 for state 107.
                    OrderConfirmDialog.showForOrder(context, order, 0,false);
                    break;
                }
                case 107: {
                    OrderConfirmDialog.showForOrder(context, order, 1, false);
                    break;
                }
            }
        }
    }
    class ConfirmClickListener implements View.OnClickListener{
        private TOOrder order;

        public ConfirmClickListener(TOOrder order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            // Uses the same branches as bindButtons, so the right button's label matches the
            // action as long as the state has not changed since binding.
            switch (order.getState()) {
                case 101: {
                    updateOrderState(order, 1);
                    break;
                }
                case 107: {
                    // Sends action 1 with an empty note; refundOrder asks for confirmation first.
                    refundOrder(order, 1, "");
                    break;
                }
                default: {
                    // Any other state, including an unknown code, prints a receipt.
                    printOrder(order);
                    break;
                }
            }
        }
    }

    // 设置订单状态文字和颜色，返回按钮类型
    public static int bindStateView(TextView textView, int state) {
        String txt = "";
        // Returned to the caller: 3 for state 109, 1 for state 110, and 0 for every other state.
        int buttonType = 0;
        // Gray is the default; only states 100 to 102, 107 and 110 override it.
        int colorN = R.color.font_7c7c7c;
        switch (state) {
            case 100:
            case 101:
                txt = "待接单";
                colorN = R.color.color_1c69d4;
                break;
            case 102:
                txt="待取货";
                colorN = R.color.color_1c69d4;
                break;
            case 106:
                txt="已完成";
                break;
            case 107:
                txt="待退款";
                colorN = R.color.main_red;
                buttonType = 0;
                break;
            case 108:
                txt="已退款";
                break;
            case 109:
                txt="已拒绝";
                buttonType = 3;
                break;
            case 110:
                txt="拒绝退款";
                colorN = R.color.main_red;
                buttonType = 1;
                break;
            // Codes 103 to 105 and any unknown code get the same label as 106.
            default: {
                txt = "已完成";
                buttonType = 0;
                break;
            }
        }
        textView.setText(txt);
        // colorN is a resource id resolved through the application resources; for example, state
        // 110 gives main_red and returns 1.
        textView.setTextColor(BasicApplication.getInstance().getResources().getColor(colorN));
        return buttonType;
    }
    public static boolean isRefundableState(int state) {
        return 107 == state || 108==state || 110==state;
    }

    protected void printOrder(TOOrder order)
    {
        // Printing needs a connected Bluetooth printer; otherwise a short toast appears and
        // nothing is printed.
        if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
            OrderPrinter.getInstance(context).autoPrintOrder(order);
        }else {
            Toast.makeText(context, "蓝牙打印机已断开,请重新连接", Toast.LENGTH_SHORT).show();
        }
        // The statistics event is recorded whether or not printing happened.
        StatisticsUtils.trackPage(listener, "就坐扫码点菜订单列表打印小票");
    }

    protected void updateOrderState(final TOOrder order, final int state) {
        LoadingHelper.showLoading(context);
        // The id is sent as a string, with an empty remark and the requested state (1 from the
        // accept button).
        TakeoutOrderRequests.remarkTakeoutOrder(context, order.getId() + "", "", state, new ResultCallback<TOOrderResult>() {
            @Override
            public void accept(TOOrderResult result, int tag) {
                // The listener gets every reply, successful or not, along with the requested
                // state; the receipt prints only when the result is OK.
                if (listener != null)
                    listener.onOrderAccepted(result.getData(), state, result);
                if (result.isOK()) {
                    printOrder(order);
                }
            }
        });
    }

    /**
     * Action 1 shows a confirmation dialog and then sends an empty note, ignoring note. Any other
     * action sends note right away. Both paths report to onOrderRejected with the action.
     */
    protected void refundOrder(final TOOrder order, final int action, String note) {
        if (action == 1) {
            DialogHelper.showConfirmDialog(context, "是否确认退款给用户，一旦确认无法撤销", "", "确认", new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm(DialogInterface dialog, View v) {
                    dialog.dismiss();
                    LoadingHelper.showLoading(context);
                    TakeoutOrderRequests.confirmTakeoutOrder(context, order.getId(), "", action, new ResultCallback<TOOrderResult>() {
                        @Override
                        public void accept(TOOrderResult result, int tag) {
                            if (listener != null)
                                listener.onOrderRejected(result.getData(), action, result);
                        }
                    });
                }
            }, null);
        } else {
            LoadingHelper.showLoading(context);
            TakeoutOrderRequests.confirmTakeoutOrder(context, order.getId(), note, action, new ResultCallback<TOOrderResult>() {
                @Override
                public void accept(TOOrderResult result, int tag) {
                    if (listener != null)
                        listener.onOrderRejected(result.getData(), action, result);
                }
            });
        }
    }

    public void bindButtons(TOOrder order, Button leftButton, Button rightButton, List<View> customButtons) {
        leftButton.setOnClickListener(new RejectClickListener(order));
        rightButton.setOnClickListener(new ConfirmClickListener(order));
        // Reset first because the default branch may have disabled this button for an earlier
        // order.
        rightButton.setEnabled(true);
        switch (order.getState()) {
            case 101:{
                leftButton.setText("拒绝");
                rightButton.setText("接单");
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);

                break;
            }
            case 107:{
                leftButton.setText("拒绝");
                rightButton.setText("同意");
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("打印小票");
                // Enabled only if a printer is connected at bind time; a printer connected later
                // needs another bind before this button is enabled.
                rightButton.setEnabled(BluetoothPrinterManager.getInstance().isAnyConnected());
                break;
            }
        }
        // Extra views are only ever made visible here, never hidden.
        if (!CollectionUtils.isEmpty(customButtons)) {
            for (int i = 0; i < customButtons.size(); i++) {
                customButtons.get(i).setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Both callbacks receive the order taken from the reply's data, the requested state or action,
     * and the raw result.
     */
    public  interface OrderActionListener {
        public void onOrderAccepted(TOOrder order, int state, BaseResult result);
        public void onOrderRejected(TOOrder order, int state, BaseResult result);
    }

}
