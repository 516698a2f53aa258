/*
 * Holds a public list of ShopGoodsNorms entries. It is null when absent.
 */
package com.solririo.merchant.api.result;

import com.solririo.merchant.pojo.ShopGoodsNorms;

import java.util.List;

public class FoodNormsResult extends BaseResult {
    public List<ShopGoodsNorms> data;
}
