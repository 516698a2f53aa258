/*
 * Builds the server requests for takeout orders: listing and searching orders, confirming or
 * rejecting orders and refund requests, and completing a third-party order. Each method creates a
 * BaseRequestTask for its result class, sets the callback with null, and calls execute with a
 * "url" pair from ApiUrls followed by the request pairs. Some pairs are optional. When one is
 * absent, it is passed to execute as null rather than dropped from the argument list. Two methods
 * choose between two endpoints, depending on whether an isReject flag equals 1.
 */
package com.solririo.merchant.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.TOOrderListResult;
import com.solririo.merchant.api.result.TOOrderResult;
import com.solririo.merchant.api.result.TOOrderSearchListResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.ui.RetryLayoutView;

import org.apache.http.message.BasicNameValuePair;

public class TakeoutOrderRequests {
    /**
     * 查询全部外卖订单
     *
     * @param context  上下文
     * @param orderType 订单状态
     * @param state    未使用
     * @param queryTime      查询时间，为空时查询全部
     * @param size     作为limit参数传入
     * @param callback 回调
     */
    public static void queryTakeoutOrders(Context context, int orderType, int state,String queryTime, int size,
                                          RetryLayoutView.RetryListener retryListener,
                                          ResultCallback<TOOrderListResult> callback) {
        BaseRequestTask<TOOrderListResult> queryTask = new BaseRequestTask<>(context, TOOrderListResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.listTakeOutOrderUrl);
        BasicNameValuePair orderTypeParam = new BasicNameValuePair("orderType", "" + orderType);
        // Exactly one of these two pairs is built below; the other stays null and is still passed
        // to execute.
        BasicNameValuePair lastNumberParam =null;
        BasicNameValuePair isLast =null;
        // A non-empty queryTime is sent as "queryTime"; a null or empty one sends "isAll" = "1"
        // instead, e.g. "" gives isAll=1 and no queryTime pair.
        if(!TextUtils.isEmpty(queryTime))
        {
            lastNumberParam = new BasicNameValuePair("queryTime", ""+queryTime);
        }else{
            isLast= new BasicNameValuePair("isAll", "" + 1);
        }
        // The size argument goes out as "limit", while the "size" pair is fixed at "10" whatever
        // the caller passes.
        BasicNameValuePair lastTimeParam = new BasicNameValuePair("limit", "" + size);
        BasicNameValuePair sizeParam = new BasicNameValuePair("size", "" + 10);
        queryTask.setCallback(callback, null);
        // This is the only request in these files that hands a retry listener to its task.
        queryTask.setRetryListener(retryListener);
        queryTask.execute(urlParam, orderTypeParam,isLast, lastNumberParam,  lastTimeParam,
                sizeParam);
    }

    /**
     * 确认外卖订单
     *
     * @param context  上下文
     * @param orderId  订单ID
     * @param remark   备注
     * @param callback 回调
     */
    public static void confirmTakeoutOrder(Context context, int orderId, String remark, int isReject,
                                           ResultCallback<TOOrderResult> callback) {
        BaseRequestTask<TOOrderResult> confirmTask = new BaseRequestTask<>(context, TOOrderResult.class);
        // isReject == 1 picks the refund-approval endpoint; any other value, such as 0 or 2, picks
        // the refund-refusal endpoint.
        BasicNameValuePair urlParam = new BasicNameValuePair("url", isReject==1?ApiUrls.approvalOfRefundUrl:ApiUrls.refusingRefundUrl);
        BasicNameValuePair orderIdParam = new BasicNameValuePair("takeoutOrderId", "" + orderId);
        // An empty or null remark becomes a null pair, so no remark field is built.
        BasicNameValuePair remarkParam = TextUtils.isEmpty(remark) ? null
                : new BasicNameValuePair("remark", remark);
        confirmTask.setCallback(callback, null);
        confirmTask.execute(urlParam, orderIdParam, remarkParam);
    }

    /**
     * 查询外卖订单
     *
     * @param context  上下文
     * @param state    订单状态
     * @param number   订单编号
     * @param callback 回调
     */
    public static void searchTakeoutOrders(Context context, int state, String number,
                                           ResultCallback<TOOrderSearchListResult> callback) {
        BaseRequestTask<TOOrderSearchListResult> queryTask =
                new BaseRequestTask<>(context, TOOrderSearchListResult.class);
        BasicNameValuePair urlParams = new BasicNameValuePair("url", ApiUrls.takeOutOrderSearchUrl);
        // The state argument travels as "orderType", and the keyword pair comes before it in the
        // execute call.
        BasicNameValuePair stateParams = new BasicNameValuePair("orderType", "" + state);
        BasicNameValuePair numberParams = new BasicNameValuePair("keywords", number);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParams, numberParams, stateParams);
    }

    /**
     * 完成第三方訂單
     * @param context 上下文
     * @param thirdOrderId 第三方訂單号
     * @param callback 回調
     */
    public static void completeThirdPartyOrder(Context context,String thirdOrderId,
                                               ResultCallback<TOOrderResult> callback)
    {
        BaseRequestTask<TOOrderResult> completeTask = new BaseRequestTask<>(context, TOOrderResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.jsonTakeOutOrderDetailUrl);
        // The id is turned into text by concatenation, and the pair named remarkParam carries a
        // state fixed at "100" for every call.
        BasicNameValuePair codeParam = new BasicNameValuePair("thirdOrderId", "" + thirdOrderId);
        BasicNameValuePair remarkParam =
                new BasicNameValuePair("state", 100+"");
        completeTask.setCallback(callback, null);
        completeTask.execute(urlParam, codeParam,remarkParam);
    }

    /**
     * 订单主动确认或者拒绝
     *
     * @param context  上下文
     * @param orderId  订单ID
     * @param remark   备注
     * @param isReject 1=确认，其他=拒绝
     * @param callback 回调
     */
    public static void remarkTakeoutOrder(Context context, String orderId, String remark, int isReject,
                                          ResultCallback<TOOrderResult> callback) {
        BaseRequestTask<TOOrderResult> confirmTask = new BaseRequestTask<>(context, TOOrderResult.class);
        // isReject == 1 selects the confirmation endpoint, any other value the cancel endpoint;
        // unlike confirmTakeoutOrder, the remark pair is always built, even for an empty remark.
        BasicNameValuePair urlParam = new BasicNameValuePair("url", isReject==1? ApiUrls.confirmTakeoutOrderUrl:ApiUrls.cancelTakeoutOrderUrl);
        BasicNameValuePair orderIdParam = new BasicNameValuePair("takeoutOrderId", "" + orderId);
        BasicNameValuePair remarkParam =
                new BasicNameValuePair("remark", remark);
        confirmTask.setCallback(callback, null);
        confirmTask.execute(urlParam, orderIdParam, remarkParam);
    }

}
