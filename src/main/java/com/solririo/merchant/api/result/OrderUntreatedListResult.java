/*
 * Response that wraps a nested data object holding a list of orders and an order count. Both
 * accessors return null instead of throwing when data is absent.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.OrderCount;
import com.solririo.merchant.pojo.dto.OrdersDTO;

import java.util.List;

public class OrderUntreatedListResult extends BaseResult {

    public OrdersEvaluateData data;

    public static class OrdersEvaluateData {
        public List<OrdersDTO> info;
        public OrderCount count;
    }

    public OrderCount getCount() {
        return data != null ? data.count : null;
    }

    /**
     * Returns data.info only when both data and info are non-null, and null otherwise.
     */
    public List<OrdersDTO> getEvaluateList() {
        if (data != null && data.info != null) {
            return data.info;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ShopEvaluateListResult [data=" + data + "]";
    }


}
