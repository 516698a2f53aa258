/*
 * Builds and sends the merchant app's activity-related server requests: listing, detail, early
 * stop, binding dishes, verify codes, creating, updating and loading time slots. Every method
 * follows the same path. It creates a BaseRequestTask typed to the expected result class and
 * collects the parameters as BasicNameValuePair objects, with the endpoint carried in a pair named
 * "url". It then registers the caller's ResultCallback and calls execute with the pairs. No state
 * is shared between calls, since each call builds its own task. Methods that act on user input
 * call LoadingHelper.showLoading before building the task, while the list and time-slot queries do
 * not.
 */
package com.solririo.merchant.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.ActivityDetailResult;
import com.solririo.merchant.api.result.ActivityResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.api.result.CycleNumResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.LoadingHelper;

import org.apache.http.message.BasicNameValuePair;

public class ActivityApi {

    /**
     * 活动列表
     *
     * @param context
     * @param page
     * @param callback
     */
    public static void getActivityList(Context context, int page, String isOver, int rows, ResultCallback<ActivityResult> callback) {
        // Typing the task with ActivityResult.class must match the callback's type parameter, so
        // both name the same result class.
        BaseRequestTask<ActivityResult> task = new BaseRequestTask<>(context, ActivityResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonActivitiesUrl);
        // The page number goes out under the key "type", not "page": a page of 2 sends type=2.
        BasicNameValuePair current = new BasicNameValuePair("type", page + "");
        // Appending "" leaves a real string unchanged, but a null isOver is sent as the
        // four-letter text "null".
        BasicNameValuePair isover = new BasicNameValuePair("isOver", isOver + "");
        BasicNameValuePair rowsV = new BasicNameValuePair("limit", rows + "");
        // Unlike the methods below that show a loading indicator, this one registers the callback
        // with an explicit null second argument.
        task.setCallback(callback, null);
        task.execute(url, current, isover, rowsV);
    }

    /**
     * @param context
     * @param callback
     * @Description: 提前结束活动
     */
    public static void stopActivity(Context context, ResultCallback<BaseResult> callback, String activityId) {
        // The loading indicator is shown before any request object exists, so it is already
        // visible when execute starts.
        LoadingHelper.showLoading(context);

        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.jsonCancelActivityUrl);
        // A null activityId still produces a request, with the value "null".
        BasicNameValuePair pair2 = new BasicNameValuePair("activityId", activityId + "");
        task.setCallback(callback);
        task.execute(pair1, pair2);
    }

    /**
     * 菜品参与活动
     *
     * @param context
     * @param callback
     * @param activityId 活动ID
     * @param foodsIds   菜品列表
     */
    public static void bindActivityFoods(Context context, ResultCallback<BaseResult> callback, String activityId, String foodsIds) {
        LoadingHelper.showLoading(context);

        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.joinActivityUrl);
        BasicNameValuePair pair2 = new BasicNameValuePair("activityId", activityId + "");
        // The dish ids travel as one string under "foodIds", so any joining of several ids must be
        // done by the caller; add and update use the key "foodsIds" instead.
        BasicNameValuePair pair3 = new BasicNameValuePair("foodIds", foodsIds + "");
        task.setCallback(callback);
        task.execute(pair1, pair2, pair3);
    }

    /**
     * 订阅活动验证码
     *
     * @param context
     * @param callback
     * @param mobile         手机号
     * @param url            接口地址
     * @param verifyCode     验证码
     * @param activityType   活动类型
     * @param imageCode      图片编码
     */
    public static void sendVerifyCode(Context context, ResultCallback<CodeResult> callback, String mobile, String url, String verifyCode, int activityType, String imageCode) {
        LoadingHelper.showLoading(context);
        BaseRequestTask<CodeResult> task = new BaseRequestTask<CodeResult>(context, CodeResult.class);
        // Normalising null to "" keeps the equals call below from throwing and makes "no code" and
        // "empty code" behave the same.
        if (verifyCode == null) verifyCode = "";
        // With no code the callback is registered with 0, otherwise with 1, so the two kinds of
        // call reach the callback with different values.
        if (verifyCode.equals("")) {
            task.setCallback(callback, 0);
        } else {
            task.setCallback(callback, 1);
        }

        // The endpoint comes from the caller rather than from ApiUrls, so one method serves every
        // URL that takes this parameter set.
        BasicNameValuePair pair1 = new BasicNameValuePair("url", url);
        BasicNameValuePair pair2 = new BasicNameValuePair("mobile", mobile);
        BasicNameValuePair pair3 = new BasicNameValuePair("code", verifyCode);
        // The int activity type is sent as its decimal text, for example 3 becomes "3".
        BasicNameValuePair pair4 = new BasicNameValuePair("activityType", activityType + "");
        // A null imageCode is sent as the text "null", not as an empty value.
        BasicNameValuePair pair5 = new BasicNameValuePair("imgCode", imageCode + "");
        task.execute(pair1, pair2, pair3, pair4, pair5);
    }

    /**
     * 添加活动
     *
     * @param context
     * @param callback
     * @param type                      类型
     * @param validTimeBegin            有效期开始时间
     * @param validTimeOver             有效期结束时间
     * @param activityConditionPrice    活动条件金额
     * @param activityPrice             活动减免金额
     * @param giftContent               礼品内容
     * @param couponsConditionPrice     代金券金额
     * @param days                      优惠券可用时间
     * @param personJoinTime            每人每天参与次数
     * @param timeScheme                时间方案
     * @param dateScheme                日期方案
     * @param weekScheme                周方案
     */
    public static void addActivity(Context context, ResultCallback<BaseResult> callback, String type,
                                   String activityTitle,String validTimeBegin, String validTimeOver,
                                   String timeScheme,
                                   String dateScheme,
                                   String weekScheme,
                                   String activityConditionPrice,
                                   String activityPrice,
                                   String giftContent,
                                   String couponsConditionPrice,
                                   String days,
                                   String personJoinTime,
                                   int discount,
                                   String foodsIds,
                                   int id) {
        // Only personJoinTime, activityTitle, dateScheme and weekScheme are defaulted to ""; the
        // other string arguments pass through "+ """ and arrive as "null" when null.
        if (personJoinTime == null) {
            personJoinTime = "";
        }
        if (activityTitle == null) {
            activityTitle = "";
        }
        if (dateScheme == null) {
            dateScheme = "";
        }
        if (weekScheme == null) {
            weekScheme = "";
        }
        // The indicator is shown before the date parsing below, so a parse failure throws after it
        // is already visible.
        LoadingHelper.showLoading(context);

        BaseRequestTask<BaseResult> task = new BaseRequestTask<BaseResult>(context, BaseResult.class);
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.saveActivityUrl);
        BasicNameValuePair type1 = new BasicNameValuePair("type", type + "");
        // validTimeBegin must be a decimal long: Long.parseLong throws NumberFormatException for
        // null, "" or text such as "2x", and no request is sent.
        BasicNameValuePair validTimeBegin1 = new BasicNameValuePair("validBeginTime",
                DateUtils.formatDate(Long.parseLong(validTimeBegin)) + "");
        BasicNameValuePair validTimeOver1 = new BasicNameValuePair("validEndTime",
                DateUtils.formatDate(Long.parseLong(validTimeOver)) + "");

        // TextUtils.isEmpty is true for both null and "", so a missing time scheme is always sent
        // as an empty value.
        if (TextUtils.isEmpty(timeScheme)) {
            timeScheme = "";
        }
        BasicNameValuePair timeScheme1 = new BasicNameValuePair("timeScheme", timeScheme);

        if (TextUtils.isEmpty(dateScheme)) {
            dateScheme = "";
        }
        BasicNameValuePair dateScheme1 = new BasicNameValuePair("dateScheme", dateScheme);

        // weekScheme was already made non-null above, so this pair never carries "null".
        BasicNameValuePair weekScheme1 = new BasicNameValuePair("weekScheme", weekScheme + "");
        // No null check precedes the price fields, so a null activityConditionPrice is sent as
        // "null".
        BasicNameValuePair activityConditionPrice1 = new BasicNameValuePair(
                "activityConditionPrice", activityConditionPrice + "");
        BasicNameValuePair activityPrice1 = new BasicNameValuePair("activityPrice", activityPrice + "");
        // Gift content uses the snake-case key "gift_content", unlike the camel-case keys around
        // it.
        BasicNameValuePair giftContent1 = new BasicNameValuePair("gift_content", giftContent + "");
        BasicNameValuePair couponsConditionPrice1 = new BasicNameValuePair("couponsConditionPrice",
                couponsConditionPrice + "");
        BasicNameValuePair days1 = new BasicNameValuePair("days", days + "");
        BasicNameValuePair personJoinTime1 = new BasicNameValuePair("personJoinTime",
                personJoinTime + "");
        BasicNameValuePair activityTitle1 = new BasicNameValuePair("activityTitle",
                activityTitle + "");
        // discount is an int here, so it is always sent, with 0 as "0".
        BasicNameValuePair discount1 =  new BasicNameValuePair("discount",
                discount + "");
        BasicNameValuePair foodsIds1 =  new BasicNameValuePair("foodsIds",
                foodsIds + "");

        // The id pair is always included, whatever its value, including 0 or -1.
        BasicNameValuePair id1 =  new BasicNameValuePair("id",
                id + "");

        task.setCallback(callback);
        // Both this method and updateActivity post to saveActivityUrl. This one adds activityTitle
        // and timeScheme, while the update adds withoutDay, normsIds, discounts and shopStayIds
        // and may leave out the id.
        task.execute(pair1, type1, validTimeBegin1,
                validTimeOver1, activityConditionPrice1, activityPrice1, giftContent1,
                couponsConditionPrice1, days1, personJoinTime1, activityTitle1,timeScheme1,dateScheme1,weekScheme1,discount1,foodsIds1,id1);
    }

    /**
     * 修改活动
     *
     * @param context
     * @param callback
     * @param type                      类型
     * @param validTimeBegin            有效期开始时间
     * @param validTimeOver             有效期结束时间
     * @param activityConditionPrice    活动条件金额
     * @param activityPrice             活动减免金额
     * @param giftContent               礼品内容
     * @param couponsConditionPrice     代金券金额
     * @param days                      优惠券可用时间
     * @param personJoinTime            每人每天参与次数
     * @param dateScheme                日期方案
     * @param weekScheme                周方案
     * @param foodsIds                  活动参与菜品
     * @param discount                  折扣值
     *
     */
    public static void updateActivity(Context context, ResultCallback<BaseResult> callback, String type,String validTimeBegin, String validTimeOver,
                                   String activityConditionPrice,
                                   String activityPrice,
                                   String giftContent,
                                   String couponsConditionPrice,
                                   String days,
                                   String personJoinTime,
                                   String dateScheme,
                                   String weekScheme,
                                   String foodsIds,
                                   String discount,
                                   String withoutDay,
                                   String normsIds,
                                   String discounts,
                                    String shopStayIds,
                                   int id) {
        // Every optional string except type and the two times ends up non-null, so the request
        // carries "" rather than "null" for missing values.
        if (personJoinTime == null) {
            personJoinTime = "";
        }

        if (dateScheme == null) {
            dateScheme = "";
        }
        if (weekScheme == null) {
            weekScheme = "";
        }
        if (activityConditionPrice == null) {
            activityConditionPrice = "";
        }
        if (activityPrice == null) {
            activityPrice = "";
        }
        if (giftContent == null) {
            giftContent = "";
        }
        if (couponsConditionPrice == null) {
            couponsConditionPrice = "";
        }
        if (days == null) {
            days = "";
        }

        if(personJoinTime == null) personJoinTime ="";

        if(dateScheme == null) dateScheme = "";

        if(weekScheme == null) weekScheme = "";

        if ( discount== null) discount = "";

        if(foodsIds == null) foodsIds = "";

        if(withoutDay == null) withoutDay = "";

        if(normsIds == null) normsIds = "";

        if(discounts == null) discounts = "";

        if(shopStayIds == null) shopStayIds = "";

        // The indicator is shown only after all defaults are in place and before the two date
        // parses that may throw.
        LoadingHelper.showLoading(context);

        BaseRequestTask<BaseResult> task = new BaseRequestTask<BaseResult>(context, BaseResult.class);
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.saveActivityUrl);
        BasicNameValuePair type1 = new BasicNameValuePair("type", type + "");
        // As in addActivity, both validity times must parse as longs or the call throws before
        // execute.
        BasicNameValuePair validTimeBegin1 = new BasicNameValuePair("validBeginTime",
                DateUtils.formatDate(Long.parseLong(validTimeBegin)) + "");
        BasicNameValuePair validTimeOver1 = new BasicNameValuePair("validEndTime",
                DateUtils.formatDate(Long.parseLong(validTimeOver)) + "");

        if (TextUtils.isEmpty(dateScheme)) {
            dateScheme = "";
        }
        BasicNameValuePair dateScheme1 = new BasicNameValuePair("dateScheme", dateScheme);

        BasicNameValuePair weekScheme1 = new BasicNameValuePair("weekScheme", weekScheme + "");
        BasicNameValuePair activityConditionPrice1 = new BasicNameValuePair(
                "activityConditionPrice", activityConditionPrice + "");
        BasicNameValuePair activityPrice1 = new BasicNameValuePair("activityPrice", activityPrice + "");
        BasicNameValuePair giftContent1 = new BasicNameValuePair("gift_content", giftContent + "");
        BasicNameValuePair couponsConditionPrice1 = new BasicNameValuePair("couponsConditionPrice",
                couponsConditionPrice + "");
        BasicNameValuePair days1 = new BasicNameValuePair("days", days + "");
        BasicNameValuePair personJoinTime1 = new BasicNameValuePair("personJoinTime",
                personJoinTime + "");

        BasicNameValuePair discount1 =  new BasicNameValuePair("discount",
                discount + "");

        BasicNameValuePair foodsIds1 =  new BasicNameValuePair("foodsIds",
                foodsIds + "");
        // withoutDay, normsIds, discounts and shopStayIds exist only on the update path.
        BasicNameValuePair withoutDay1 =  new BasicNameValuePair("withoutDay",
                withoutDay + "");

        BasicNameValuePair normsIds1 =  new BasicNameValuePair("normsIds",
                normsIds + "");
        BasicNameValuePair discounts1 =  new BasicNameValuePair("discounts",
                discounts + "");
        BasicNameValuePair shopStayIds1 =  new BasicNameValuePair("shopStayIds",
                shopStayIds + "");
        task.setCallback(callback);
        // -1 is the sentinel for "no id": id 12 adds the pair id=12, while -1 sends the same pairs
        // without an id. Note that 0 is still sent as "0".
        if(id != -1) {
            BasicNameValuePair id1 = new BasicNameValuePair("id",
                    id + "");
            task.execute(pair1, type1, validTimeBegin1,
                    validTimeOver1, activityConditionPrice1, activityPrice1, giftContent1,
                    couponsConditionPrice1, days1, personJoinTime1,dateScheme1,weekScheme1,discount1,foodsIds1,withoutDay1,normsIds1,discounts1,shopStayIds1,id1);
        }else{
            task.execute(pair1, type1, validTimeBegin1,
                    validTimeOver1, activityConditionPrice1, activityPrice1, giftContent1,
                    couponsConditionPrice1, days1, personJoinTime1,dateScheme1,weekScheme1,discount1,foodsIds1,withoutDay1,normsIds1,discounts1,shopStayIds1);
        }
    }

    /**
     * 时段获取
     *
     * @param context
     * @param retryListener
     * @param type         活动类型
     * @param callback
     */
    public static void getCycleNum(Context context,
                                   RetryLayoutView.RetryListener retryListener, int type, ResultCallback<CycleNumResult> callback) {

        // No loading indicator is shown here; a retry listener is attached instead.
        BaseRequestTask<CycleNumResult> task = new BaseRequestTask<CycleNumResult>(context, CycleNumResult.class);
        // Of the methods in this class, only this one registers a RetryLayoutView.RetryListener on
        // its task.
        task.setRetryListener(retryListener);
        task.setCallback(callback);
        // The same endpoint is used by ReservationApi.getStayTimeCycleNum, and only the type value
        // distinguishes the calls.
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.listShopStayTimeUrl);
        BasicNameValuePair type2 = new BasicNameValuePair("type", type + "");
        task.execute(pair1,type2);
    }

    /**
     * @param context
     * @param callback
     * @Description: 获取活动详情信息
     */
    public static void getActivityDetail(Context context, String activityId, ResultCallback<ActivityDetailResult> callback) {
        // The detail request shows the loading indicator, unlike the list request, before a single
        // activityId pair is sent.
        LoadingHelper.showLoading(context);

        BaseRequestTask<ActivityDetailResult> task = new BaseRequestTask<>(context, ActivityDetailResult.class);
        BasicNameValuePair pair1 = new BasicNameValuePair("url", ApiUrls.jsonActivityDetailUrl);
        BasicNameValuePair pair2 = new BasicNameValuePair("activityId", activityId + "");
        task.setCallback(callback);
        task.execute(pair1, pair2);
    }
}
