/*
 * Builds the server requests for table areas and tables: deleting and listing areas, listing
 * tables by area or by filter, and saving or batch-updating tables. Each method creates a
 * BaseRequestTask for its result class and sets the callback with a second argument of null. It
 * then calls execute with a "url" entry from ApiUrls plus the request fields. Simple requests pass
 * name-value pairs, while queryTablesByFilter, saveTable and updateTable switch to
 * "HttpMultipartMode" and pass a map. saveTable and updateTable take the caller's map and add the
 * url to it, so the caller prepares every other field.
 */
package com.solririo.merchant.api.request;

import android.content.Context;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TableListResult;
import com.solririo.merchant.api.result.TableManageAreaResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class TableRequests {

    /**
     * 删除台位区
     *
     * @param context  上下文对象
     * @param areaId   台位区ID
     * @param callback 回调
     */
    public static void deleteTableArea(Context context, int areaId, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> delTask = new BaseRequestTask<>(context, BaseResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.deleteShopTableAreaUrl);
        // areaId is sent as decimal text, e.g. 12 → "12".
        BasicNameValuePair areaParam = new BasicNameValuePair("areaId", areaId + "");
        delTask.setCallback(callback, null);
        delTask.execute(urlParam, areaParam);
    }

    /**
     * 获取台位信息
     *
     * @param context  上下文信息
     * @param callback 回调
     */
    public static void queryTableAreas(Context context, ResultCallback<TableManageAreaResult> callback) {
        BaseRequestTask<TableManageAreaResult> queryTask = new BaseRequestTask<>(context, TableManageAreaResult.class);
        // Only the url is sent, with no filter or paging fields.
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.jsonTableAreaListUrl);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParam);
    }

    /**
     * 查询指定台位信息
     *
     * @param context   上下文
     * @param id        ID，为null时不传
     * @param name      名称
     * @param state     状态
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  回调
     */
    public static void queryTablesByFilter(Context context, Integer id, String name, int state,
                                           String startTime, String endTime, ResultCallback<TableListResult> callback) {
        BaseRequestTask<TableListResult> queryTask = new BaseRequestTask<>(context, TableListResult.class);
        queryTask.setRequestMode("HttpMultipartMode");
        // The map goes with the multipart mode set just above, as in the other map-based requests
        // here.
        Map<String, Object> queryFilters = new HashMap<>();
        queryFilters.put("url", ApiUrls.saveShopTableAreaUrl);
        // The id entry is left out entirely when id is null rather than sent empty, while name,
        // startTime and endTime are put even when they are null.
        if (id != null) {
            queryFilters.put("id", id + "");
        }
        queryFilters.put("name", name);
        // state is turned into text, e.g. 2 → "2".
        queryFilters.put("state", state + "");
        queryFilters.put("startTime", startTime);
        queryFilters.put("endTime", endTime);
        queryTask.setCallback(callback, null);
        queryTask.execute(queryFilters);
    }

    /**
     * Lists the tables of one area, narrowed by an optional state and a search text, using
     * name-value pairs.
     */
    public static void queryTablesByArea(Context context, String areaId, Integer state, String search,
                                         ResultCallback<TableListResult> callback) {
        BaseRequestTask<TableListResult> queryTask = new BaseRequestTask<>(context, TableListResult.class);
        BasicNameValuePair urlParam = new BasicNameValuePair("url", ApiUrls.jsonListShopTablesUrl);
        BasicNameValuePair areaIdParam = new BasicNameValuePair("areaId", areaId);
        // A null state is sent as an empty string, otherwise as text; areaId and search are
        // forwarded exactly as given.
        BasicNameValuePair stateParam = new BasicNameValuePair("state", state == null ? "" : (state + ""));
        BasicNameValuePair searchParam = new BasicNameValuePair("search", search);
        queryTask.setCallback(callback, null);
        queryTask.execute(urlParam, areaIdParam, stateParam, searchParam);
    }

    /**
     * 添加台位
     *
     * @param context  上下文
     * @param params   参数
     * @param callback 回调
     */
    public static void saveTable(Context context, Map<String, Object> params,
                                 ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> addTask = new BaseRequestTask<>(context, BaseResult.class);
        addTask.setRequestMode("HttpMultipartMode");
        // Writes the url into the caller's map, replacing any "url" entry already there; the map
        // stays changed after the call returns.
        params.put("url", ApiUrls.saveShopTableUrl);
        addTask.setCallback(callback, null);
        addTask.execute(params);
    }

    /**
     * 更新服务区
     *
     * @param context  上下文
     * @param params   参数
     * @param callback 回调
     */
    public static void updateTable(Context context, Map<String, Object> params, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> updateTask = new BaseRequestTask<>(context, BaseResult.class);
        updateTask.setRequestMode("HttpMultipartMode");
        // Works like saveTable but targets ApiUrls.batchTableUrl, and it also changes the caller's
        // map in place.
        params.put("url", ApiUrls.batchTableUrl);
        updateTask.setCallback(callback, null);
        updateTask.execute(params);
    }
}
