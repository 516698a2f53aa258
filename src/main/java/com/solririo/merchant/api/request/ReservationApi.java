/*
 * Sends the merchant's reservation settings to the server: deleting and saving stay-time slots,
 * listing them, and switching reservations on or off. Each method builds its own BaseRequestTask,
 * registers the caller's callback, and executes it with an endpoint pair named "url" followed by
 * the parameters. No loading indicator is shown, and no state is shared between calls.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CycleNumResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.ui.RetryLayoutView;

import org.apache.http.message.BasicNameValuePair;

public class ReservationApi {
    /**
     * The stay-time id is sent as decimal text, for example 7 becomes "7".
     */
    public static void deleteStayTime(Context context, int stayTimeId, ResultCallback<BaseResult> callback){
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.delStayTimeUrl),
                new BasicNameValuePair("stayTimeId",stayTimeId+""));
    }

    public static void  saveStayTime(Context context, int stayTimeId,String beginTime,
    String endTime,String tableNum,String stayTime, ResultCallback<BaseResult> callback){
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setCallback(callback);


        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.saveStayTimeUrl);
        // The id pair is always built, but it is passed only in the branch below.
        BasicNameValuePair pair2 = new BasicNameValuePair("stayTimeId", stayTimeId+"");
        // The times, table count and stay time are passed through "+ """, so a null value is sent
        // as the text "null".
        BasicNameValuePair pair3 = new BasicNameValuePair("beginTime", beginTime+"");
        BasicNameValuePair pair4 = new BasicNameValuePair("endTime", endTime+"");
        BasicNameValuePair pair5 = new BasicNameValuePair("tableNum", tableNum+"");
        BasicNameValuePair pair6 = new BasicNameValuePair("stayTime", stayTime+"");

        // a zero id means a new stay time, so no id is sent
        if(stayTimeId != 0) {
            task.execute(pair1, pair2, pair3, pair4, pair5,pair6);
        }else{
            task.execute(pair1,  pair3, pair4, pair5,pair6);
        }
    }

    /**
     * 预定时段获取
     *
     * @param context
     * @param retryListener
     * @param type         活动类型
     * @param callback
     */
    public static void getStayTimeCycleNum(Context context,
                                   RetryLayoutView.RetryListener retryListener, int type, ResultCallback<CycleNumResult> callback) {

        // Same endpoint and parameters as ActivityApi.getCycleNum, with a retry listener attached
        // so a failed load can be retried.
        BaseRequestTask<CycleNumResult> task = new BaseRequestTask<CycleNumResult>(context, CycleNumResult.class);
        task.setRetryListener(retryListener);
        task.setCallback(callback);
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.listShopStayTimeUrl);
        BasicNameValuePair type2 = new BasicNameValuePair("type", type + "");
        task.execute(pair1,type2);
    }

    /**
     * The flag is an int sent as decimal text; the method does not limit its value to any range.
     */
    public static void setReservationState(Context context, int isReservation,ResultCallback<BaseResult> callback){
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.modifySsReservationUrl),
                new BasicNameValuePair("isReservation",isReservation+""));
    }
}
