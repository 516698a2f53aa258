/*
 * Mutable order payload whose four public fields, quantity, amount, page index and the OrdersDTO,
 * are all set by the constructor.
 */
package com.solririo.merchant.event;

import com.solririo.merchant.pojo.dto.OrdersDTO;

/**
 *　为保存传递订单信息做的容器
 */
public class OrderInfo {
    public int quantity;
    public int amount;
    public int pageIndex;
    public OrdersDTO orders;

    public OrderInfo(int quantity, int amount, int pageIndex, OrdersDTO orders) {
        this.quantity = quantity;
        this.amount = amount;
        this.pageIndex = pageIndex;
        this.orders = orders;
    }
}
