/*
 * Extends FoodType with the list of ShopFoodsDTO items under that food type; the list is stored
 * and returned as given, not copied.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.FoodType;

import java.util.List;

public class FoodTypeDTO extends FoodType{
	
	private static final long serialVersionUID = 1L;
	List<ShopFoodsDTO> shopFoods;

	public List<ShopFoodsDTO> getShopFoods() {
		return shopFoods;
	}

	public void setShopFoods(List<ShopFoodsDTO> shopFoods) {
		this.shopFoods = shopFoods;
	}
}
