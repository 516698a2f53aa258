/*
 * Static helpers that send the merchant's menu requests: listing, searching, saving and deleting
 * foods, food types, combo groups and per-food specifications, plus moving foods between groups
 * and switching whether they are on sale. Every method builds a BaseRequestTask bound to the
 * result class it expects, attaches the caller's callback and, where one is given, a retry
 * listener. It then calls execute once, with the endpoint under the key url followed by the form
 * fields. Simple calls pass name-value pairs. saveFood and saveFoodGroup switch the task to
 * multipart mode and pass a map, so an image File can travel with the text fields.
 */
package com.solririo.merchant.api.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodListResult;
import com.solririo.merchant.api.result.FoodNormsResult;
import com.solririo.merchant.api.result.FoodSearchListResult;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.api.result.FoodTypeResult;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.ProgressListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.pojo.dto.FoodGroupBean;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;
import com.solririo.merchant.ui.RetryLayoutView.RetryListener;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodApi
{
/**
 * Reuses the food list endpoint with a single foodId filter, so the reply is read as a
 * FoodSearchListResult, the same type that name searches return.
 */
public static void queryFoodById(Context context,int foodId,RetryListener retryListener,ResultCallback<FoodSearchListResult> callback){
    BaseRequestTask task = new BaseRequestTask(context, FoodSearchListResult.class);
    task.setRetryListener(retryListener);
    task.setCallback(callback);
    task.execute(new BasicNameValuePair("url", ApiUrls.jsonListFoodsUrl),
            new BasicNameValuePair("foodId",foodId+""));
}



    /**
     * Applies one type, discount, unit and stock count to every food in foodsIds in a single
     * request. Numbers become text by concatenation with an empty string, and the same
     * concatenation turns a null unit or foodsIds into the text null.
     */
    public static void batchUpdateFoods(Context context, int typeId, String foodsIds,int discount,String unit,int storeNumber,RetryListener retryListener,
                                        ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
        task.setRetryListener(retryListener);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyFoodBatchUrl);

        BasicNameValuePair typeId_ = new BasicNameValuePair("typeId", typeId+"");

        BasicNameValuePair ids = new BasicNameValuePair("foodsIds", foodsIds+"");

        BasicNameValuePair discount_ = new BasicNameValuePair("discount", discount+"");
        BasicNameValuePair unit_ = new BasicNameValuePair("unit", unit+"");
        BasicNameValuePair storeNumber_ = new BasicNameValuePair("storeNumber", storeNumber+"");
        task.setCallback(callback);
        task.execute(url, typeId_, ids,discount_,unit_,storeNumber_);
    }
    /**
     * Posts to the same batch endpoint as batchUpdateFoods but sends only typeId and foodsIds, and
     * attaches no retry listener.
     */
    public static void updateFoodsType(Context context, int typeId, String foodsIds,
                                       ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyFoodBatchUrl);

        BasicNameValuePair typeId_ = new BasicNameValuePair("typeId", typeId+"");

        BasicNameValuePair ids = new BasicNameValuePair("foodsIds", foodsIds+"");

        task.setCallback(callback);
        task.execute(url, typeId_, ids);
    }
/**
 * Searches the shared food list endpoint by name. The int type is sent unchanged as the isSale
 * filter, so callers pass the server's own code.
 */
public static void searchFoodsByName(Context context,int type,String name,RetryListener retryListener,ResultCallback<FoodSearchListResult> callback){
    BaseRequestTask task = new BaseRequestTask(context, FoodSearchListResult.class);
    task.setRetryListener(retryListener);
    task.setCallback(callback);
    task.execute(new BasicNameValuePair("url", ApiUrls.jsonListFoodsUrl),
            new BasicNameValuePair("isSale",type+""),
            new BasicNameValuePair("foodName",name));
}

    /**
     * isSale is encoded as 1 or 0. For example, listing type 5 for sale sends typeId=5 and
     * isSale=1.
     */
    public static void listFoodsByType(Context context,int typeId,boolean isSale,RetryListener retryListener,ResultCallback<FoodListResult> callback){
        BaseRequestTask task = new BaseRequestTask(context, FoodListResult.class);
        task.setRetryListener(retryListener);
        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.jsonListFoodsByTypeUrl),
                new BasicNameValuePair("typeId",typeId+""),
                new BasicNameValuePair("isSale",isSale?"1":"0"));
    }

    /**
     * Refreshes the whole-shop discount by reloading the login data rather than calling an
     * endpoint of its own.
     */
    public static void fetchFullDiscount(final Context context, final ProgressListener listener){
        ResultCallback<LoginDataResult> callback = new ResultCallback<LoginDataResult>() {
            @Override
            public void accept(LoginDataResult loginDataResult, int i) {
                // The result is saved to UserPrefs first and the discount is then read back from
                // the stored fulldiscount value, so the listener sees what was persisted. A null
                // listener just skips the report.
                if(loginDataResult.isOK()){
                    UserPrefs.getInstance().saveLoginData(loginDataResult);
                    if(listener != null) {
                        int fullDiscount=UserPrefs.getInstance().getIntValue("fulldiscount");
                        listener.onProgress(fullDiscount);

                    }
                }else{
                    // On failure a short toast says the discount could not be fetched, and the
                    // listener is not called.
                    Toast.makeText(context,"全场折扣获取失败",Toast.LENGTH_SHORT).show();
                }
            }
        };
        MerchantRequests.loadLoginData(callback,context,null);
    }




/**
 * 保存菜品规格
 */
public static void saveGoodsNorms(Context context, ShopGoodsNorms goodsNorms, ResultCallback<BaseResult> callback) {
    BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

    task.setCallback(callback);
    // When the specification has no positive id, a null entry takes the id pair's place in the
    // argument list, so only specifications with a positive id carry an id. Prices, discount and
    // stock are sent as text.
    task.execute(new BasicNameValuePair("url", ApiUrls.saveFoodNormsUrl),
            goodsNorms.getId()>0 ? new BasicNameValuePair("id", goodsNorms.getId()+"") : null,
            new BasicNameValuePair("goodsId", goodsNorms.getGoodsId()+""),
            new BasicNameValuePair("normsName", goodsNorms.getNormsName()),
            new BasicNameValuePair("sellPrice", goodsNorms.getSellPrice()+""),
            new BasicNameValuePair("discount", goodsNorms.getDiscount()+""),
            new BasicNameValuePair("discountPrice", goodsNorms.getDiscountPrice()+""),
            new BasicNameValuePair("storeNumber", goodsNorms.getStoreNumber()+"")
    );
}

    /**
     * Sends one food as a multipart form so an optional image File can be uploaded with the
     * fields. All keys are string literals, which Java interns. The IdentityHashMap therefore sees
     * the same key object each time a literal repeats: the later storeNumber put replaces the
     * earlier one, and the remove calls for group foods find their entries.
     */
    public static void saveFood(Context context,ShopFoodsDTO foodInfo,String foodImagePath,String oldImagePath,ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
        task.setCallback(callback);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> map = new IdentityHashMap<String,Object>();
        map.put("url", ApiUrls.saveFoodsUrl);
        map.put("typeId",foodInfo.getTypeId()+"");
        map.put("foodName",foodInfo.getFoodName());
        map.put("sellPrice",foodInfo.getSellPrice()+"");
        map.put("discount",foodInfo.getDiscount()+"");
        map.put("discountPrice",foodInfo.getDiscountPrice()+"");
        // This value is provisional, because the storeNumber put further down overwrites it under
        // the same interned key.
        map.put("storeNumber",foodInfo.getStoreNumber()+"");
        map.put("isGroup",foodInfo.getIsGroup()+"");
        map.put("isSale",foodInfo.getIsSale()+"");
        if(!TextUtils.isEmpty(foodInfo.getUnit())){
            map.put("unit",foodInfo.getUnit());
        }
        if(!TextUtils.isEmpty(foodInfo.getMemo())){
            map.put("memo",foodInfo.getMemo());
        }

        map.put("isFullYear",foodInfo.getIsFullYear()+"");
        // Missing validity dates, withoutDay and weekTime are sent as empty strings rather than
        // left out. unit, memo and groupFoodsList, by contrast, are omitted when empty.
        if(foodInfo.getBeginValidateTime() != null){
            map.put("beginValidateTime", DateUtils.formatDate(foodInfo.getBeginValidateTime()));
        }else{
            map.put("beginValidateTime", "");
        }
        if(foodInfo.getEndValidateTime() != null){
            map.put("endValidateTime", DateUtils.formatDate(foodInfo.getEndValidateTime()));
        }else{
            map.put("endValidateTime", "");
        }
        map.put("isFullDay",foodInfo.getIsFullDay()+"");
        if(!TextUtils.isEmpty(foodInfo.getWithoutDay())){
            map.put("withoutDay",foodInfo.getWithoutDay());
        }else{
            map.put("withoutDay","");
        }
        if(!TextUtils.isEmpty(foodInfo.getWeekTime())){
            map.put("weekTime",foodInfo.getWeekTime());
        }else{
            map.put("weekTime","");
        }
        if(!TextUtils.isEmpty(foodInfo.getGroupFoodsList())){
            map.put("groupFoodsList",foodInfo.getGroupFoodsList());
        }
        // The image is attached only when a new local path is given. The previous image is sent
        // separately as oldImage.
        if(!TextUtils.isEmpty(foodImagePath)){
            map.put("foodImage",new File(foodImagePath));
        }
        // A food with a positive id sends its id and never its specifications. A food without one
        // sends its specification list serialized to JSON with fastjson, and only when that list
        // is non-empty.
        if(foodInfo.getId() > 0){
            map.put("id",foodInfo.getId()+"");
        }else if(!CollectionUtils.isEmpty(foodInfo.getNorms())){
            map.put("goodsNorms", JSON.toJSONString(foodInfo.getNorms()));
        }
        map.put("isStock",foodInfo.getIsStock()+"");
        // Stock is sent as -1 when stock tracking is off. For example, isStock=0 with
        // storeNumber=20 sends -1, while isStock=1 with the same count sends 20.
        map.put("storeNumber",foodInfo.getIsStock()==1?foodInfo.getStoreNumber()+"":"-1");
        map.put("partakeDiscount",foodInfo.getPartakeDiscount()+"");
        map.put("isSynchroThird",foodInfo.getIsSynchroThird()+"");
        map.put("lunchBoxNum",foodInfo.getLunchBoxNum()+"");
        if(foodInfo.getLunchBoxPrice() != null) {
            map.put("lunchBoxPrice", foodInfo.getLunchBoxPrice() + "");
        }
        // Group foods drop the four validity fields added above, so for them no dates or day rules
        // are sent at all, not even as empty strings.
        if(foodInfo.getIsGroup() == 1){
            map.remove("endValidateTime");
            map.remove("beginValidateTime");
            map.remove("withoutDay");
            map.remove("weekTime");
        }
        if(!TextUtils.isEmpty(oldImagePath)){
            map.put("oldImage",oldImagePath);
        }
        task.execute(map);
    }


    /**
     * Saves a combo group as a multipart form, following the same IdentityHashMap and interned-key
     * rules as saveFood. id is sent only when it is positive.
     */
    public static void saveFoodGroup(Context context,ShopFoodsGroupDTO group,
        String foodImagePath,String oldImagePath, ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

        task.setCallback(callback);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> map = new IdentityHashMap<String,Object>();
        map.put("url", ApiUrls.saveGroupUrl);
        if(group.getId() > 0){
            map.put("id",group.getId()+"");
        }
        if(!TextUtils.isEmpty(foodImagePath)){
            map.put("foodImage",new File(foodImagePath));
        }
        map.put("name",group.getName());
        map.put("price",group.getPrice()+"");
        map.put("originalPrice",group.getOriginalPrice()+"");
        if(!TextUtils.isEmpty(group.getMemo())){
            map.put("memo",group.getMemo());
        }
        map.put("isStock",group.getIsStock()+"");
        // As with foods, stockNum is -1 whenever isStock is not 1.
        map.put("stockNum",group.getIsStock()==1?group.getStockNum()+"":"-1");
        map.put("isSale",group.getIsSale()+"");
        map.put("isDelete",group.getIsDelete()+"");
        List<FoodGroupBean> groupFoodList= group.getGroupFoods();
        // Each member food becomes an object with foodId and count as text, plus normsId as a
        // number only when it is positive. An empty or null list leaves groupFoods out entirely.
        if(!CollectionUtils.isEmpty(groupFoodList)){
            JSONArray json = new JSONArray();
            for (FoodGroupBean foodGroupBean : groupFoodList) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("foodId",foodGroupBean.getFoodId()+"");
                    if(foodGroupBean.getNormsId() > 0){
                        object.put("normsId",foodGroupBean.getNormsId());
                    }
                    object.put("count",foodGroupBean.getFoodNum()+"");
                    json.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            map.put("groupFoods",json.toString());
        }

        if(!TextUtils.isEmpty(oldImagePath)){
            map.put("oldImage",oldImagePath);
        }
        task.execute(map);
    }

/**
 * @param ids  分组关联的id
 */
    public static void removeFoodFromGroup(Context context,Integer foodId,String ids,RetryListener retryListener,
                                           ResultCallback<BaseResult> callback){
        // Sends the food id together with the group link ids. foodId is an Integer, so a null id
        // is sent as the text null.
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
        task.setRetryListener(retryListener);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.removeFoodsGroupUrl);

        BasicNameValuePair foodId_ = new BasicNameValuePair("foodId", foodId+"");

        BasicNameValuePair ids_ = new BasicNameValuePair("ids", ids);

        task.setCallback(callback);
        task.execute(url, foodId_, ids_);
    }
    /**
     * The ids string is sent under the key typeId.
     */
    public static void deleteFoodType(Context context,String ids,ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.deleteFoodTypeUrl),
                new BasicNameValuePair("typeId",ids));
    }
    /**
     * Deletes the foods listed in ids. The retry listener and the callback are both set before
     * execute, after the pairs are built.
     */
    public static void deleteFoods(Context context,String ids,RetryListener retryListener,ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.removeFoodsUrl);

        BasicNameValuePair ids_ = new BasicNameValuePair("ids", ids);
        task.setRetryListener(retryListener);
        task.setCallback(callback);
        task.execute(url, ids_);
    }

    /**
     * Sends foodsIds and groupIds to modifyFoodSortUrl, with a null entry at the end of the
     * argument list.
     */
    public static void removeFoodsFromGroups(Context context,String foodIds,String groupIds,int type, ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.modifyFoodSortUrl),
                new BasicNameValuePair("foodsIds", foodIds),
                new BasicNameValuePair("groupIds", groupIds),
                null);
    }

/**
 * The id pair is added only when typeId is non-empty, so the two execute calls differ in that pair
 * alone. isSynchroThird is sent as its number in both.
 */
public static void saveFoodType(Context context,String typeId,String typeName,int isSynchroThird,RetryListener retryListener,ResultCallback<FoodTypeResult> callback){
    BaseRequestTask task = new BaseRequestTask(context, FoodTypeResult.class);
    task.setRetryListener(retryListener);
    BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.saveFoodTypeUrl);

    BasicNameValuePair typeName_ = new BasicNameValuePair("typeName", typeName);
    BasicNameValuePair isSync = new BasicNameValuePair("isSynchroThird", isSynchroThird+"");
    task.setCallback(callback);
    if(!TextUtils.isEmpty(typeId)){
        task.execute(url,new BasicNameValuePair("id",typeId),
                typeName_,
                isSync);
    }else {
        task.execute(url, typeName_,
                isSync);
    }

}


/**
 * 删除菜品和套餐
 */
public static void deleteFoods(Context context, String foodIds, String groupIds, ResultCallback<BaseResult> callback) {
    // Sends whichever of foodIds and groupIds is non-empty, or both. When both are empty, execute
    // is never called and the callback never fires. The pairs are built before the checks, but the
    // checks keep a null argument from being sent.
    BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

    BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.removeFoodsUrl);
    BasicNameValuePair foodsIds = new BasicNameValuePair("foodsIds", foodIds+"");
    BasicNameValuePair groupIds_ = new BasicNameValuePair("groupIds", groupIds+"");
    task.setCallback(callback);
    if(!TextUtils.isEmpty(foodIds) && !TextUtils.isEmpty(groupIds)){
        task.execute(url, foodsIds, groupIds_);
    }else if(!TextUtils.isEmpty(foodIds)){
        task.execute(url,foodsIds);
    }else if(!TextUtils.isEmpty(groupIds)){
        task.execute(url,groupIds_);
    }
}

 /**
  * Uses the same branching as deleteFoods(Context, String, String, ...) and adds isSale as 1 or 0. For instance, foodIds
  * "7" with an empty groupIds and isSale true sends only foodsIds=7 and isSale=1.
  */
 public static void setFoodsSale(Context context, String foodIds, String groupIds,boolean isSale, ResultCallback<BaseResult> callback) {
        BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
        task.setCallback(callback);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyFoodIsSaleUrl);
        BasicNameValuePair foodsIds = new BasicNameValuePair("foodsIds", foodIds+"");
        BasicNameValuePair groupIds_ = new BasicNameValuePair("groupIds", groupIds+"");
        BasicNameValuePair isSale_ = new BasicNameValuePair("isSale", isSale?"1":"0");
        if(!TextUtils.isEmpty(foodIds) && !TextUtils.isEmpty(groupIds)){
            task.execute(url, foodsIds, groupIds_,isSale_);
        }else if(!TextUtils.isEmpty(foodIds)){
            task.execute(url,foodsIds,isSale_);
        }else if(!TextUtils.isEmpty(groupIds)){
            task.execute(url,groupIds_,isSale_);
        }
    }

    /**
     * The boolean type is encoded as 1 for true and 0 for false.
     */
    public static void listFoodTypes(Context context,boolean type,RetryListener retryListener,ResultCallback<FoodTypeListResult> callback){
        BaseRequestTask task = new BaseRequestTask(context, FoodTypeListResult.class);
        task.setRetryListener(retryListener);
        task.setCallback(callback);
        task.execute(new BasicNameValuePair("url", ApiUrls.jsonListFoodTypesUrl),
                new BasicNameValuePair("type",type?"1":"0"));
    }
/**
 * Lists the specifications of one goods id, converted to text, and reads the reply as
 * FoodNormsResult.
 */
public static void listFoodNorms(Context context,int goodsId,RetryListener retryListener,ResultCallback<FoodNormsResult> callback){
    BaseRequestTask task = new BaseRequestTask(context, FoodNormsResult.class);
    task.setRetryListener(retryListener);
    BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonListFoodNormsUrl);
    BasicNameValuePair goodsId_ = new BasicNameValuePair("goodsId", goodsId+"");
    task.setCallback(callback);
    task.execute(url, goodsId_);
}

/**
 * 保存分类排序，ids 为排好序的分类id，逗号隔开
 */
public static void sortFoodTypes(Context context, String ids, RetryListener retryListener, ResultCallback<BaseResult> callback) {
    BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
    task.setRetryListener(retryListener);
    task.setCallback(callback);
    task.execute(new BasicNameValuePair("url", ApiUrls.modifyFoodsTypeSortUrl), new BasicNameValuePair("ids", ids));
}

/**
 * 保存一个菜品的规格排序，ids 为排好序的规格id，逗号隔开
 */
public static void sortGoodsNorms(Context context, int goodsId, String ids, RetryListener retryListener, ResultCallback<BaseResult> callback) {
    BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);
    task.setRetryListener(retryListener);
    task.setCallback(callback);
    task.execute(new BasicNameValuePair("url", ApiUrls.modifyNormsSortUrl), new BasicNameValuePair("goodsId", goodsId + ""),
            new BasicNameValuePair("ids", ids));
}

/**
 * The specification id goes under the key id, with its goodsId beside it. Both arrive as strings
 * and are sent unchanged.
 */
public static void deleteFoodNorms(Context context,String goodsId,String normsId,ResultCallback<BaseResult> callback) {
    BaseRequestTask task = new BaseRequestTask(context, BaseResult.class);

    task.setCallback(callback);
    task.execute(new BasicNameValuePair("url", ApiUrls.removeFoodNormsUrl),
            new BasicNameValuePair("id", normsId),
            new BasicNameValuePair("goodsId", goodsId));
}



}
