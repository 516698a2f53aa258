/*
 * Holds the merchant app's server addresses as string constants, all built by string concatenation
 * when the class initializes. A base address is resolved once and a version segment is appended to
 * it. Two prefixes are derived from that, one ending in merchant/auth/ and one ending in
 * merchant/, and each endpoint extends one of them with its own path; a few entries use other
 * prefixes, such as the unversioned merchant root. Static fields initialize in declaration order,
 * so each prefix is declared above the constants that use it, and the whole chain is fixed from
 * the first access to the class, including access through WebPageUrls.
 */
package com.solririo.merchant.api;

import android.text.TextUtils;

import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;

/**
 * 此类中只存放Api路径，不作其他非静态常量定义
 */
public class ApiUrls {
    /**
     * The literal passed to TextUtils.isEmpty is not empty, so the condition is false and the
     * string resource is not read. The value comes from the system property merchant.baseUrl when
     * it is set, and from the built-in default otherwise. Any value supplied must end with a
     * slash, because every derived constant appends its path with no separator of its own. The
     * property is read only once, during class initialization, so setting it after the class is
     * first touched changes nothing.
     */
    public static final String baseUrl = TextUtils.isEmpty("https://m.merchant-api.example/") ? BasicApplication.appContext.getString(R.string.BASEURL) : System.getProperty("merchant.baseUrl", "https://m.merchant-api.example/");
    /**
     * With base B this is B + v1.4/, and every versioned endpoint inherits that segment. Changing
     * the version here therefore moves all of them together, while merchantRootUrl and the web
     * pages keep the unversioned base.
     */
    public static final String apiVersionUrl = baseUrl + "v1.4/";
    /**
     * Prefix for most endpoints. With base B it is B + v1.4/merchant/auth/, so saveFoodsUrl below
     * resolves to B + v1.4/merchant/auth/saveFoods.do.
     */
    public static final String authUrl = apiVersionUrl+"merchant/auth/";
    /**
     * Versioned merchant prefix without the auth/ segment, used by the upgrade check and the
     * common SMS-code calls. The member-card constants add auth/ to it themselves, so they resolve
     * to exactly the same prefix as authUrl.
     */
    public static final String merchantUrl = apiVersionUrl+"merchant/";
    /**
     * Merchant prefix with no version segment, used for bundled web pages rather than versioned
     * calls. Its value equals WebPageUrls.merchantWebUrl.
     */
    public static final String merchantRootUrl=baseUrl+"merchant/";

    //******美食******
    public static final String saveFoodsUrl = authUrl + "saveFoods.do";
    /**
     * Targets saveGroup.do, a different path from saveFoodsGroupUrl, which posts to
     * saveFoodsGroup.do.
     */
    public static final String saveGroupUrl = authUrl + "saveGroup.do";//保存分组关系
    public static final String modifyFoodSortUrl = authUrl + "modifyFoodSort.do";
    /**
     * 搜索商品菜品接口
     */
    public static final String jsonListFoodsUrl = authUrl + "jsonListFoods.do";


    public static final String removeFoodsUrl = authUrl + "removeFoods.do";

    /**
     * 获取规格详情情况
     */
    public static final String jsonListFoodNormsUrl = authUrl + "jsonListFoodNorms.do";
    /**
     * 保存编辑的顶格操作信息
     */
    public static final String saveFoodNormsUrl = authUrl + "saveFoodNorms.do";
    /**
     * 规格列表删除接口
     */
    public static final String removeFoodNormsUrl = authUrl + "removeFoodNorms.do";
    /**
     * 是否沽清
     */
    public static final String modifyFoodIsSaleUrl = authUrl + "modifyFoodIsSale.do";// 修改是否沽清
    /**
     * 获取商品管理列表
     */
    public static final String jsonListFoodTypesUrl = authUrl + "jsonListFoodTypes.do";
    /**
     * 商品分类列表编辑保存接口
     */
    public static final String modifyFoodsTypeSortUrl = authUrl + "modifyFoodsTypeSort.do";
    /**
     * 规格项排序
     */
    public static final String modifyNormsSortUrl = authUrl + "modifyNormsSort.do";
    /**
     * 保存分类
     */
    public static final String saveFoodTypeUrl = authUrl + "saveFoodType.do";
    /**
     * 批量排序
     */
    public static final String modifyFoodBatchUrl = authUrl + "modifyFoodBatch.do";
    /**
     * 删除分类
     */
    public static final String deleteFoodTypeUrl = authUrl + "deleteFoodType.do";
    /**
     * 修改分类
     */
    public static final String modifyFoodTypesUrl = authUrl + "modifyFoodTypes.do";
    /**
     * 商品管理列表
     */
    public static final String jsonListFoodsByTypeUrl = authUrl + "jsonListFoodsByType.do";

    /**
     * Same string as jsonListFoodsGroupAltUrl further down, so either name reaches the same
     * endpoint.
     */
    public static final String jsonListFoodsGroupUrl = authUrl + "jsonListFoodsGroup.do";//获取商品套餐搜索集合

    public static final String saveFoodsGroupUrl = authUrl + "saveFoodsGroup.do";
    /**
     * 清空商品套餐完毕
     */
    public static final String removeFoodsGroupUrl = authUrl + "removeFoodsGroup.do";

    /**
     * Sale toggle for set meals. The single-dish counterpart is modifyFoodIsSaleUrl, which targets
     * a different path.
     */
    public static final String modifyFoodsGroupIsSaleUrl = authUrl + "modifyFoodsGroupIsSale.do";// 修改是否沽清

    /**
     * Identical in value to jsonListFoodsGroupUrl, so moving a caller from one name to the other
     * changes nothing that is sent.
     */
    public static final String jsonListFoodsGroupAltUrl = authUrl + "jsonListFoodsGroup.do";
    /**
     * 特选新增或修改
     */
    public static final String modifyFoodSpecialUrl = authUrl + "modifyFoodSpecial.do";
    /**
     * 设置为特选
     */
    public static final String modifyFoodSpecialIsSaleUrl = authUrl + "modifyFoodSpecialIsSale.do";

    //体验活动
    /**
     * 获取体验活动列表
     */
    public static final String jsonActivitiesUrl = authUrl + "jsonActivities.do";
    /**
     * 获取创建时验证码
     */
    public static final String validCreateActivitySmsCodeUrl = authUrl + "validCreateActivitySmsCode.do";
    /**
     * 保存活动
     */
    public static final String saveActivityUrl = authUrl + "saveActivity.do";
    /**
     * 取消活动
     */
    public static final String jsonCancelActivityUrl = authUrl + "jsonCancelActivity.do";
    /**
     * 获取参与活动验证码
     */
    public static final String joinActivityUrl = authUrl + "joinActivity.do";
    /**
     * 获取参考价格
     */
    public static final String referencePriceUrl = authUrl + "referencePrice.do";
    /**
     * 获取活动参与详细情况
     */
    public static final String jsonActivityDetailUrl = authUrl + "jsonActivityDatail.do";


    //***********************服务***********************
    public static final String addBankInfoUrl = authUrl + "addBankInfo.do";// 添加银行卡
    public static final String saveMerchantInfoUrl = authUrl + "saveMerchantInfo.do";// 修改商户/商家姓名,手机号
    public static final String jsonListShopTypesUrl = authUrl + "jsonListShopTypes.do";// 获取主营类别列表
    public static final String jsonManageIndexUrl = authUrl + "jsonManageIndex.do";// 获取账号安全,银行卡,沽清时间,自动接单和自动退款状态等
    public static final String merchantShopInfoUrl = authUrl + "merchantShopInfo.do";// 获取商家美丽说信息
    public static final String modifyMerchantShopUrl = authUrl + "modifyMerchantShop.do";// 修改商家美丽说信息
    public static final String modifyMessagesUrl = authUrl + "modifyMessages.do";// 店铺设置 保存自动同意退款/接单设置
    public static final String addMerchantNoticeUrl = authUrl + "addMerchantNotice.do";// 修改公告
    public static final String jsonListTagsUrl = authUrl + "jsonListTags.do";// 查看标签
    /**
     * Unlike the flat .do paths around it, this one has an extra filemanager/ directory under the
     * auth prefix: B + v1.4/merchant/auth/filemanager/uploadFile.do.
     */
    public static final String uploadFileUrl = authUrl + "filemanager/uploadFile.do";// 上传文件
    public static final String jsonListMerchantPhotoUrl = authUrl + "jsonListMerchantPhoto.do";// 获取商家图片
    public static final String saveMerchantShopPhotoUrl = authUrl + "saveMerchantShopPhoto.do";// 上传商家标签图片
    public static final String removeMerchantShopPhotoUrl = authUrl + "removeMerchantShopPhoto.do";// 删除商家标签图片
    /**
     * Holds the same value as sendEmailCodeAltUrl, and bindEmailUrl likewise matches
     * bindEmailAltUrl.
     */
    public static final String sendEmailCodeUrl = authUrl + "sendEmailCode.do";// 发送验证码到邮箱
    public static final String bindEmailUrl = authUrl + "bindEmail.do";// 绑定邮箱
    public static final String validateEmailUrl = authUrl + "validateEmail.do";// 判断邮箱是否正确
    public static final String sortMerchantShopPhotoUrl = authUrl + "sortMerchantShopPhoto.do";// 保存标签排序
    /**
     * The path segment reads jsonModifyUserPassWidthSmsCode, which is not the same as the field
     * name. Only the string reaches the server, so match it exactly when looking up the route.
     * jsonModifyUserPassWithSmsCodeAltUrl holds the same value.
     */
    public static final String jsonModifyUserPassWithSmsCodeUrl = authUrl + "jsonModifyUserPassWidthSmsCode.do";
    public static final String modifyPasswordUrl = authUrl + "modifyPassword.do";// 修改密码
    public static final String jsonListAptitudeByShopIdUrl = authUrl + "jsonListAptitudeByShopId.do";// 获取商家资质照片
    public static final String saveMerchantFoodCardUrl = authUrl + "saveMerchantFoodCard.do";// 保存食品安全承诺书
    public static final String saveMerchantAptitudeUrl = authUrl + "saveMerchantAptitude.do";// 保存营业执照等
    public static final String saveFoodMenuUrl = authUrl + "saveFoodMenu.do";// 保存美食首菜
    public static final String saveMerchantSpecialAptitudeUrl = authUrl + "saveMerchantSpecialAptitude.do";// 保存特殊资质
    public static final String saveMerchantIdCardUrl = authUrl + "saveMerchantIdCard.do";// 保存身份证
    public static final String modifyMerchantInfoUrl = authUrl + "modifyMerchantInfo.do";// 修改公司信息-营业执照等
    public static final String getBasicInfoUrl = authUrl + "getBasicInfo.do";// 基础信息获取
    public static final String jsonListMessagesUrl = authUrl + "jsonListMessages.do";// 获取消息列表
    public static final String removeMessagesUrl = authUrl + "removeMessages.do";// 删除消息
    public static final String accountSwitchEntryUrl = authUrl + "accountSwitchEntry.do";// 发送原账号验证码
    public static final String cancelAccountUrl = authUrl + "cancelAccount.do";// 注销账号
    public static final String accountSwitchUrl = authUrl + "accountSwitch.do";// 原邮箱手机号登录验证
    public static final String bindAccountUrl = authUrl + "bindAccount.do";// 新账号绑定
    /**
     * Not the same address as bindAccountSendSmsCodeAltUrl. This one sits under merchant/auth/,
     * the other under merchant/common/, even though the final file name matches.
     */
    public static final String bindAccountSendSmsCodeUrl = authUrl + "bindAccountSendSmsCode.do";// 发送新账号验证码
    public static final String modifyQqUrl = authUrl + "modifyQQ.do";// 修改qq
    public static final String unbindQqOrWechatUrl = authUrl + "unbindQqOrWechat.do";// 解除QQ或微信绑定
    /**
     * Equal to sendEmailCodeUrl above; both resolve to one string.
     */
    public static final String sendEmailCodeAltUrl = authUrl + "sendEmailCode.do";// 发送验证码
    /**
     * Equal to bindEmailUrl above.
     */
    public static final String bindEmailAltUrl = authUrl + "bindEmail.do";// 绑定邮箱
    public static final String modifyWechatUrl = authUrl + "modifyWechat.do";// 修改微信
    public static final String modifyMerchantMobileUrl = authUrl + "modifyMerchantMobile.do";// 修改手机号码
    public static final String modifyMemberMobileUrl=authUrl+"modifyMemberMobile.do";//修改会员手机号码
    /**
     * The path segment is spelled vertifyMerchantMobile, unlike the field name. The string is what
     * the server sees.
     */
    public static final String verifyMerchantMobileUrl = authUrl + "vertifyMerchantMobile.do";// 验证旧手机号码
    /**
     * Same value as modifyMerchantMobileUrl, so the two names are interchangeable.
     */
    public static final String modifyMerchantMobileAltUrl = authUrl + "modifyMerchantMobile.do";
    /**
     * Its path uses the same Width spelling as jsonModifyUserPassWithSmsCodeUrl, which sits beside
     * it in the password-change group.
     */
    public static final String sendModifyUserPassWithSmsCodeUrl = authUrl + "sendModifyUserPassWidthSmsCode.do";// 修改密码发送验证码
    public static final String jsonConsumeCodeUrl = authUrl + "jsonConsumeCode.do";
    public static final String findIsAutoUrl = authUrl + "findIsAuto.do";
    public static final String findBusinessInfoUrl = authUrl + "findBusinessInfo.do";
    public static final String modifyMerchantIsCloseUrl = authUrl + "modifyMerchantIsClose.do";
    public static final String saveBusinessInfoUrl = authUrl + "saveBusinessInfo.do";
    public static final String previewUrl = authUrl + "preview.do";//获取商家营业时间
    public static final String findMerchantShopPrintUrl = authUrl + "findMerchantShopPrint.do";//自动打印查询
    public static final String modifyMerchantPrintUrl = authUrl + "modifyMerchantPrint.do";//保存自动打印
    /**
     * Built on merchantUrl plus common/, so it sits outside the auth/ prefix: B +
     * v1.4/merchant/common/jsonSendSmsCode.do.
     */
    public static final String jsonSendSmsCodeUrl = merchantUrl + "common/jsonSendSmsCode.do";
    /**
     * Resolves under merchant/common/, whereas bindAccountSendSmsCodeUrl above resolves under
     * merchant/auth/.
     */
    public static final String bindAccountSendSmsCodeAltUrl = merchantUrl + "common/bindAccountSendSmsCode.do";
    /**
     * Holds the same string as jsonModifyUserPassWithSmsCodeUrl.
     */
    public static final String jsonModifyUserPassWithSmsCodeAltUrl = authUrl + "jsonModifyUserPassWidthSmsCode.do";
    /**
     * Written from apiVersionUrl, but it equals merchantUrl + login.do and so lies outside auth/.
     * The logout constant below, by contrast, is under auth/.
     */
    public static final String loginUrl = apiVersionUrl + "merchant/login.do";
    /**
     * 退出登录
     */
    public static final String loginOutUrl = authUrl + "loginOut.do";
    public static final String jsonListBanksUrl = authUrl + "jsonListBanks.do";//获取银行列表
    public static final String accountInformationUrl = authUrl + "accountInformation.do";//获取商户基本信息
    /**
     * 扫描验证二维码
     */
    public static final String jsonOrderConsumeCodeUrl = authUrl + "jsonOrderConsumeCode.do";
    /**
     * 获取订单列表
     */
    public static final String jsonListOrdersUrl = authUrl + "jsonListOrders.do";
    /**
     * The order list variants here (sit-down, history, search, detail) each use their own .do path
     * under the auth prefix, with no sub-directory.
     */
    public static final String jsonListIsSitOrdersUrl = authUrl + "jsonListIsSitOrders.do";//堂点就餐查询
    public static final String jsonListHistoryOrdersUrl = authUrl + "jsonListHistoryOrders.do";
    public static final String jsonListSearchOrdersUrl = authUrl + "jsonListSearchOrders.do";
    public static final String jsonOrderDetailUrl = authUrl + "jsonOrderDetail.do";
    public static final String acceptOrderUrl = authUrl + "acceptOrder.do";
    public static final String refuseOrderUrl = authUrl + "refuseOrder.do";
    public static final String autoTakingOrRefundUrl = authUrl + "autoTakingOrRefund.do";// 自动接单/自动退款
    /**
     * Same value as jsonOrderConsumeCodeUrl declared above.
     */
    public static final String jsonOrderConsumeCodeAltUrl = authUrl + "jsonOrderConsumeCode.do";
    public static final String scanOrderConfirmUrl = authUrl + "scanOrderConfirm.do";
    public static final String refundOrderUrl = authUrl + "refundOrder.do";
    public static final String activeRefundOrderUrl = authUrl + "activeRefundOrder.do";
    /**
     * Differs from refusingRefundUrl in the take-out group, which posts to refusingRefund.do
     * instead of refuseRefund.do.
     */
    public static final String refuseRefundUrl = authUrl + "refuseRefund.do";
    /**
     * The path segment is jsonUnteadOrderCount, spelled as shown; only this string is sent.
     */
    public static final String jsonUnteadOrderCountUrl = authUrl + "jsonUnteadOrderCount.do";//获取待处理订单数目
    public static final String addShopDeductionUrl = authUrl + "addShopDeduction.do";//添加店内抵扣
    public static final String jsonListPendingOrderUrl = authUrl + "jsonListPendingOrder.do";
    public static final String modifyOrderUseStateUrl = authUrl + "modifyOrderUseState.do";// 修改订单完成状态
    /**
     * Posts to submitOrderIds.do under the auth prefix. The note describes marking
     * discount-checkout orders as read.
     */
    public static final String submitOrderIdsUrl = authUrl + "submitOrderIds.do";// 优惠结账订单置为已读
    public static final String modifyOrderActualPriceUrl = authUrl + "modifyOrderActualPrice.do";// 菜价修改>>订单价格
    public static final String jsonListCommentsUrl = authUrl + "jsonListComments.do";
    public static final String addMerchantCommentsUrl = authUrl + "addMerchantComments.do";
    public static final String getShopScoreByShopIdUrl = authUrl + "getShopScoreByShopId.do";

    /**
     * 升级
     */
    public static final String jsonUpgradeUrl = merchantUrl + "jsonUpgrade.do";

    /**
     * A page address, not an API call: merchantRootUrl + dist/index.html#!/wisdom_restaurant?, the
     * same single-page prefix as WebPageUrls.webAppUrl. The trailing question mark means callers
     * append query parameters directly, without adding a separator.
     */
    public static final String wisdomRestaurantPageUrl = merchantRootUrl + "dist/index.html#!/wisdom_restaurant?";//智慧餐厅url
    /**
     * 智慧餐厅.桌位管理列表
     */
    public static final String jsonListShopTablesUrl = authUrl + "shopTable/jsonListShopTables.do";
    /**
     * 添加/修改单桌
     */
    public static final String saveShopTableUrl = authUrl + "shopTable/saveShopTable.do";
    /**
     * 添加/修改多桌
     */
    public static final String batchTableUrl = authUrl + "shopTable/batchTable.do";
    /**
     * 获取区域列表
     */
    public static final String jsonTableAreaListUrl = authUrl + "shopTable/jsonTableAreaList.do";
    /**
     * 删除区域
     */
    public static final String deleteShopTableAreaUrl = authUrl + "shopTable/deletaShopTableArea.do";
    /**
     * 添加/修改区域
     */
    public static final String saveShopTableAreaUrl = authUrl + "shopTable/saveShopTableArea.do";
    //---------------------wisdom_employee服务員 begin-----------------------
    /**
     * 獲取終端列表
     */
    public static final String jsonListEmployeeUrl = authUrl + "employee/jsonListEmployee.do";
    /**
     * 删除角色
     */
    public static final String delRoleUrl = authUrl + "employee/delRole.do";
    /**
     * 保存角色
     */
    public static final String saveRoleUrl = authUrl + "employee/saveRole.do";
    /**
     * 编辑角色
     */
    public static final String modifyEmployeeUrl = authUrl + "employee/modifyEmployee.do";
    /**
     * 获取终端角色验证码
     */
    public static final String getEmployeeCodeUrl = authUrl + "employee/getEmployeeCode.do";
    /**
     * 获取工号和会签码
     */
    public static final String getEmployeeCountersignUrl = authUrl + "employee/getEmployeeCountersign.do";
    /**
     * 保存终端
     */
    public static final String saveEmployeeUrl = authUrl + "employee/saveEmployee.do";
    /**
     * 分台模式中查看该员工的绑定状态
     */
    public static final String selectTableByEmployeeIdUrl = authUrl + "employee/selectTableByEmployeeId.do";
    /**
     * 提交根据员工分台
     */
    public static final String saveEmployeeTableUrl = authUrl + "employee/saveEmployeeTable.do";
    //---------------------wisdom_employee服务員 end-----------------------
    /**
     * 获取会员卡列表
     */
    public static final String jsonListShopMemberUrl = merchantUrl + "auth/jsonListShopMember.do";
    /**
     * 增加会员卡
     */
    public static final String saveShopMemberUrl = merchantUrl + "auth/saveShopMember.do";
    /**
     * 充值会员金额
     */
    public static final String rechargeAmountUrl = merchantUrl + "auth/rechargeAmount.do";
    /**
     * 根据手机号查找会员卡
     */
    public static final String findShopMemberByMobileUrl = merchantUrl + "auth/findShopMemberByMobile.do";
    /**
     * 等级结果
     */
    public static final String jsonListMemberLevelUrl = merchantUrl + "auth/jsonListMemberLevel.do";
    //---------------------预定设置 begin-----------------------
    /**
     * 获取就餐时间
     */
    public static final String listShopStayTimeUrl = authUrl + "listShopStayTime.do";

    /**
     * Dining-duration calls, like this save and the list and delete beside it, sit directly under
     * the auth prefix. This differs from the shopTable/ and employee/ groups above, which add a
     * sub-directory.
     */
    public static final String saveStayTimeUrl = authUrl + "saveStayTime.do";
    /**
     * 删除就餐时长
     */
    public static final String delStayTimeUrl = authUrl + "delStayTime.do";
    /**
     * 修改就餐时长
     */
    public static final String modifySsReservationUrl = authUrl + "modifySsReservation.do";
    //---------------------预定设置 end-----------------------
    //短信营销
    /**
     * 短信账户首页
     */
    public static final String analysisIndexUrl = authUrl + "analysis/index.do";
    /**
     * 保存短信充值订单
     */
    public static final String saveSmsOrdersUrl = authUrl + "saveSmsOrders.do";
    /**
     * 获取短信充值档位列表
     */
    public static final String getSmsRechargeNumberUrl = authUrl + "getSmsRechargeNumber.do";

    /**
     * 外卖页面
     */
    public static final String jsonOrderIndexUrl = authUrl + "jsonOrderIndex.do";
    /**
     * 获取外卖订单列表
     */
    public static final String listTakeOutOrderUrl = authUrl + "ListTakeOutOrder.do";
    /**
     * 确认外卖订单
     */
    public static final String confirmTakeoutOrderUrl = authUrl + "confirmTakeoutOrder.do";
    /**
     * 取消外卖订单
     */
    public static final String cancelTakeoutOrderUrl = authUrl + "cancleTakeoutOrder.do";
    /**
     * 外卖订单详情
     */
    public static final String jsonTakeOutOrderDetailUrl = authUrl + "jsonTakeOutOrderDetail.do";
    /**
     * 呼叫配送
     */
    public static final String callDeliveryUrl = authUrl + "callDelivery.do";
    /**
     * 外卖订单退款消息通知同意退款
     */
    public static final String approvalOfRefundUrl = authUrl + "approvalOfRefund.do";
    /**
     * 外卖订单退款消息通知拒绝退款
     */
    public static final String refusingRefundUrl = authUrl + "refusingRefund.do";
    /**
     * 外卖订单搜索
     */
    public static final String takeOutOrderSearchUrl = authUrl + "takeOutOrderSearch.do";

    //***********************************************美团***************************************************

    public static final String meituanUrl = authUrl + "meituan/";
    /**
     * 验证券码
     */
    public static final String couponPrepareUrl = meituanUrl + "couponPrepare.do";
    /**
     * 消费券码
     */
    public static final String couponConsumeUrl = meituanUrl + "couponConsume.do";
    /**
     * 美团撤销订单操作
     */
    public static final String couponCancelUrl = meituanUrl + "couponCancle.do";
    /**
     * 查询当前时间段第三方美团订单
     */
    public static final String queryListByDateUrl = meituanUrl + "queryListByDate.do";
    /**
     * 查询美团已经验证的订单(或现场绑定接口绑定的订单)
     */
    public static final String queryLocalListByDateUrl = meituanUrl + "queryLocalListByDate.do";
    /**
     * 根据美团券码查询订单
     */
    public static final String queryByCouponCodeUrl = meituanUrl + "queryByCouponCode.do";
    //***********************************************美团***************************************************
}
