/*
 * Holds one ShopFoodsData in a public field with no accessors.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.ShopFoodsData;

public class FoodListResult extends BaseResult {

    public ShopFoodsData data;
}
