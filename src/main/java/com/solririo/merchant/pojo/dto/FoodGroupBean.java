/*
 * Describes one food inside a package group: food, spec, quantity and price. setShopFoodsDTO
 * copies these from a ShopFoodsDTO and, when given a ShopGoodsNorms, takes spec and quantity from
 * that instead; id, groupId, shopId, isDelete and totalPrice change only through their own
 * setters.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.ShopGoodsNorms;

import java.io.Serializable;

//商品套餐
public class FoodGroupBean implements Serializable {
	private int id;  //套餐组Id
	private int normsId; //规格id
	private int isDelete;  //是否假删除(1为删除，0为不删除)
	private int groupId;
	private int shopId;// 商家id
	private int foodId;// 商品id
	private String foodName;// 商品名称
	private int foodNum;// 商品数量
	private String sellPrice;// 商品金额
	private double totalPrice;// 总计金额
	private String normsName;//规格名称

	public int getFoodId() {
		return foodId;
	}

	
	public String getFoodName() {
		return foodName;
	}

	
	public int getFoodNum() {
		return foodNum;
	}

	
	public int getGroupId() {
		return groupId;
	}

	
	public int getId() {
		return id;
	}

	
	public int getIsDelete() {
		return isDelete;
	}

	
	public int getNormsId() {
		return normsId;
	}

	
	public String getNormsName() {
		return normsName;
	}

	
	public String getSellPrice() {
		return sellPrice;
	}

	
	public int getShopId() {
		return shopId;
	}

	
	public double getTotalPrice() {
		return totalPrice;
	}

	
	public void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	
	public void setFoodNum(int foodNum) {
		this.foodNum = foodNum;
	}

	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	
	public void setId(int id) {
		this.id = id;
	}

	
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	
	public void setNormsId(int normsId) {
		this.normsId = normsId;
	}

	
	public void setNormsName(String normsName) {
		this.normsName = normsName;
	}

	
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	/**
	 * Delegates with null norms, so the spec id comes from the DTO and the spec name ends up
	 * empty.
	 */
	public void setShopFoodsDTO(ShopFoodsDTO shopFoodsDTO){
		setShopFoodsDTO(shopFoodsDTO, null);
	}

	public void setShopFoodsDTO(ShopFoodsDTO shopFoodsDTO, ShopGoodsNorms norms){
		// A null DTO leaves every field as it was, even when norms is given.
		if (shopFoodsDTO!=null){
			setFoodId(shopFoodsDTO.getId());
			setFoodName(shopFoodsDTO.getFoodName());
			setFoodNum(shopFoodsDTO.getMyOrderCount());
			// Concatenating with an empty string turns the DTO's sell price into text, so a price
			// of 12.5 is stored as "12.5".
			setSellPrice(shopFoodsDTO.getSellPrice()+"");
			setNormsId(shopFoodsDTO.getNormsId());
			// Resets the spec name so a name from an earlier call does not linger when no norms is
			// given.
			setNormsName("");
			// With norms, spec id, name and quantity come from it: DTO normsId 3, count 2 plus
			// norms id 7, count 5 gives normsId 7, foodNum 5.
			if(norms!=null){
				setNormsId(norms.getId());
				setNormsName(norms.getNormsName());
				setFoodNum(norms.getMyOrderCount());
			}
		}
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}
