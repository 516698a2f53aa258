/*
 * Holds a food group record using wrapper types throughout. Every numeric, price and date field
 * can be null and reads as null until set. Prices use BigDecimal, which keeps exact decimal values
 * for arithmetic. The setters for foodsList, groupName, memo and typeName trim their text and pass
 * null through, while the other setters store values unchanged. Getters return the stored
 * references directly.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ShopFoodsGroup implements Serializable {
    private Date beginValidateTime;

    /**
     * Before comparing or unboxing discount, id, isSale or the other Integer fields, callers must
     * check for null, since unboxing null throws a NullPointerException.
     */
    private Integer discount;

    /**
     * No rule ties discountPrice to originalPrice, so a discount price above the original price is
     * stored as given.
     */
    private BigDecimal discountPrice;

    private Date endValidateTime;

    private String foodsList;

    private String groupName;

    private Integer id;

    private Integer isSale;

    private String memo;

    private BigDecimal originalPrice;

    private Integer shopId;

    private Integer storeNumber;

    private Integer typeId;

    private String typeName;

    private static final long serialVersionUID = 1L;

    public Date getBeginValidateTime() {
        return this.beginValidateTime;
    }

    public Integer getDiscount() {
        return this.discount;
    }

    public BigDecimal getDiscountPrice() {
        return this.discountPrice;
    }

    public Date getEndValidateTime() {
        return this.endValidateTime;
    }

    public String getFoodsList() {
        return this.foodsList;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getIsSale() {
        return this.isSale;
    }

    public String getMemo() {
        return this.memo;
    }

    public BigDecimal getOriginalPrice() {
        return this.originalPrice;
    }

    public Integer getShopId() {
        return this.shopId;
    }

    public Integer getStoreNumber() {
        return this.storeNumber;
    }

    public Integer getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setBeginValidateTime(Date beginValidateTime) {
        this.beginValidateTime = beginValidateTime;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEndValidateTime(Date endValidateTime) {
        this.endValidateTime = endValidateTime;
    }

    public void setFoodsList(String foodsList) {
        this.foodsList = foodsList == null ? null : foodsList.trim();
    }

    public void setGroupName(String groupName) {
        // trim removes only leading and trailing whitespace. " Lunch set " becomes "Lunch set" and
        // the inner space stays.
        this.groupName = groupName == null ? null : groupName.trim();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsSale(Integer isSale) {
        this.isSale = isSale;
    }

    public void setMemo(String memo) {
        this.memo = memo == null ? null : memo.trim();
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setStoreNumber(Integer storeNumber) {
        this.storeNumber = storeNumber;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName == null ? null : typeName.trim();
    }
}
