package com.solririo.merchant.api.result;

/**
 * 支付接口
 */
public class OrderPayResult extends BaseResult{

//    data obj
//            payState int
//            orderInfo String
    public OrderPayInfo data;

    public static class OrderPayInfo{
        public int payState;
        public String orderInfo;
    }
}
