/*
 * Builds the server requests for shop members: paged member lists with optional filters, member
 * levels, mobile-number checks, balance charges and member registration. Each method creates a
 * BaseRequestTask for its result class, attaches the callback, and calls execute with a "url"
 * entry from ApiUrls plus the request fields. queryVipList uses "HttpMultipartMode" with a map, so
 * that unset filters can be left out. The other methods pass name-value pairs, and registerVip
 * passes null in place of an absent id card.
 */
package com.solririo.merchant.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TableListResult;
import com.solririo.merchant.api.result.VipInfosListResult;
import com.solririo.merchant.api.result.VipLevelListResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class VipRequests {
    /**
     * 查询全部会员信息
     *
     * @param context  上下文对象
     * @param callback 回调
     */
    public static void queryVipList(Context context, int offsite, int limit,
                                    int joinType, Integer levelId, String beginTime, String
                                            endTime, String key, ResultCallback<VipInfosListResult>
                                            callback) {
        BaseRequestTask<VipInfosListResult> queryTask = new BaseRequestTask<>(context,
                VipInfosListResult.class);
        queryTask.setRequestMode("HttpMultipartMode");
        Map<String, Object> queryFilter = new HashMap<>();
        queryFilter.put("url", ApiUrls.jsonListShopMemberUrl);
        // offsite and limit are always sent, as text, e.g. offsite 0 and limit 20 become "0" and
        // "20".
        queryFilter.put("offset", offsite + "");
        queryFilter.put("limit", limit + "");
        // A joinType of 0 leaves the filter out; any other value is stored as an Integer, unlike
        // the text values around it.
        if (joinType != 0) {
            queryFilter.put("joinType", joinType);
        }
        // levelId is left out when null or 0, e.g. null and 0 send nothing while 3 sends "3"; the
        // null check must come first, because comparing with 0 unboxes the Integer and would throw
        // on null.
        if (levelId != null && levelId != 0) {
            queryFilter.put("levelId", levelId + "");
        }
        // Each of beginTime, endTime and key is put only when non-empty, so null and "" are both
        // left out of the request.
        if (!TextUtils.isEmpty(beginTime)) {
            queryFilter.put("beginTime", beginTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            queryFilter.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(key)) {
            queryFilter.put("key", key);
        }
        queryTask.setCallback(callback, null);
        queryTask.execute(queryFilter);
    }

    /**
     * 查询全部会员等级
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void queryVipLevels(Context context, ResultCallback<VipLevelListResult> callback) {
        BaseRequestTask<VipLevelListResult> queryTask = new BaseRequestTask<>(context, VipLevelListResult.class);
        // Only the url is sent, with no paging or filter fields.
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.jsonListMemberLevelUrl);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParam);
    }

    /**
     * 会员查询手机号是否已经注册成会员
     *
     * @param context  上下文
     * @param mobile   手机号
     * @param callback 回调
     */
    public static void checkVipMobile(Context context, String mobile, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> queryTask = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.findShopMemberByMobileUrl);
        // The mobile number is forwarded unchanged, with no format or empty check here.
        BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", mobile);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParam, mobileParam);
    }

    /**
     * 会员卡消费
     *
     * @param context      上下文
     * @param shopMemberId 会员ID
     * @param amount       金额
     * @param callback     回调
     */
    public static void consumeVipBalance(Context context, String shopMemberId, String amount, ResultCallback<TableListResult> callback) {
        // The reply is read into TableListResult, and the amount goes to ApiUrls.rechargeAmountUrl
        // under the name "moneys" as the caller's string, with no numeric conversion.
        BaseRequestTask<TableListResult> queryTask = new BaseRequestTask<>(context, TableListResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.rechargeAmountUrl);
        BasicNameValuePair shopMemberIdParam = new BasicNameValuePair("shopMemberId", shopMemberId);
        BasicNameValuePair amountParam = new BasicNameValuePair("moneys", amount);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParam, shopMemberIdParam, amountParam);
    }

    /**
     * 会员注册
     *
     * @param context  上下文
     * @param name     姓名
     * @param moblie   手机号
     * @param birthday 出生年月
     * @param sex      性别
     * @param idCard   身份证号
     * @param levelId  会员等级
     * @param callback 回调
     */
    public static void registerVip(Context context, String name, String moblie, String birthday, int sex, String idCard,
                                   Integer levelId, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> registerTask = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.saveShopMemberUrl);
        BasicNameValuePair nameParam = new BasicNameValuePair("name", name);
        BasicNameValuePair mobileParam = new BasicNameValuePair("mobile", moblie);
        BasicNameValuePair birthdayParam = new BasicNameValuePair("birthday", birthday);
        // sex is sent as decimal text, e.g. 1 → "1".
        BasicNameValuePair sexParam = new BasicNameValuePair("sex", sex + "");
        // An empty or null idCard becomes a null pair in the execute arguments, while every other
        // field is always built.
        BasicNameValuePair idCardParam = TextUtils.isEmpty(idCard) ? null : new BasicNameValuePair("idCard", idCard);
        BasicNameValuePair levelParam = new BasicNameValuePair("levelId", levelId + "");
        registerTask.setCallback(callback);
        registerTask.execute(urlParam, nameParam, mobileParam, birthdayParam, sexParam, idCardParam, levelParam);
    }
}
