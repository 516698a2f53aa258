package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.OrdersDTO;

/**
 * 订单详情接口
 */
public class OrderDetailResult extends BaseResult{
    //    data obj
    public OrdersDTO data;
}
