/*
 * Defines the full request addresses the merchant app posts to, each built by appending a server
 * path to one shared base string. Every member is a static final String computed once when the
 * class is first loaded, so the base cannot change while the app runs. Most paths sit under
 * "/services/", split into public, "auth" and "common" groups by their second segment. A few
 * constants end in "/" or "=" and expect the caller to append an id. BaseRequestTask reads baseUrl
 * from here to decide whether to attach an extra state parameter.
 */
package com.solririo.merchant.callback;

/**
 * Holds only static constants and is never instantiated in the shown code; callers read the fields
 * directly.
 */
public class ApiUrls {

    /**
     * The base is fully qualified because this class is also named ApiUrls, and a bare
     * ApiUrls.apiVersionUrl would resolve here, where no such field exists. Every address below
     * inherits this value, so pointing the app at another server means changing that one constant.
     */
    public static final String baseUrl = com.solririo.merchant.api.ApiUrls.apiVersionUrl;

    /**
     * Entries in this block join "/services/..." paths to the base; the "auth" segment marks
     * member-account actions and "common" marks login and code-sending actions.
     */
    public static final String logoutUrl = baseUrl+"/services/auth/jsonLogout.do";
    public static final String indexInfoUrl = baseUrl+"/services/jsonIndexInfo.do";
    public static final String listShopsUrl = baseUrl+"/services/jsonListShops.do";
    public static final String unbindWechatUrl = baseUrl+"/services/auth/jsonUnbindingWechat.do";
    public static final String unbindQqUrl = baseUrl+"/services/auth/jsonUnbindingQq.do";
    /**
     * Holds exactly the same string as commonLoginUrl, so either constant reaches the same login
     * endpoint.
     */
    public static final String loginUrl = baseUrl+"/services/common/jsonLogin.do";
    public static final String emailCodeUrl = baseUrl+"/services/auth/jsonEmailCode.do";
    public static final String modifyMemberEmailUrl = baseUrl+"/services/auth/modifyMemberEmail.do";
    public static final String commonLoginUrl = baseUrl+"/services/common/jsonLogin.do";
    public static final String bindQqUrl = baseUrl+"/services/auth/jsonBindingQq.do";
    public static final String bindWechatUrl = baseUrl+"/services/auth/jsonBindingWechat.do";
    /**
     * modifyMemberHeaderAltUrl below holds the identical string, so changing one path does not
     * change the other.
     */
    public static final String modifyMemberHeaderUrl = baseUrl+"/services/auth/modifyMemberHeader.do";
    public static final String listMemberCouponsUrl = baseUrl+"/services/auth/jsonListMemberCoupons.do";
    public static final String underCheckUrl = baseUrl+"merchant/auth/underCheck.do";
    public static final String listMemberCommentsUrl = baseUrl+"/services/auth/jsonListMemberComments.do";
    public static final String listMemberCollectionsUrl = baseUrl+"/services/auth/jsonListMemberCollections.do";
    public static final String modifyMessageStateUrl = baseUrl+"/services/auth/modifyMessageState.do";
    public static final String listMemberMessagesUrl = baseUrl+"/services/auth/jsonListMemberMessages.do";
    public static final String deleteMemberCollectionUrl = baseUrl+"/services/auth/deleteMemberCollection.do";
    public static final String listMemberViewRecordUrl = baseUrl+"/services/auth/jsonListMemberViewRecord.do";
    public static final String removeMemberViewRecordUrl = baseUrl + "/services/auth/jsonRemoveMemberViewRecord.do";
    public static final String memberInfoUrl = baseUrl + "/services/auth/jsonMemberInfo.do";
    /**
     * Ends with an open query parameter, so callers append the order id directly, e.g.
     * consumeCodeUrl + 42 gives ".../jsonConsumeCode.do?orderId=42".
     */
    public static final String consumeCodeUrl = baseUrl + "/services/auth/jsonConsumeCode.do?orderId=";
    public static final String listMemberPointsUrl = baseUrl + "/services/auth/jsonListMemberPoints.do";
    public static final String listShopsByIdsUrl = baseUrl+"/services/jsonListShopsByIds.do";
    public static final String listMemberCollectionsAltUrl = baseUrl+"/services/auth/jsonListMemberCollections";
    public static final String sendSmsCodeUrl = baseUrl+"/services/common/jsonSendSmsCode.do";
    public static final String listMemberTransRecordsUrl = baseUrl+"/services/auth/jsonListMemberTransRecords.do";
    public static final String memberRefundDetailUrl = baseUrl+"/services/auth/jsonMemberRefundDetail.do";
    /**
     * sendIdentitySmsCodeAltUrl on the next line holds the same string; both keep the path's
     * spelling as the server expects it.
     */
    public static final String sendIdentitySmsCodeUrl = baseUrl+"/services/common/jsonSendIndentitySmsCode.do";
    public static final String sendIdentitySmsCodeAltUrl = baseUrl+"/services/common/jsonSendIndentitySmsCode.do";
    /**
     * sendModifySmsCodeAltUrl further down repeats this exact address.
     */
    public static final String sendModifySmsCodeUrl = baseUrl+"/services/common/jsonSendModifySmsCode.do";
    /**
     * Search endpoints: history, suggestions and the shop result list share the public
     * "/services/" prefix with no "auth" segment.
     */
    public static final String searchHistoryUrl = baseUrl + "/services/jsonSearchHistory.do";
    public static final String listSuggestSearchUrl = baseUrl + "/services/jsonListSuggestSearch.do";
    public static final String searchListShopsUrl = baseUrl+"/services/jsonSearchListShops.do";
    /**
     * Shop detail group: info, opening hours, food types and comments, each fetched by its own
     * endpoint.
     */
    public static final String detailShopInfoUrl = baseUrl+"/services/jsonDetailShopInfo.do";
    public static final String listShopHoursUrl = baseUrl+"/services/jsonListShopHours.do";
    public static final String listFoodTypesUrl = baseUrl+"/services/jsonListFoodTypes.do";
    public static final String listShopCommentsUrl = baseUrl+"/services/jsonListShopComments.do";

    /**
     * Order actions: delete, cancel and list sit under "auth".
     */
    public static final String deleteOrderUrl = baseUrl + "/services/auth/deleteOrder.do";
    /**
     * The server path is spelled "concelOrder.do"; callers must go through this constant rather
     * than retyping the path.
     */
    public static final String cancelOrderUrl = baseUrl + "/services/auth/concelOrder.do";
    public static final String listOrdersUrl = baseUrl + "/services/auth/jsonListOrders.do";

    /**
     * Submits a member's comment on an order.
     */
    public static final String orderCommentUrl = baseUrl + "/services/auth/orderComment.do";

    public static final String reportMerchantUrl = baseUrl + "/services/auth/jsonReportMerchant.do";
    /**
     * Two refund endpoints: userRefundOrder and refundOrder, with distinct paths.
     */
    public static final String userRefundOrderUrl = baseUrl + "/services/auth/userRefundOrder.do";
    public static final String refundOrderUrl = baseUrl + "/services/auth/refundOrder.do";

    public static final String addMemberCollectionUrl = baseUrl + "/services/auth/addMemberCollection.do";
    /**
     * validSynchro sits under "common", alongside the login and code-sending endpoints.
     */
    public static final String validSynchroUrl = baseUrl + "/services/common/validSynchro.do";

    /**
     * Returns shop types together with their counts.
     */
    public static final String shopTypeWithCountsUrl = baseUrl + "/services/jsonShopTypeWithCounts.do";

    public static final String modifyMemberInfoUrl = baseUrl + "/services/auth/modifyMemberInfo.do";
    /**
     * Password recovery uses a "common" path, while changing the password with an SMS code uses an
     * "auth" path.
     */
    public static final String memberForgetPassUrl = baseUrl + "/services/common/memberForgetPass.do";
    public static final String sendModifySmsCodeAltUrl = baseUrl + "/services/common/jsonSendModifySmsCode.do";
    public static final String modifyPassWithSmsCodeUrl = baseUrl + "/services/auth/jsonModifyUserPassWidthSmsCode.do";
    public static final String modifyMemberHeaderAltUrl = baseUrl + "/services/auth/modifyMemberHeader.do";

    /**
     * Verification-code endpoint with no "auth" or "common" segment.
     */
    public static final String verifyCodeUrl = baseUrl+"/services/verifyCode.do";
    public static final String modifyMemberMobileUrl = baseUrl+"/services/auth/modifyMemberMobile.do";

    /**
     * Order submission; saveOrderUrl further down is a separate "/services/auth/saveOrder.do"
     * endpoint.
     */
    public static final String submitOrderUrl = baseUrl + "/services/auth/submitOrder.do";

    /**
     * Sends a validation code to a contact person through the "common" group.
     */
    public static final String sendLinkManValidCodeUrl = baseUrl+"/services/common/sendLinkManValidCode.do";

    // 关于我们地址
    public static final String aboutUsUrl = ApiUrls.baseUrl + "article/aboutus";

    // 登录
    public static final String webMemberLoginUrl = ApiUrls.baseUrl + "web/member/login";
    // 发送短信
    public static final String sendSmsUrl = ApiUrls.baseUrl + "code/sendSMS";
    // 添加分销员商家
    public static final String toEditDistributionUrl = ApiUrls.baseUrl + "associator/toEditDistribution/";
    //获取分销商家
    public static final String getDistributionUrl = ApiUrls.baseUrl + "associator/getDistribution";
    //修改分销会员昵称
    public static final String updateNickUrl = ApiUrls.baseUrl + "web/associator/updatenick";

    //修改会员密码
    public static final String updatePasswordUrl = ApiUrls.baseUrl + "web/associator/updatePassword";

    //会员收藏
    public static final String collectsUrl = ApiUrls.baseUrl + "web/associator/collects";

    //会员优惠券
    public static final String getMyCouponsUrl = ApiUrls.baseUrl + "associator/getMytCoupons";

    //保存订单接口
    public static final String saveOrderUrl = ApiUrls.baseUrl + "/services/auth/saveOrder.do";

    //获取当前店铺可用的活动
    public static final String orderActivitiesUrl = ApiUrls.baseUrl + "/services/jsonOrderActivities.do";

    //获取商家账单
    public static final String merchantBillingUrl = ApiUrls.baseUrl + "web/order/merchantBilling";


    // 注册
    public static final String webMemberRegUrl = ApiUrls.baseUrl + "web/member/reg";

    // 帮助中心url
    public static final String helpUrl = ApiUrls.baseUrl + "help";

    // 帮助详情url
    public static final String helpDetailUrl = ApiUrls.baseUrl + "help/detail/72";

    //商家协议
    public static final String protocolUrl = ApiUrls.baseUrl + "article/protocal";

    // 删除分销商家地址
    public static final String deleteDistributionUrl = ApiUrls.baseUrl + "web/associator/deleteDistribution/";
    //获取分销商家
    public static final String getDistributionAltUrl = ApiUrls.baseUrl + "web/associator/getDistribution";

    //检查版本更新
    public static final String checkVersionUrl = ApiUrls.baseUrl + "help/checkVersion";
    //获取商家
    public static final String queryOneMerchantUrl = ApiUrls.baseUrl + "web/merchant/queryonemerchant";

    //获取商家图片分类
    public static final String queryAllPicTypeUrl = ApiUrls.baseUrl + "web/merchant/queryAllPicType/";

    //获取图片
    public static final String queryPicByTypeIdUrl = ApiUrls.baseUrl + "web/merchant/queryPicByTypeId/";
    // 登录
    public static final String webMemberLoginAltUrl = ApiUrls.baseUrl + "web/member/login";
    //获取所有的订单
    public static final String listOrdersAltUrl = ApiUrls.baseUrl + "/services/jsonListOrders.do";
    //查询出分类的所有菜品套餐
    public static final String queryDishesUrl = ApiUrls.baseUrl + "web/merchant/queryDishes";
    //商家账单
    public static final String merchantBillingAltUrl = ApiUrls.baseUrl + "web/order/merchantBilling";

    /**
     * In the lines below, ApiUrls.baseUrl resolves to this class's own baseUrl, which holds the
     * same string as the api package constant. The trailing "/" lets callers append a path
     * segment.
     */
    public static final String associatorUrl = ApiUrls.baseUrl + "web/associator/";
    /**
     * Registration path joined directly to the base, separate from webMemberRegUrl.
     */
    public static final String regUrl = ApiUrls.baseUrl + "reg";

    // 通过类型获取产品
    public static final String getProductByCategoryUrl = ApiUrls.baseUrl + "web/common/getProductByCategory";
    // 获取资产信息
    public static final String assetUrl = ApiUrls.baseUrl + "web/associator/asset";
    //查询商家的评分
    public static final String queryMerScoreUrl = ApiUrls.baseUrl + "web/merchant/queryMerScore";
    //查询商家的评价
    public static final String paginateCommentByMerIdUrl = ApiUrls.baseUrl + "web/merchant/paginateCommentByMerId";
    /**
     * Index-page endpoints: getAds fetches advertisement data and web fetches the index web
     * content.
     */
    public static final String getAdsUrl = ApiUrls.baseUrl + "web/index/getAds";
    /**
     * Shares the "web/index/" prefix with getAdsUrl.
     */
    public static final String webUrl = ApiUrls.baseUrl + "web/index/web";
    //获取城市的接口
    public static final String getCityUrl = ApiUrls.baseUrl + "city/getcity";
    //获取商圈
    public static final String getCircleUrl = ApiUrls.baseUrl + "circle/getcircle";
    //查询出区域
    public static final String getDistrictByCityIdUrl= ApiUrls.baseUrl + "area/getDistrictByCityId/";

}
