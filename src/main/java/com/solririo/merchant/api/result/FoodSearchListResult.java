/*
 * Carries a paged food search result. The static nested FoodSearch holds the paging numbers and
 * the food list, and getFoodList reaches the list.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.dto.ShopFoodsDTO;

import java.util.List;

public class FoodSearchListResult extends BaseResult {
    public FoodSearch data;

    /**
     * Static, so it can be created without an enclosing FoodSearchListResult.
     */
    public static class FoodSearch{
        public int pages;
        public int startRow;
        public int total;
        public int pageNum;
        public int endRow;
        public int pageSize;
        public List<ShopFoodsDTO> food;
    }

    /**
     * Returns null when data is null, and otherwise data.food, which may itself be null.
     */
    public List<ShopFoodsDTO> getFoodList(){
        return data == null?null:data.food;
    }
}
