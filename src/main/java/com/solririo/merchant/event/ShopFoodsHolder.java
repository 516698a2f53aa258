/*
 * Event payload carrying a ShopFoodsDTO; the no-argument constructor leaves it null.
 */
package com.solririo.merchant.event;

import com.solririo.merchant.pojo.dto.ShopFoodsDTO;

public class ShopFoodsHolder {
	ShopFoodsDTO shopFoods;

	public ShopFoodsHolder() {
		super();
	}

	public ShopFoodsHolder(ShopFoodsDTO shopFoods) {
		super();
		this.shopFoods = shopFoods;
	}

	public ShopFoodsDTO getShopFoods() {
		return shopFoods;
	}

}
