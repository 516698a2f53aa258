/*
 * Builds and starts the merchant app's server requests, with one static method per call, each
 * creating a BaseRequestTask typed to the result class it expects. Form-style calls pass
 * name/value pairs, and the first pair, named "url", carries the endpoint address. Upload calls
 * switch the task to "HttpMultipartMode" and pass a single map instead; its "url" entry plays the
 * same role, and its File values carry images. Each method gives its ResultCallback to the task
 * before execute, and some also attach a retry listener, show a loading indicator or register a
 * progress callback. Private helpers turn path strings and Aptitude lists into File arrays,
 * copying local images into the image cache first.
 */
package com.solririo.merchant.api.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solririo.merchant.api.ApiUrls;
import com.solririo.merchant.api.result.AccountsResult;
import com.solririo.merchant.api.result.AutoPrintResult;
import com.solririo.merchant.api.result.AutoResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.BusinessInfoResult;
import com.solririo.merchant.api.result.BussinessResourceResult;
import com.solririo.merchant.api.result.ChangeAccountResult;
import com.solririo.merchant.api.result.CodeResult;
import com.solririo.merchant.api.result.CommentsResult;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.api.result.ManageHomeResult;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.api.result.MerchantLabelResult;
import com.solririo.merchant.api.result.MerchantPhotoListResult;
import com.solririo.merchant.api.result.MerchantStateResult;
import com.solririo.merchant.api.result.NoticeResult;
import com.solririo.merchant.api.result.ShopImageResult;
import com.solririo.merchant.api.result.ShopScoreResult;
import com.solririo.merchant.callback.BaseRequestTask;
import com.solririo.merchant.callback.IntegerCallback;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.Aptitude;
import com.solririo.merchant.pojo.WeChatGetBean;
import com.solririo.merchant.pojo.dto.Shoptypes;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家相关api
 */
public class MerchantRequests {
    /**
     * Shorthand for loadMerchantStateWithProgress with the loading indicator turned on.
     */
    public static void loadMerchantState(Context context, int region, ResultCallback<MerchantStateResult> callback) {
        loadMerchantStateWithProgress(context,region,true,callback);
    }

    /**
     * Sends the region as the "state" field. The indicator is shown before execute, so it is
     * already visible when the request starts. Unlike most methods here, this one uses the
     * three-argument setCallback, passing null and 100. Its endpoint comes from the ApiUrls class
     * in the callback package, not from the api package one imported above.
     */
    public static void loadMerchantStateWithProgress(Context context, int region, boolean isShowLoading, ResultCallback<MerchantStateResult> callback) {
        BaseRequestTask<MerchantStateResult> task = new BaseRequestTask<>(context,MerchantStateResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", com.solririo.merchant.callback.ApiUrls.underCheckUrl);
        BasicNameValuePair state = new BasicNameValuePair("state",region +"");
        if(isShowLoading) LoadingHelper.showLoading(context);
        task.setCallback(callback,null,100);
        task.execute(url,state);
    }

    /**
     * Fetches the shop information with no parameters besides the endpoint, using the two-argument
     * setCallback with null.
     */
    public static void loadMerchantInfo(Context context, ResultCallback<MerchantInfoResult> callback) {
        BaseRequestTask<MerchantInfoResult> task = new BaseRequestTask<>(context,MerchantInfoResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.merchantShopInfoUrl);
        task.setCallback(callback,null);
        task.execute(url);
    }

    /**
     * Loads the management home data. The retry listener is set without a null check, whereas
     * loadAutoSetting and loadLoginData set it only when one is given.
     */
    public static void loadManageHome(Context context, ResultCallback<ManageHomeResult> callback, RetryLayoutView.RetryListener retryListener) {
        BaseRequestTask<ManageHomeResult> baseRequestTask = new BaseRequestTask<>(context,ManageHomeResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonManageIndexUrl);
        baseRequestTask.setRetryListener(retryListener);
        baseRequestTask.setCallback(callback,null);
        baseRequestTask.execute(url);
    }

    /**
     * Posts a single messageId to the message removal endpoint. The pairs are built inline in the
     * execute call.
     */
    public static void markMessageRead(Context context, ResultCallback<BaseResult> callback, String messageId) {
        BaseRequestTask<BaseResult> baseRequestTask2 = new BaseRequestTask<>(context,BaseResult.class);

        baseRequestTask2.setCallback(callback,null);
        baseRequestTask2.execute(new BasicNameValuePair("url", ApiUrls.removeMessagesUrl),new BasicNameValuePair("messageId",messageId));
    }

    /**
     * Requests an SMS code with the fixed smsType "14". The imgCode pair is appended only when
     * imgCode is non-empty, so a call with imgCode "" or null sends three pairs rather than four.
     */
    public static void sendSmsCode(Context context, ResultCallback<CodeResult> callback, String phoneNum, String imgCode) {
        BaseRequestTask<CodeResult> task = new BaseRequestTask<>(context,CodeResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.bindAccountSendSmsCodeUrl);
        BasicNameValuePair smsType = new BasicNameValuePair("smsType", "14");
        BasicNameValuePair mobile = new BasicNameValuePair("mobile",phoneNum);
        BasicNameValuePair imgCodePair = new BasicNameValuePair("imgCode",imgCode);
        task.setCallback(callback);
        if (TextUtils.isEmpty(imgCode)) task.execute(url,smsType,mobile);
        else task.execute(url,smsType,mobile,imgCodePair);
    }



    /**
     * 上传商户相册图片
     *
     * @param context 上下文
     * @param photoPath 图片路径
     * @param sorts 相册图片排序号
     * @param albumName 相册名称（可选）
     */
    public static void uploadShopImage(final Context context, ResultCallback<ShopImageResult> callback, String albumName, String photoPath, int sorts) {
        // Multipart mode is what lets the File value under "photo" be sent as a file part rather
        // than as text.
        BaseRequestTask<ShopImageResult> task = new BaseRequestTask<>(context,ShopImageResult.class);
        task.setRequestMode("HttpMultipartMode");
        // An IdentityHashMap compares keys by reference. The keys here are string literals, which
        // are interned, so each key still maps to one entry.
        Map<String, Object> params = new IdentityHashMap<>();
        task.setCallback(callback);
        params.put("url", ApiUrls.saveMerchantShopPhotoUrl);
        // sorts goes in as a boxed Integer, not a String; the multipart map holds Objects.
        params.put("sorts",sorts);
        // albumName and photo are optional. An empty or null value leaves the key out entirely
        // instead of sending an empty field.
        if (!TextUtils.isEmpty(albumName)) params.put("albumName",albumName);
        if (!TextUtils.isEmpty(photoPath)) params.put("photo",new File(photoPath));
        task.execute(params);
        // The progress callback is registered after execute. On each update it re-shows the
        // loading indicator and logs the value.
        task.setProgressCallback(new IntegerCallback() {
            @Override
            public void accept(Integer integer) {
                LoadingHelper.showLoading(context);
                Logger.logObject("当前进度："+integer);
            }
        });
    }

    /**
     * Sends closed as the "isClose" field. closed must be non-null, because toString is called on
     * it directly.
     */
    public static void setShopClosed(Context context, Integer closed, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair requestUrl = new BasicNameValuePair("url", ApiUrls.modifyMerchantIsCloseUrl);
        BasicNameValuePair isClose = new BasicNameValuePair("isClose",closed.toString());
        task.setCallback(callback);
        task.execute(requestUrl,isClose);
    }

    /**
     * flag, type and pageNum are sent as level, type and limit, with a fixed page size of 10. All
     * three Integers must be non-null, since toString is called on each.
     */
    public static void loadComments(final Context context, Integer flag, Integer type, Integer pageNum, boolean isMore, ResultCallback<CommentsResult> callback) {
        BaseRequestTask<CommentsResult> task = new BaseRequestTask<>(context,CommentsResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonListCommentsUrl);
        BasicNameValuePair level = new BasicNameValuePair("level",flag.toString());
        BasicNameValuePair typeTemp = new BasicNameValuePair("type",type.toString());
        BasicNameValuePair limit = new BasicNameValuePair("limit",pageNum.toString());
        BasicNameValuePair size = new BasicNameValuePair("size","10");
        // Loading a further page uses the one-argument setCallback; the first load uses the
        // two-argument form with null.
        if (isMore) task.setCallback(callback);
        else task.setCallback(callback,null);
        task.execute(url,level,typeTemp,limit,size);
    }

    /**
     * Posts a reply's content under the given commentId. commentId must be non-null because of the
     * toString call.
     */
    public static void replyComment(Context context, Integer commentId, String content, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.addMerchantCommentsUrl);
        BasicNameValuePair commentIDPair = new BasicNameValuePair("commentId",commentId.toString());
        BasicNameValuePair contentPair = new BasicNameValuePair("content",content);
        task.setCallback(callback);
        task.execute(url,commentIDPair,contentPair);
    }

    /**
     * Calls the WeChat OAuth access-token endpoint by its full address instead of an ApiUrls
     * entry, through the constructor overload that takes an extra true flag.
     */
    public static void requestWeChatAccessToken(Context context, String codeParam, ResultCallback<WeChatGetBean> callback) {
        BaseRequestTask<WeChatGetBean> task = new BaseRequestTask<>(context,true,WeChatGetBean.class);
        // Uri.encode escapes the authorization code, so characters such as & or = inside it cannot
        // split or alter the query string.
        BasicNameValuePair url = new BasicNameValuePair("url", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code&code="+Uri.encode(codeParam));
        task.setCallback(callback);
        task.execute(url);
    }

    /**
     * Reads an automatic setting selected by autoType, sent as the "type" field. The retry
     * listener is attached only when one is provided.
     */
    public static void loadAutoSetting(final Context context, String autoType, ResultCallback<AutoResult> callback, RetryLayoutView.RetryListener retryListener) {
        BaseRequestTask<AutoResult> task = new BaseRequestTask<>(context,AutoResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.findIsAutoUrl);
        BasicNameValuePair type = new BasicNameValuePair("type" , autoType);
        if (retryListener != null) task.setRetryListener(retryListener);
        task.setCallback(callback);
        task.execute(url,type);
    }

    /**
     * The three id strings are sent unchanged as dayInWeeks, times and withoutDay; any joining or
     * formatting is up to the caller.
     */
    public static void saveBusinessHours(final Context context,String weekIds, String timeIds, String periodIds, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.saveBusinessInfoUrl);
        BasicNameValuePair dayId = new BasicNameValuePair("dayInWeeks",weekIds);
        BasicNameValuePair timeId = new BasicNameValuePair("times",timeIds);
        BasicNameValuePair time = new BasicNameValuePair("withoutDay",periodIds);
        task.setCallback(callback);
        task.execute(url,dayId,timeId,time);
    }

    /**
     * The caller's map is changed in place: its "url" entry is overwritten with the
     * shop-modification endpoint, and every other entry is sent as given.
     */
    public static void postFormData(final Context context, Map<String, Object> params, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setRequestMode("HttpMultipartMode");
        params.put("url", ApiUrls.modifyMerchantShopUrl);
        task.setCallback(callback);
        task.execute(params);
    }

    /**
     * The callback is cast to Context, so it must be a Context, otherwise a ClassCastException is
     * thrown. size is fixed at 10 and limit at 1, where loadComments would pass a page number in
     * limit.
     */
    public static void loadNotices(ResultCallback<NoticeResult> callback) {
        BaseRequestTask<NoticeResult> task = new BaseRequestTask<>((Context) callback,NoticeResult.class);
        task.setCallback(callback,null);
        task.execute(new BasicNameValuePair("url", ApiUrls.jsonListMessagesUrl),new BasicNameValuePair("size","10"),new BasicNameValuePair("limit","1"));
    }

    /**
     * The request code goes to the two-argument setCallback. The loading indicator uses the
     * callback cast to Context, so the callback must be one.
     */
    public static void logout(ResultCallback<BaseResult> callback, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair nameValuePair = new BasicNameValuePair("url",ApiUrls.loginOutUrl);
        LoadingHelper.showLoading((Context) callback);
        task.execute(nameValuePair);
    }

    /**
     * Sends shopId as text, so 12 becomes "12". The callback must also be a Context.
     */
    public static void changeAccount(ResultCallback<ChangeAccountResult> callback, int shopId,int RequestCode) {
        BaseRequestTask<ChangeAccountResult> task = new BaseRequestTask<>((Context) callback,ChangeAccountResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.cancelAccountUrl);
        BasicNameValuePair shopid = new BasicNameValuePair("shopId",""+shopId);
        task.setCallback(callback,RequestCode);
        task.execute(url,shopid);
    }

    /**
     * Unlike changeAccount, this targets the account-switch endpoint, adds isChild, and passes the
     * request code through the three-argument setCallback with a null middle argument.
     */
    public static void changeChildAccount(ResultCallback<ChangeAccountResult> callback, int shopId,int isChild,int RequestCode) {
        BaseRequestTask<ChangeAccountResult> task = new BaseRequestTask<>((Context) callback,ChangeAccountResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.accountSwitchUrl);
        BasicNameValuePair shopid = new BasicNameValuePair("shopId",""+shopId);
        BasicNameValuePair isChildPair = new BasicNameValuePair("isChild",""+isChild);
        task.setCallback(callback,null,RequestCode);
        task.execute(url,shopid,isChildPair);
    }

    /**
     * Loads the basic login data. A null retryListener is allowed and simply skipped.
     */
    public static void loadLoginData(ResultCallback<LoginDataResult> callback, Context context, RetryLayoutView.RetryListener retryListener) {
        BaseRequestTask<LoginDataResult> task = new BaseRequestTask<>(context,LoginDataResult.class);
        task.setCallback(callback,null);
        if (retryListener != null) task.setRetryListener(retryListener);
        task.execute(new BasicNameValuePair("url", ApiUrls.getBasicInfoUrl));
    }

    /**
     * Uploads the logo as a multipart file to the shop-modification endpoint. localPath must be
     * non-null, because new File(null) throws a NullPointerException.
     */
    public static void uploadLogo(ResultCallback<BaseResult> callback, Context context, String localPath) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("logo",new File(localPath));
        stringObjectMap.put("url",ApiUrls.modifyMerchantShopUrl);
        task.setCallback(callback);
        task.execute(stringObjectMap);
    }

    /**
     * Asks the server to send a code to the email address. This step precedes verifyEmailCode,
     * which posts the same email with the received code to the bind endpoint.
     */
    public static void bindEmail(ResultCallback<BaseResult> callback, Context context, String email, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.sendEmailCodeUrl);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair emailnNvp = new BasicNameValuePair("email",email);
        LoadingHelper.showLoading(context);
        task.execute(url,emailnNvp);
    }

    /**
     * Each non-empty string is sent under its own key. When both are empty, tagKeywords is sent
     * with the fixed value "1", so the request never goes out with no tag field at all.
     */
    public static void updateTags(ResultCallback<BaseResult> callback, Context context, String shopTags, String updateTems) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("url",ApiUrls.modifyMerchantShopUrl);
        if (!TextUtils.isEmpty(shopTags)) stringObjectMap.put("tagKeywords",shopTags);
        if (!TextUtils.isEmpty(updateTems)) stringObjectMap.put("myTag",updateTems);
        if (TextUtils.isEmpty(updateTems) && TextUtils.isEmpty(shopTags)) stringObjectMap.put("tagKeywords","1");
        task.setCallback(callback);
        task.execute(stringObjectMap);
    }

    /**
     * Posts the email with its code to the bind endpoint and shows the loading indicator before
     * the request starts.
     */
    public static void verifyEmailCode(ResultCallback<BaseResult> callback, Context context, String email, String code, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.bindEmailUrl);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair emailnNvp = new BasicNameValuePair("email",email);
        BasicNameValuePair codeNvp = new BasicNameValuePair("code",code);
        LoadingHelper.showLoading(context);
        task.execute(url,emailnNvp,codeNvp);
    }

    /**
     * Posts the notice text unchanged. The callback must also be a Context.
     */
    public static void updateNotice(ResultCallback<BaseResult> callback, String notice) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.addMerchantNoticeUrl);
        BasicNameValuePair notieceNVP = new BasicNameValuePair("notice",notice);
        task.setCallback(callback);
        task.execute(url,notieceNVP);
    }

    /**
     * Uploads the head image as a multipart file to the merchant-info endpoint. path must be
     * non-null for new File to succeed.
     */
    public static void uploadHeadImage(ResultCallback<BaseResult> callback, String path, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setCallback(callback,RequestCode);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("headImage",new File(path));
        stringObjectMap.put("url",ApiUrls.modifyMerchantInfoUrl);
        task.execute(stringObjectMap);
    }

    /**
     * The password argument is sent under the key "code", together with the mobile number and
     * isChild as text.
     */
    public static void resetPasswordByMobile(ResultCallback<BaseResult> callback, String mobile, String password,int isChild) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.bindAccountUrl);
        BasicNameValuePair mobilePair = new BasicNameValuePair("mobile",mobile);
        BasicNameValuePair codePair = new BasicNameValuePair("code",password);
        BasicNameValuePair isChildPair = new BasicNameValuePair("isChild",isChild+"");
        task.setCallback(callback,null);
        task.execute(url,mobilePair,codePair,isChildPair);
    }

    /**
     * RequestCode is used twice: once as the callback's request code and once as the smsType
     * field. The imgCode argument is sent under the key "smsCode".
     */
    public static void sendSmsVerification(ResultCallback<CodeResult> callback, String mobile, String imgCode, int RequestCode, Context context) {
        BaseRequestTask<CodeResult> task = new BaseRequestTask<>(context,CodeResult.class);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonSendSmsCodeUrl);
        BasicNameValuePair mobilePair = new BasicNameValuePair("mobile",mobile);
        BasicNameValuePair codePair = new BasicNameValuePair("smsCode",imgCode);
        BasicNameValuePair smsTypePair = new BasicNameValuePair("smsType",RequestCode+"");
        task.execute(url,mobilePair,codePair,smsTypePair);
    }

    /**
     * Sends the old password, the new one and its confirmation as oldPwd, newPwd and newPwd1. Any
     * check that the two new values match is left to the server.
     */
    public static void changePassword(ResultCallback<BaseResult> callback, String oldPassword, String newPassword,String confirmPassword, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyPasswordUrl);
        BasicNameValuePair oldPasswordNVP = new BasicNameValuePair("oldPwd",oldPassword);
        BasicNameValuePair newPasswordNVP = new BasicNameValuePair("newPwd",newPassword);
        BasicNameValuePair confirmPasswordNVP = new BasicNameValuePair("newPwd1",confirmPassword);
        task.setCallback(callback,RequestCode);
        task.execute(url,oldPasswordNVP,newPasswordNVP,confirmPasswordNVP);
    }

    /**
     * Pairs go out in the order mobile, step, imgCode, code. This is the same layout as
     * verifySmsStep, but this method uses the merchant-mobile endpoint.
     */
    public static void sendStepCode(ResultCallback<CodeResult> callback, String mobile, String imgCode, String smsCode, int step,int RequestCode) {
        BaseRequestTask<CodeResult> task = new BaseRequestTask<>((Context) callback,CodeResult.class);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyMerchantMobileUrl);
        BasicNameValuePair mobilePair = new BasicNameValuePair("mobile",mobile);
        BasicNameValuePair codePair = new BasicNameValuePair("code",smsCode);
        BasicNameValuePair stepPair = new BasicNameValuePair("step",step+"");
        BasicNameValuePair imgCEodePair = new BasicNameValuePair("imgCode",imgCode);
        task.execute(url,mobilePair,stepPair,imgCEodePair,codePair);
    }

    /**
     * Only null fields are left out. An empty string is still sent, unlike the TextUtils.isEmpty
     * checks used elsewhere in this class. The parameter names map to server keys as follows:
     * traffic to nearby, apprCost to lowMoney, consumption to avgMoney, phoneNums to telephone,
     * wifiAccount to wifi.
     */
    public static void updateShopInfo(ResultCallback<BaseResult> callback, String parking, String traffic, String address, String apprCost, String phoneNums, String consumption, String wifiAccount, String wifiPassword) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("url",ApiUrls.modifyMerchantShopUrl);
        if (parking != null) stringObjectMap.put("parkingInfo",parking);
        if (traffic != null) stringObjectMap.put("nearby",traffic);
        if (apprCost != null) stringObjectMap.put("lowMoney",apprCost);
        if (address != null) stringObjectMap.put("address",address);
        if (phoneNums != null) stringObjectMap.put("telephone",phoneNums);
        if (consumption != null) stringObjectMap.put("avgMoney",consumption);
        if (wifiAccount != null) stringObjectMap.put("wifi",wifiAccount);
        if (wifiPassword != null) stringObjectMap.put("wifiPwd",wifiPassword);
        task.setCallback(callback);
        task.execute(stringObjectMap);
    }

    /**
     * type chooses the endpoint and the fields. 20 and 21 send address and imgPath to the aptitude
     * and food-card endpoints, and 22 sends front and back ID-card images. Name, code and endTime
     * are added for every type when non-empty.
     */
    public static void updateBusinessInfo(ResultCallback<BaseResult> callback, String updateBName, String imagePath, String resCode, String endTime, String address, String resbIds, String businessType, String idCardPathFront, String idCardPathTail, int type) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> stringObjectMap = new IdentityHashMap<>();
        LoadingHelper.showLoading((Context) callback);
        // The request code here is the same type value, passed with false to the three-argument
        // setCallback.
        task.setCallback(callback,type,false);
        String url = "";
        // These three fields do not depend on type, so they are added before the switch.
        if (!TextUtils.isEmpty(updateBName)) stringObjectMap.put("name",updateBName);
        if (!TextUtils.isEmpty(resCode)) stringObjectMap.put("code",resCode);
        if (!TextUtils.isEmpty(endTime)) stringObjectMap.put("endTime",endTime);
        switch (type){
            case 20:
                url = ApiUrls.saveMerchantAptitudeUrl;
                if (!TextUtils.isEmpty(address)) stringObjectMap.put("address",address);
                // A path starting with "http" is not attached as a file. For example, imagePath
                // "/sdcard/a.jpg" becomes an imgPath file part, while an http-prefixed value adds
                // no imgPath at all.
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) stringObjectMap.put("imgPath",new File(imagePath));
                break;
            case 21:
                url = ApiUrls.saveMerchantFoodCardUrl;
                if (!TextUtils.isEmpty(address)) stringObjectMap.put("address",address);
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) stringObjectMap.put("imgPath",new File(imagePath));
                break;
            case 22:
                url = ApiUrls.saveMerchantIdCardUrl;
                if (!TextUtils.isEmpty(idCardPathFront) && !idCardPathFront.startsWith("http")) stringObjectMap.put("frontImgPath",new File(idCardPathFront));
                if (!TextUtils.isEmpty(idCardPathTail) && !idCardPathTail.startsWith("http")) stringObjectMap.put("backImgPath",new File(idCardPathTail));
                break;
        }
        // url is put after the switch. For any type other than 20, 21 or 22 it keeps its initial
        // value of "", and the request is still executed.
        stringObjectMap.put("url",url);
        Logger.logObject(stringObjectMap);
        task.execute(stringObjectMap);
        // The progress callback is registered after execute and passes each progress value to the
        // uploading indicator.
        task.setProgressCallback(new IntegerCallback() {
            @Override
            public void accept(Integer item) {
                Logger.logObject("进度"+item);
                LoadingHelper.showUploading(item);
            }
        });
    }

    /**
     * type 23 targets the food-batch endpoint and 24 the food-menu endpoint; any other type keeps
     * url as "". The ignored parameter is not read.
     */
    public static void updateAptitudes(ResultCallback<BaseResult> callback, String newPicNames, List<Aptitude> allPics, String deletedPicPaths, String visible  , String ignored, int type) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setRequestMode("HttpMultipartMode");
        Map<String, Object> stringObjectMap = new IdentityHashMap<>();
        String url = "";
        if (type == 23) url = ApiUrls.modifyFoodBatchUrl;
        else if (type == 24) url = ApiUrls.saveFoodMenuUrl;
        LoadingHelper.showLoading((Context) callback);
        task.setCallback(callback,type,false);
        // updateImages receives the cached copies of allPics and uploadImages receives the
        // "|"-separated new paths. Both arrays keep one slot per input entry, with null in the
        // slots of http-prefixed entries.
        if (!DateUtils.isEmpty(allPics)) stringObjectMap.put("updateImages",cacheAptitudeImages(allPics));
        if (!TextUtils.isEmpty(newPicNames)) stringObjectMap.put("uploadImages",splitPhotoPaths(newPicNames));
        // deletedPicPaths is sent as text under removeImageIds. visible is sent under memo
        // whenever it is non-null, even when empty.
        if (!TextUtils.isEmpty(deletedPicPaths)) stringObjectMap.put("removeImageIds",deletedPicPaths);
        if (visible != null) stringObjectMap.put("memo",visible);
        stringObjectMap.put("url",url);
        Logger.logObject(stringObjectMap);
        task.execute(stringObjectMap);
        task.setProgressCallback(new IntegerCallback() {
            @Override
            public void accept(Integer item) {
                Logger.logObject("进度"+item);
                LoadingHelper.showUploading(item);
            }
        });
    }

    /**
     * Sends the caller's own pair together with the merchant-info endpoint. Unlike
     * uploadHeadImage, this request stays in the default mode rather than multipart.
     */
    public static void uploadPhotoWithPair(ResultCallback<BaseResult> callback, NameValuePair nameValuePair, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setCallback(callback,RequestCode);
        task.execute(new BasicNameValuePair("url", ApiUrls.modifyMerchantInfoUrl),nameValuePair);
    }

    // Splits a "|"-separated path list; remote (http) entries stay null.
    private static File[] splitPhotoPaths(String integerArrayString) {
        // Returns null for an empty input, and also when splitting leaves no parts. For example,
        // "|" splits to a zero-length array, because Java drops trailing empty strings.
        File[] photoPaths = null;
        if(TextUtils.isEmpty(integerArrayString)) return null;
        else {

            String[] it = integerArrayString.split("\\|");
            if (it.length > 0) {
                photoPaths = new File[it.length];
                for (int i = 0;i<photoPaths.length;i++) {
                    // The array is sized from the full split, so skipped entries leave null slots.
                    // "/p/a.jpg|/p/b.jpg" gives two Files, and an http-prefixed second entry would
                    // give [File, null].
                    if(it[i].startsWith("http")) continue;
                    Logger.logObject(it[0]);
                    photoPaths[i] = new File(it[i]);
                    Logger.logObject(photoPaths[i].length());
                }
            }
            return photoPaths;
        }
    }

    // Copies local images into the cache dir as <id>.png; remote (http) entries stay null.
    private static File[] cacheAptitudeImages(List<Aptitude> allPics) {
        // Returns null when allPics is null or empty according to DateUtils.isEmpty.
        File[] list = null;
        if(DateUtils.isEmpty(allPics)) return list;
        else {
            list = new File[allPics.size()];
            for (int i = 0;i < allPics.size();i++) {
                // getImgPath is called on every Aptitude, so each one needs a non-null image path.
                if (allPics.get(i).getImgPath().startsWith("http")) continue;
                File temp = new File(allPics.get(i).getImgPath());
                // The cache directory and the id are joined by plain string concatenation, with no
                // separator added. An id of 7 gives the directory string followed by "7.png".
                File cached = new File(ImageCache.getImageDir()+allPics.get(i).getId()+".png");
                // The copy is skipped when source and destination are the same file. Opening a
                // FileOutputStream on the source would truncate it before it could be read.
                if (!temp.getAbsolutePath().equals(cached.getAbsolutePath())) copyFile(temp, cached);
                // The slot is filled even if copyFile failed, because copyFile only prints the
                // exception and does not report failure.
                list[i] = cached;
            }
            return list;
        }
    }

    /**
     * Streams the file in 8 KB chunks until read returns zero or less. An IOException is printed
     * and swallowed, so the destination may be partial or missing.
     */
    private static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close of the input still lets the
            // output be closed.
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Loads the list of accounts available for switching, with no parameters besides the endpoint.
     */
    public static void loadAccounts(Context context, ResultCallback<AccountsResult> callback) {
        BaseRequestTask<AccountsResult> task = new BaseRequestTask<>(context,AccountsResult.class);
        BasicNameValuePair requestUrl = new BasicNameValuePair("url", ApiUrls.accountSwitchEntryUrl);
        task.setCallback(callback);
        task.execute(requestUrl);
    }

    /**
     * Loads the business information. The retry listener is set without a null check.
     */
    public static void loadBusinessInfo(Context context,  ResultCallback<BusinessInfoResult> callback, RetryLayoutView.RetryListener retryListener) {
        BaseRequestTask<BusinessInfoResult> task = new BaseRequestTask<>(context,BusinessInfoResult.class);
        BasicNameValuePair requestURL = new BasicNameValuePair("url", ApiUrls.findBusinessInfoUrl);
        task.setRetryListener(retryListener);
        task.setCallback(callback);
        task.execute(requestURL);
    }

    /**
     * fieldName becomes the key of the second pair, so callers choose which print setting to
     * change. For example, fieldName "f" with flag 1 posts f=1. flag must be non-null.
     */
    public static void setFieldValue(Context context, Integer flag, String fieldName, ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair requestUrl = new BasicNameValuePair("url", ApiUrls.modifyMerchantPrintUrl);
        BasicNameValuePair value = new BasicNameValuePair(fieldName,flag.toString());
        task.setCallback(callback);
        task.execute(requestUrl,value);
    }

    /**
     * The callback is cast to both Context and RetryLayoutView.RetryListener, so it must be an
     * instance of both types.
     */
    public static void loadMerchantLabels(ResultCallback<MerchantLabelResult> callback) {
        BaseRequestTask<MerchantLabelResult> task= new BaseRequestTask<>((Context) callback,MerchantLabelResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonListTagsUrl);
        task.setRetryListener((RetryLayoutView.RetryListener) callback);
        task.setCallback(callback);
        task.execute(url);
    }

    /**
     * Sends photoId as text to the photo removal endpoint, with the request code given to
     * setCallback.
     */
    public static void deletePhoto(ResultCallback<BaseResult> callback, int photoId,int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.removeMerchantShopPhotoUrl);
        BasicNameValuePair idPair = new BasicNameValuePair("photoId",""+photoId);
        task.setCallback(callback,RequestCode);
        task.execute(url,idPair);
    }

    /**
     * An empty or null ids string returns before any task is created, so no request is made and
     * the callback is never handed to a task.
     */
    public static void updatePhotoState(ResultCallback<BaseResult> callback, Context context,String ids,String state) {
        if(TextUtils.isEmpty(ids)) return;
        BaseRequestTask<BaseResult> task= new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyMessagesUrl);
        BasicNameValuePair idsPair = new BasicNameValuePair("ids",ids);
        BasicNameValuePair statePair = new BasicNameValuePair("state",state);
        task.setCallback(callback,null);
        task.execute(url,idsPair,statePair);
    }

    /**
     * Posts the email and code to the validation endpoint, showing the loading indicator first.
     */
    public static void checkEmailCode(ResultCallback<BaseResult> callback, Context context, String email, String code,int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.validateEmailUrl);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair emailPair = new BasicNameValuePair("email",email);
        BasicNameValuePair codePair = new BasicNameValuePair("code",code);
        LoadingHelper.showLoading(context);
        task.execute(url,emailPair,codePair);
    }

    /**
     * ids and sorts are sent as the caller's preformatted strings under photoIds and sorts.
     */
    public static void updatePhotoSorts(ResultCallback<BaseResult> callback, String ids, String sorts,int RequestCode) {
        BaseRequestTask<BaseResult> task= new BaseRequestTask<>((Context) callback,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.sortMerchantShopPhotoUrl);
        BasicNameValuePair idsPair = new BasicNameValuePair("photoIds",ids);
        BasicNameValuePair sortsPair = new BasicNameValuePair("sorts",sorts);
        task.setCallback(callback,RequestCode);
        task.execute(url,idsPair,sortsPair);
    }

    /**
     * Same pair order as sendStepCode (mobile, step, imgCode, code), but it posts to the
     * member-mobile endpoint.
     */
    public static void verifySmsStep(ResultCallback<CodeResult> callback, String mobile, String imgCode, String smsCode, int step,int RequestCode) {
        BaseRequestTask<CodeResult> task = new BaseRequestTask<>((Context) callback,CodeResult.class);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair requestURL = new BasicNameValuePair("url", ApiUrls.modifyMemberMobileUrl);
        BasicNameValuePair smsCodePair = new BasicNameValuePair("code",smsCode);
        BasicNameValuePair mobilePair = new BasicNameValuePair("mobile",mobile);
        BasicNameValuePair step1Pair = new BasicNameValuePair("step",step+"");
        BasicNameValuePair imgCodePair = new BasicNameValuePair("imgCode",imgCode);
        task.execute(requestURL,mobilePair,step1Pair,imgCodePair,smsCodePair);
    }

    /**
     * Logs the url pair at debug level, then loads the list of shop types.
     */
    public static void loadShopTypes(Context context,ResultCallback<Shoptypes> callback) {
        BaseRequestTask<Shoptypes> task= new BaseRequestTask<>(context,Shoptypes.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonListShopTypesUrl);
        Logger.logDebug("url"+url);
        task.setCallback(callback);
        task.execute(url);
    }

    /**
     * As with loadMerchantLabels, the callback must be a Context and a RetryListener at the same
     * time.
     */
    public static void loadPhotoList(ResultCallback<MerchantPhotoListResult> callback) {
        BaseRequestTask<MerchantPhotoListResult> task = new BaseRequestTask<>((Context) callback,MerchantPhotoListResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonListMerchantPhotoUrl);
        task.setRetryListener((RetryLayoutView.RetryListener) callback);
        task.setCallback(callback);
        task.execute(url);
    }

    /**
     * Sends flag as text to the QQ/WeChat unbind endpoint; the callback must also be a Context.
     */
    public static void setFlag(ResultCallback<BaseResult> callback, int flag, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        task.setCallback(callback,RequestCode);
        task.execute(new BasicNameValuePair("url", ApiUrls.unbindQqOrWechatUrl),new BasicNameValuePair("flag",""+flag));
    }

    /**
     * Sends the openid under wechatOpenId and the unionId under unionid.
     */
    public static void bindWeChat(ResultCallback<BaseResult> callback, Context context, String Openid, String unionId, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        task.setCallback(callback,RequestCode);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.modifyWechatUrl);
        BasicNameValuePair unionidPair = new BasicNameValuePair("unionid",unionId);
        BasicNameValuePair openidPair = new BasicNameValuePair("wechatOpenId",Openid);
        task.execute(url,openidPair,unionidPair);
    }

    /**
     * The new password goes under userPass and the code under code; the callback must also be a
     * Context.
     */
    public static void resetPasswordWithCode(ResultCallback<BaseResult> callback, String newPassword,String code, int RequestCode) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>((Context) callback,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.jsonModifyUserPassWithSmsCodeUrl);
        BasicNameValuePair mobilePair = new BasicNameValuePair("userPass",newPassword);
        BasicNameValuePair codePair = new BasicNameValuePair("code",code);
        task.setCallback(callback,RequestCode);
        task.execute(url,mobilePair,codePair);
    }

    /**
     * Posts a fixed deviceType of 3 to the same endpoint address that logout uses.
     */
    public static void reportDeviceType(Context context,ResultCallback<BaseResult> callback) {
        BaseRequestTask<BaseResult> task = new BaseRequestTask<>(context,BaseResult.class);
        BasicNameValuePair url = new BasicNameValuePair("url", ApiUrls.loginOutUrl);
        BasicNameValuePair pair = new BasicNameValuePair("deviceType",3+"");
        task.setCallback(callback);
        task.execute(url,pair);
    }

    /**
     * Loads the business resources with only the endpoint pair; the callback must also be a
     * Context.
     */
    public static void loadBusinessResources(ResultCallback<BussinessResourceResult> callback) {
        BaseRequestTask<BussinessResourceResult> task = new BaseRequestTask<>((Context) callback,BussinessResourceResult.class);
        task.setCallback(callback);
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair("url", ApiUrls.jsonListAptitudeByShopIdUrl);
        task.execute(basicNameValuePair);
    }

    /**
     * Loads the shop score with only the endpoint pair.
     */
    public static void loadShopScore(Context context, ResultCallback<ShopScoreResult> callback) {
        BaseRequestTask<ShopScoreResult> task = new BaseRequestTask<>(context,ShopScoreResult.class);
        task.setCallback(callback);
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair("url", ApiUrls.getShopScoreByShopIdUrl);
        task.execute(basicNameValuePair);
    }

    /**
     * Loads the automatic print settings with only the endpoint pair.
     */
    public static void loadAutoPrintSettings(Context context, ResultCallback<AutoPrintResult> callback) {
        BaseRequestTask<AutoPrintResult> baseRequestTask= new BaseRequestTask<>(context,AutoPrintResult.class);
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair("url", ApiUrls.findMerchantShopPrintUrl);
        baseRequestTask.setCallback(callback);
        baseRequestTask.execute(basicNameValuePair);
    }
}
