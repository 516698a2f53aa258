/*
 * Builds addresses of pages in the merchant single-page web app by appending hash routes to one
 * prefix derived from ApiUrls.baseUrl. Each page therefore follows whatever base the API constants
 * resolve to.
 */
package com.solririo.merchant.api;

/**
 * With base B, turnoverPageUrl is B + merchant/dist/index.html#!/turnover. The part after # is a
 * URL fragment, which browsers do not send to the server, so every route here requests the same
 * index.html.
 */
public class WebPageUrls {
	/**
	 * ApiUrls.baseUrl comes from a method call rather than a compile-time constant, so reading it
	 * here initializes ApiUrls first. Both classes then share one resolved base.
	 */
	public static final String rootUrl = ApiUrls.baseUrl;
	
	/**
	 * 商家网页根目录
	 */
	public static final String merchantWebUrl = rootUrl + "merchant/";
	
	/**
	 * 页面应用目录
	 */
	public static final String webAppUrl = merchantWebUrl + "dist/index.html#!/";
	
	/**
	 * 營業額
	 */
	public static final String turnoverPageUrl = webAppUrl + "turnover";
	
	/**
	 * 短信账户
	 */
	public static final String smsAccountPageUrl = webAppUrl + "sms_account";

	/**
	 * 营业额-->消费者详情
     */
	public static final String consumerDetailsPageUrl = webAppUrl + "consumer_details";

    /**
     * 营业额-->预约详情
     */
    public static final String reserveDetailsPageUrl = webAppUrl + "reserve_details";

    /**
     * 营业额-->退单原因
     */
    public static final String retireReasonPageUrl = webAppUrl + "retire_reason";

    /**
     * 营业额-->充值记录
     */
    public static final String rechargeRecordPageUrl = webAppUrl + "recharge_record";

    /**
     * 营业额-->进账流水
     */
    public static final String consumptionWaterPageUrl = webAppUrl + "consumption_water";

    /**
     * 营业额-->订单来源
     */
    public static final String orderSourcePageUrl = webAppUrl + "order_source";

    /**
     * 营业额-->时间选择
     */
    public static final String timeChoicePageUrl = webAppUrl + "time_choice";

    /**
     * 营业额-->订单异常
     */
    public static final String abnormalOrderPageUrl = webAppUrl + "abnormal_order";

    /**
     * 营业分析-->经营分析
     */
    public static final String businessAnalysisPageUrl = webAppUrl + "business_analysis";

    /**
     * 营业分析-->行业概况
     */
    public static final String businessProfilePageUrl = webAppUrl + "business_profile";

    /**
     * 营业分析-->留店率
     */
    public static final String foodBackPageUrl = webAppUrl + "food_back";

    /**
     * 餐厅-->会员卡
     */
    public static final String customerPageUrl = webAppUrl + "customer";

    /**
     * 餐厅-->三巨头报表
     */
    public static final String reportPageUrl = webAppUrl + "report";

    /**
     * 餐厅-->排行榜
     */
    public static final String leaderboardPageUrl = webAppUrl + "leaderboard";

    /**
     * 餐厅-->翻台分析之大盘折线图
     */
    public static final String lineChartPageUrl = webAppUrl + "line_chart";

    /**
     * 财务只要包含收益统计/提现/结算
     */
    public static final String financePageUrl = webAppUrl + "finance";
}
