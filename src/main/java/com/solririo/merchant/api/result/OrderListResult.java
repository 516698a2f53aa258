/*
 * Wraps a list of OrdersDTO entries. The getter hands back an empty list instead of null.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.OrdersDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表 返回结果
 */
public class OrderListResult extends BaseResult {

    public List<OrdersDTO> data;

    public List<OrdersDTO> getData() {
        // A new empty list is returned each time data is null and is never stored, so adding to it
        // changes nothing. The public field itself can still be null.
        return data == null ? new ArrayList<OrdersDTO>() : data;
    }

    public void setData(List<OrdersDTO> data) {
        this.data = data;
    }
}
