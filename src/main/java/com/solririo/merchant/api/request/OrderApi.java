/*
 * Builds one background request per order operation: auto-handling settings, pending and
 * historical order lists, order details, accept, refuse, refund, shop deduction and batch
 * submission. Every method creates a BaseRequestTask typed with the result class it expects and
 * attaches the caller's ResultCallback, sometimes with a RetryListener. It then calls execute with
 * a "url" pair naming the endpoint, followed by the form pairs in a fixed order. cancelOrder and
 * rejectOrder only dispatch, picking one of two other methods by a purpose code. Nothing is stored
 * between calls.
 */
package com.solririo.merchant.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.OrderDetailResult;
import com.solririo.merchant.api.result.OrderHomeResult;
import com.solririo.merchant.api.result.OrderListResult;
import com.solririo.merchant.api.result.OrderUntreatedListResult;
import com.solririo.merchant.api.result.UnteadMsgCountResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.util.LoadingHelper;

import java.math.BigDecimal;

import org.apache.http.message.BasicNameValuePair;

public class OrderApi {
    /**
     * type picks the form key: 0 sends "taking", 1 sends "refund" and 2 sends "noBusinessAuto",
     * each with val as decimal text. Example: type 1 with val 0 sends refund=0. For any other type
     * execute is never called, so no request goes out.
     */
    public static void setAutoConfig(Context context, int type, int val, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult
                .class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.autoTakingOrRefundUrl);
        task.setCallback(callback);

        if(type==0) {
            task.execute(nvpUrl, new BasicNameValuePair("taking", val+""));
        }
        else if(type==1){
            task.execute(nvpUrl, new BasicNameValuePair("refund", val+""));

        }
        else if(type==2){
            task.execute(nvpUrl, new BasicNameValuePair("noBusinessAuto", val+""));
        }
    }

    /**
     * Parameters fill differently named keys: limit is sent as "state", size as "limit", and
     * "size" is fixed at 10. Example: limit 0 and size 20 send state=0, limit=20, size=10.
     */
    public static void getUntreatedOrders(Context context, int limit, int size, ResultCallback<OrderUntreatedListResult> callback, RetryLayoutView.RetryListener retryListener, boolean underUI) {
        BaseRequestTask<OrderUntreatedListResult> task = new BaseRequestTask<>(context, OrderUntreatedListResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonListPendingOrderUrl);
        BasicNameValuePair nvpLimit = new BasicNameValuePair("state", "" + limit);
        BasicNameValuePair nvpSize = new BasicNameValuePair("limit", "" + size);
        BasicNameValuePair bk = new BasicNameValuePair("size", "10");
        task.setRetryListener(retryListener);
        // When underUI is true the one-argument setCallback is used, and when it is false the
        // overload with a null second argument is used, the same split getOrderList makes on
        // context_locked.
        if(underUI) {
            task.setCallback(callback);
        }
        else {
            task.setCallback(callback, null);
        }

        task.execute(nvpUrl, nvpLimit, nvpSize,bk);
    }

    public static void getUnreadMsgCount(Context context,int type,ResultCallback<UnteadMsgCountResult> callback) {
        BaseRequestTask<UnteadMsgCountResult> task = new BaseRequestTask<>(context, UnteadMsgCountResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonUnteadOrderCountUrl);
        BasicNameValuePair nvpLimit = new BasicNameValuePair("type", "" + type);

        task.setCallback(callback);

        task.execute(nvpUrl,nvpLimit);
    }

    public static void getOrderDetail(Context context,int id,ResultCallback<OrderDetailResult> callback,RetryLayoutView.RetryListener retryListener) {
        BaseRequestTask<OrderDetailResult> task = new BaseRequestTask<>(context, OrderDetailResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonOrderDetailUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", "" + id);

        task.setRetryListener(retryListener);
        task.setCallback(callback);

        task.execute(nvpUrl,nvpId);
    }

    /**
     * purpose 1 accepts the order and ignores reason, while any other purpose refuses it with the
     * reason. The int id is boxed to Integer, so the called methods never receive null from this
     * path.
     */
    public static void cancelOrder(Context context, int id, String reason, int purpose, ResultCallback<BaseResult> callback) {
        if (purpose == 1) {
            acceptOrder(context, id, callback);
        }
        else {
            cancelOrderWithReason(context, id, reason, callback);
        }
    }

    /**
     * time and key are optional. When either is null or empty its pair stays null instead of being
     * dropped, so execute still gets six positions. For example, an empty key puts null where
     * searchContent would be.
     */
    public static void getOrderList(Context context,String time,int type,String key,int limit,ResultCallback<OrderListResult> callback,RetryLayoutView.RetryListener retryListener,boolean context_locked) {
        BaseRequestTask<OrderListResult> task = new BaseRequestTask<>(context, OrderListResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonListOrdersUrl);
        BasicNameValuePair nvpTime = null;
        if(!TextUtils.isEmpty(time)) {
            nvpTime = new BasicNameValuePair("queryTime", time);
        }
        BasicNameValuePair nvpType = new BasicNameValuePair("queryType", "" + type);
        BasicNameValuePair nvpKey = null;
        if(!TextUtils.isEmpty(key)) {
            nvpKey = new BasicNameValuePair("searchContent", key);
        }
        BasicNameValuePair limit_borderline = new BasicNameValuePair("limit", "" + limit);
        BasicNameValuePair bk = new BasicNameValuePair("size", "10");
        task.setRetryListener(retryListener);
        if(context_locked) {
            task.setCallback(callback);
        }
        else {
            task.setCallback(callback, null);
        }

        task.execute(nvpUrl, nvpTime, nvpType, nvpKey,limit_borderline,bk);
    }

    /**
     * Shows the loading indicator before looking the order up by the entered consume code, and
     * sets no retry listener.
     */
    public static void getOrderByConsumeCode(Context context, ResultCallback<OrderDetailResult> callback ,String consumeCode) {
        LoadingHelper.showLoading(context);
        BaseRequestTask<OrderDetailResult> task = new BaseRequestTask<>(context, OrderDetailResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonOrderConsumeCodeUrl);
        BasicNameValuePair nvpRedeemCode = new BasicNameValuePair("consumeCode", consumeCode);

        task.setCallback(callback);

        task.execute(nvpUrl,nvpRedeemCode);
    }


    /**
     * Sends only the endpoint url, and always attaches the callback through the overload with a
     * null second argument.
     */
    public static void getOrderHome(Context context,RetryLayoutView.RetryListener retryListener,ResultCallback<OrderHomeResult> callback) {
        BaseRequestTask<OrderHomeResult> task = new BaseRequestTask<>(context, OrderHomeResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonOrderIndexUrl);

        task.setCallback(callback,null);
        task.setRetryListener(retryListener);
        task.execute(nvpUrl);
    }

    /**
     * id.toString() throws NullPointerException for a null id passed directly, before execute is
     * reached.
     */
    public static void acceptOrder(Context context, Integer id , ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.acceptOrderUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", id.toString());

        task.setCallback(callback);

        task.execute(nvpUrl, nvpId);
    }

    public static void cancelOrderWithReason(Context context, Integer id ,String reason, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.refuseOrderUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", id.toString());
        BasicNameValuePair nvpReason = new BasicNameValuePair("reason", reason);

        task.setCallback(callback);
        task.execute(nvpUrl, nvpId, nvpReason);
    }


    /**
     * Amounts are sent through BigDecimal.toString, which keeps the scale and can use exponent
     * notation. For example, 12.50 goes out as "12.50", and a value built from "1E+2" goes out as
     * "1E+2". A null argument throws NullPointerException before execute, and the reply is parsed
     * as an order detail.
     */
    public static void applyDiscount(Context context,Integer id,BigDecimal money, BigDecimal discount ,BigDecimal outsidePrice, ResultCallback<OrderDetailResult> callback) {

        BaseRequestTask<OrderDetailResult> task = new BaseRequestTask<>(context, OrderDetailResult.class);

        BasicNameValuePair resetCash = new BasicNameValuePair("url", ApiUrls.addShopDeductionUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", id.toString());
        BasicNameValuePair cost = new BasicNameValuePair("deductionMoney", money.toString());
        BasicNameValuePair discountAmp = new BasicNameValuePair("discount", discount.toString());
        BasicNameValuePair outsideAmp = new BasicNameValuePair("discountedAmount", outsidePrice.toString());
        task.setCallback(callback);
        task.execute(resetCash,nvpId, cost,discountAmp,outsideAmp);
    }

    /**
     * orderIds is sent as one string exactly as the caller formatted it, with no splitting or
     * joining here.
     */
    public static void submitOrderIds(Context context,String orderIds,ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.submitOrderIdsUrl);
        BasicNameValuePair nvpIds = new BasicNameValuePair("orderIds", orderIds);

        task.setCallback(callback, null);
        task.execute(nvpUrl, nvpIds);
    }

    /**
     * Sends the order id given as a string under the same "orderId" key and to the same endpoint
     * that getOrderDetail uses.
     */
    public static void getOrderDetailByNo(Context context,String no,ResultCallback<OrderDetailResult> callback,RetryLayoutView.RetryListener retryListener) {
        BaseRequestTask<OrderDetailResult> task = new BaseRequestTask<>(context, OrderDetailResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.jsonOrderDetailUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", no);

        task.setRetryListener(retryListener);
        task.setCallback(callback);

        task.execute(nvpUrl,nvpId);
    }

    /**
     * purpose 1 calls completeOrder, which posts to the refund endpoint, while any other purpose
     * refuses the refund with the reason. As in cancelOrder, boxing the int id rules out null on
     * this path.
     */
    public static void rejectOrder(Context context, int id, String reason, int purpose, ResultCallback<BaseResult> callback) {
        if (purpose == 1) {
            completeOrder(context, id, callback);
        }
        else {
            rejectOrderWithReason(context, id, reason, callback);
        }
    }

    /**
     * Posts only the order id to the refund endpoint, with no reason field.
     */
    public static void completeOrder(Context context, Integer id , ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.refundOrderUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", id.toString());

        task.setCallback(callback);

        task.execute(nvpUrl, nvpId);
    }

    public static void rejectOrderWithReason(Context context, Integer id ,String reason, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);

        BasicNameValuePair nvpUrl = new BasicNameValuePair("url", ApiUrls.refuseRefundUrl);
        BasicNameValuePair nvpId = new BasicNameValuePair("orderId", id.toString());
        BasicNameValuePair nvpReason = new BasicNameValuePair("reason", reason);

        task.setCallback(callback);
        task.execute(nvpUrl, nvpId, nvpReason);
    }

}
