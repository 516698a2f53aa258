/*
 * Static helpers for coupon requests: listing local records for a date, looking up a code, and
 * preparing, consuming or cancelling it. Each method creates a BaseRequestTask typed with its
 * expected result class, sets the callback, then executes once. The endpoint goes under url,
 * followed by the fields. None of them attaches a retry listener.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CouponConsumeResult;
import com.solririo.merchant.api.result.CouponPrepareResult;
import com.solririo.merchant.api.result.QueryByCouponCodeResult;
import com.solririo.merchant.api.result.QueryLocalListByDateResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;

import org.apache.http.message.BasicNameValuePair;

public class CouponApi
{
/**
 * limit and size are sent as text. This is the only method that uses the two-argument setCallback,
 * and it passes null as the second value.
 */
public static void queryLocalListByDate(Context context,String date,int limit,int size,ResultCallback<QueryLocalListByDateResult> callback){
    BaseRequestTask task = new BaseRequestTask(context, QueryLocalListByDateResult.class);

    BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.queryLocalListByDateUrl);
    BasicNameValuePair date_ = new BasicNameValuePair("date", date);
    BasicNameValuePair limit_ = new BasicNameValuePair("limit", limit+"");
    BasicNameValuePair size_ = new BasicNameValuePair("size", size+"");
    task.setCallback(callback,null);
    task.execute(url, date_,limit_,size_);
}
    /**
     * The number of coupons is sent under the key count. For example, number 2 sends count=2
     * alongside the couponCode.
     */
    public static void consumeCoupon(Context context,String couponCode,int number,ResultCallback<CouponConsumeResult> callback){
        BaseRequestTask task = new BaseRequestTask(context, CouponConsumeResult.class);

        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.couponConsumeUrl);
        BasicNameValuePair couponCode_ = new BasicNameValuePair("couponCode", couponCode);
        BasicNameValuePair number_ = new BasicNameValuePair("count", number+"");
        task.setCallback(callback);
        task.execute(url, couponCode_,number_);
    }

    public static void prepareCoupon(Context context, String couponCode,
                                     ResultCallback<CouponPrepareResult> callback) {
        // Sends only the coupon code and reads the reply as CouponPrepareResult.
        BaseRequestTask task = new BaseRequestTask(context, CouponPrepareResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.couponPrepareUrl);

        BasicNameValuePair couponCode_ = new BasicNameValuePair("couponCode", couponCode);
        task.setCallback(callback);
        task.execute(url, couponCode_);
    }

    public static void cancelCoupon(Context context,String couponCode,ResultCallback<BaseResult> callback){
        // Sends the code alone and expects only the base result.
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.couponCancelUrl);
        BasicNameValuePair couponCode_ = new BasicNameValuePair("couponCode", couponCode);
        task.setCallback(callback);
        task.execute(url, couponCode_);
    }
    /**
     *
     * @param couponCode 券码
     */
    public static void queryByCouponCode(Context context, String couponCode,ResultCallback<QueryByCouponCodeResult> callback){
        // Sends the code alone and reads the reply as QueryByCouponCodeResult.
        BaseRequestTask task = new BaseRequestTask(context, QueryByCouponCodeResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.queryByCouponCodeUrl);

        BasicNameValuePair couponCode_ = new BasicNameValuePair("couponCode", couponCode);

        task.setCallback(callback);
        task.execute( url, couponCode_);
    }

}
