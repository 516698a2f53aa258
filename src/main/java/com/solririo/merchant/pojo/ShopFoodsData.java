/*
 * Bundles a food DTO list and a group DTO list in public fields, both null until assigned.
 */
package com.solririo.merchant.pojo;

import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;

import java.util.List;

public class ShopFoodsData {
    public List<ShopFoodsDTO> food;
    public List<ShopFoodsGroupDTO> group;
}
