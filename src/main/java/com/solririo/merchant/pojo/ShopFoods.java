/*
 * Carries one food item's data: pricing, stock, flag fields, a validity window and grouping. The
 * no-argument constructor presets isFullDay and isFullYear to 1, and every other field starts at
 * its Java default. Each String setter except setGroupFoodsList trims its input and passes null
 * through. Two accessors deal with missing money values: getLunchBoxPrice reports BigDecimal.ZERO
 * in place of null, and a boxed null given to setDiscountPrice becomes 0.0.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ShopFoods implements Serializable {
    /**
     * beginValidateTime and endValidateTime are Date references that are stored and returned as
     * the same objects. Mutating a Date returned by a getter therefore changes this item.
     */
    private Date beginValidateTime;

    private double costPrice;

    private Date createTime;

    private int discount;

    /**
     * discountPrice is a primitive, so it can never hold null. The boxed getter and the overloaded
     * setter do the conversion at the edges.
     */
    private double discountPrice;

    private Date endValidateTime;

    private int featureSort;

    private String foodImage;

    private String foodName;

    private int foodSort;

    private String groupFoodsList;

    private int id;

    private int isCountPrice;

    private int isDelete;

    private int isFeature;

    private int isFullDay;

    private int isFullYear;

    private int isGroup;

    private int isHot;

    private int isRecommend;

    private int isSale;

    private int isSpecialPrice;

    private int isStock;

    private int isSynchroThird;

    private int isTop;

    private int isValidate;

    private int lunchBoxNum;

    /**
     * lunchBoxPrice is the only BigDecimal money field. It may be null internally, but
     * getLunchBoxPrice hides that from callers.
     */
    private BigDecimal lunchBoxPrice;

    private String memo;

    private int partakeDiscount;

    private int recommendSort;

    private int sellCount;

    private double sellPrice;

    private int shopId;

    private int specialPriceSort;

    private int storeNumber;

    private int typeId;

    private int typeIndext;

    private String typeName;

    private String unit;

    private String weekTime;

    private String withoutDay;

    /**
     * Pins the serialized form's version id, so compatible field changes do not make stored
     * instances fail on a recomputed id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instances built through this constructor keep 1 in both flags until a setter overrides them.
     * A mapper that skips an absent value therefore leaves them at 1, not 0.
     */
    public ShopFoods() {
        this.isFullDay = 1;
        this.isFullYear = 1;
    }
    public Date getBeginValidateTime() {
        return this.beginValidateTime;
    }

    public double getCostPrice() {
        return this.costPrice;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public int getDiscount() {
        return this.discount;
    }

    /**
     * Returns the primitive boxed as a Double, which is never null. An unset price reads as 0.0,
     * and unboxing the result cannot throw a NullPointerException.
     */
    public Double getDiscountPrice() {
        return this.discountPrice;
    }

    public Date getEndValidateTime() {
        return this.endValidateTime;
    }

    public int getFeatureSort() {
        return this.featureSort;
    }

    public String getFoodImage() {
        return this.foodImage;
    }

    public String getFoodName() {
        return this.foodName;
    }

    public int getFoodSort() {
        return this.foodSort;
    }

    public String getGroupFoodsList() {
        return this.groupFoodsList;
    }

    public int getId() {
        return this.id;
    }

    public int getIsCountPrice() {
        return this.isCountPrice;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    public int getIsFeature() {
        return this.isFeature;
    }

    public int getIsFullDay() {
        return this.isFullDay;
    }

    public int getIsFullYear() {
        return this.isFullYear;
    }

    public int getIsGroup() {
        return this.isGroup;
    }

    public int getIsHot() {
        return this.isHot;
    }

    public int getIsRecommend() {
        return this.isRecommend;
    }

    public int getIsSale() {
        return this.isSale;
    }

    public int getIsSpecialPrice() {
        return this.isSpecialPrice;
    }

    public int getIsStock() {
        return this.isStock;
    }

    public int getIsSynchroThird() {
        return this.isSynchroThird;
    }

    public int getIsTop() {
        return this.isTop;
    }

    public int getIsValidate() {
        return this.isValidate;
    }

    public int getLunchBoxNum() {
        return this.lunchBoxNum;
    }

    public BigDecimal getLunchBoxPrice() {
        // For example, with lunchBoxPrice null and lunchBoxNum 2,
        // getLunchBoxPrice().multiply(BigDecimal.valueOf(2)) gives 0 instead of throwing.
        return this.lunchBoxPrice == null ? BigDecimal.ZERO : this.lunchBoxPrice;
    }

    public String getMemo() {
        return this.memo;
    }

    public int getPartakeDiscount() {
        return this.partakeDiscount;
    }

    public int getRecommendSort() {
        return this.recommendSort;
    }

    public int getSellCount() {
        return this.sellCount;
    }

    public double getSellPrice() {
        return this.sellPrice;
    }

    public int getShopId() {
        return this.shopId;
    }

    public int getSpecialPriceSort() {
        return this.specialPriceSort;
    }

    public int getStoreNumber() {
        return this.storeNumber;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public int getTypeIndext() {
        return this.typeIndext;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getWeekTime() {
        return this.weekTime;
    }

    public String getWithoutDay() {
        return this.withoutDay;
    }

    public void setBeginValidateTime(Date beginValidateTime) {
        this.beginValidateTime = beginValidateTime;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    /**
     * Java picks this overload for a primitive double argument, and also for an int or long
     * argument by widening, before it considers the boxed version below.
     */
    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        // A null Double maps to 0.0 so the primitive field never receives null. A literal null
        // argument can only match this overload, since a double cannot be null.
        this.discountPrice = discountPrice == null ? 0.0d : discountPrice;
    }

    public void setEndValidateTime(Date endValidateTime) {
        this.endValidateTime = endValidateTime;
    }

    public void setFeatureSort(int featureSort) {
        this.featureSort = featureSort;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage == null ? null : foodImage.trim();
    }

    public void setFoodName(String foodName) {
        // Trimming stores " Rice " as "Rice" and keeps inner spaces. null stays null and is not
        // turned into an empty string.
        this.foodName = foodName == null ? null : foodName.trim();
    }

    public void setFoodSort(int foodSort) {
        this.foodSort = foodSort;
    }

    public void setGroupFoodsList(String groupFoodsList) {
        // Unlike the other String setters, this one stores its value untrimmed, so surrounding
        // whitespace is kept.
        this.groupFoodsList = groupFoodsList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCountPrice(int isCountPrice) {
        this.isCountPrice = isCountPrice;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsFeature(int isFeature) {
        this.isFeature = isFeature;
    }

    public void setIsFullDay(int isFullDay) {
        this.isFullDay = isFullDay;
    }

    public void setIsFullYear(int isFullYear) {
        this.isFullYear = isFullYear;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public void setIsSpecialPrice(int isSpecialPrice) {
        this.isSpecialPrice = isSpecialPrice;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    public void setIsSynchroThird(int isSynchroThird) {
        this.isSynchroThird = isSynchroThird;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setIsValidate(int isValidate) {
        this.isValidate = isValidate;
    }

    public void setLunchBoxNum(int lunchBoxNum) {
        this.lunchBoxNum = lunchBoxNum;
    }

    public void setLunchBoxPrice(BigDecimal lunchBoxPrice) {
        // null is stored as given. Only the getter substitutes zero, so the field itself still
        // tells unset apart from an explicit zero, though no accessor here exposes the difference.
        this.lunchBoxPrice = lunchBoxPrice;
    }

    public void setMemo(String memo) {
        this.memo = memo == null ? null : memo.trim();
    }

    public void setPartakeDiscount(int partakeDiscount) {
        this.partakeDiscount = partakeDiscount;
    }

    public void setRecommendSort(int recommendSort) {
        this.recommendSort = recommendSort;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSpecialPriceSort(int specialPriceSort) {
        this.specialPriceSort = specialPriceSort;
    }

    public void setStoreNumber(int storeNumber) {
        this.storeNumber = storeNumber;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeIndext(int typeIndext) {
        this.typeIndext = typeIndext;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName == null ? null : typeName.trim();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? null : unit.trim();
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime == null ? null : weekTime.trim();
    }

    public void setWithoutDay(String withoutDay) {
        this.withoutDay = withoutDay == null ? null : withoutDay.trim();
    }
}
