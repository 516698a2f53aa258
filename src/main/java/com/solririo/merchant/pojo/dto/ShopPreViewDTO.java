/*
 * Preview payload for a shop grouping its comment data, its food type list and the shop detail,
 * each with a plain getter and setter.
 */
package com.solririo.merchant.pojo.dto;

import java.util.List;

/**
 * 店铺预览数据DTO
 */
public class ShopPreViewDTO {
	
	private CommentsDTO comments;
	private List<FoodTypeDTO> foodTypes;
	private MerchantShopDTO shopDetail;
	
	public CommentsDTO getComments() {
		return comments;
	}
	public List<FoodTypeDTO> getFoodTypes() {
		return foodTypes;
	}
	public MerchantShopDTO getShopDetail() {
		return shopDetail;
	}
	public void setComments(CommentsDTO comments) {
		this.comments = comments;
	}
	public void setFoodTypes(List<FoodTypeDTO> foodTypes) {
		this.foodTypes = foodTypes;
	}
	public void setShopDetail(MerchantShopDTO shopDetail) {
		this.shopDetail = shopDetail;
	}
	
}
