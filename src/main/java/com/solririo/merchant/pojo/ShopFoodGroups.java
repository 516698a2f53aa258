/*
 * Holds one food group record as a plain mutable bean, where each private field has a matching
 * getter and setter that read or store it unchanged. None of these accessors validate, trim or
 * default anything. Fields start at Java defaults, so numbers read as 0 and the strings and the
 * food list read as null until set. Prices are doubles, while the totals and the discount are
 * strings, so callers convert between them themselves. Because the class implements Serializable,
 * instances can go through Java serialization, but only if the elements in the referenced list can
 * be serialized too.
 */
package com.solririo.merchant.pojo;

import com.solririo.merchant.pojo.dto.FoodGroupBean;

import java.io.Serializable;
import java.util.List;

public class ShopFoodGroups implements Serializable {

    private String code;
    /**
     * createTime is a long with no unit fixed by this code, and it is copied in and out unchanged.
     */
    private long createTime;
    private String discount;
    private double discountPrice;
    private int foodCount;
    /**
     * foodList is a single string kept apart from the typed groupFoods list below. Nothing here
     * keeps the two in step, so setting one leaves the other as it was.
     */
    private String foodList;
    /**
     * The list reference is stored and returned as is. Changes a caller makes to the list after
     * setGroupFoods, or through the list getGroupFoods returns, are seen by this object.
     */
    private List<FoodGroupBean> groupFoods;
    private String groupName;
    private String groupSort;
    private int id;
    private String ids;
    private String imgPath;
    /**
     * isDelete, isSale, isStock and isSwitch are int flags with no range check. Any int is stored,
     * and an unset flag reads as 0.
     */
    private int isDelete;
    private int isSale;
    private int isStock;
    private int isSwitch;
    private String memo;
    private String name;
    private String orderGoodsList;
    private double originalPrice;
    private double price;
    private int sellCount;
    private int shopId;
    private int stockNum;
    /**
     * totalCount and totalPrice are strings, unlike foodCount and price. No parsing happens here,
     * so a non-numeric value is kept exactly as given.
     */
    private String totalCount;
    private String totalPrice;
    private String type;


    public String getCode() {
        return this.code;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDiscount() {
        return this.discount;
    }

    public double getDiscountPrice() {
        return this.discountPrice;
    }

    public int getFoodCount() {
        return this.foodCount;
    }

    public String getFoodList() {
        return this.foodList;
    }

    public List<FoodGroupBean> getGroupFoods() {
        return this.groupFoods;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupSort() {
        return this.groupSort;
    }

    public int getId() {
        return this.id;
    }

    public String getIds() {
        return this.ids;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    public int getIsSale() {
        return this.isSale;
    }

    public int getIsStock() {
        return this.isStock;
    }

    public int getIsSwitch() {
        return this.isSwitch;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getName() {
        return this.name;
    }

    public String getOrderGoodsList() {
        return this.orderGoodsList;
    }

    public double getOriginalPrice() {
        return this.originalPrice;
    }

    public double getPrice() {
        return this.price;
    }

    public int getSellCount() {
        return this.sellCount;
    }

    public int getShopId() {
        return this.shopId;
    }

    public int getStockNum() {
        return this.stockNum;
    }

    public String getTotalCount() {
        return this.totalCount;
    }

    public String getTotalPrice() {
        return this.totalPrice;
    }

    public String getType() {
        return this.type;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFoodCount(int foodCount) {
        this.foodCount = foodCount;
    }

    public void setFoodList(String foodList) {
        this.foodList = foodList;
    }

    /**
     * null is accepted and later returned by getGroupFoods, so code that iterates the result must
     * check for it first.
     */
    public void setGroupFoods(List<FoodGroupBean> groupFoods) {
        this.groupFoods = groupFoods;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupSort(String groupSort) {
        this.groupSort = groupSort;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderGoodsList(String orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(String type) {
        this.type = type;
    }
}
