/*
 * Represents one specification option of a goods item, with its prices, discount and stock count,
 * plus two per-instance values, isChecked and myOrderCount. clone makes a field-by-field shallow
 * copy. Each copy can change those two values independently, while the immutable name and
 * description strings are shared. The name and description setters trim their input and keep null
 * as null.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;

public  class ShopGoodsNorms implements Serializable,Cloneable {
    /**
     * Calls Object.clone, which copies every field. Because the class implements Cloneable, the
     * catch branch is not reached in practice. The covariant return type means callers need no
     * cast.
     */
    @Override
    public ShopGoodsNorms clone(){
        ShopGoodsNorms shopGoodsNorms = null;
        try{
            shopGoodsNorms = (ShopGoodsNorms)super.clone();
        }catch(CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return shopGoodsNorms;
    }
    private int discount;

    private double discountPrice;

    private int goodsId;

    private int id;

    private int myOrderCount;

    /**
     * The accessors for this boolean are named isChecked and setChecked, following the JavaBeans
     * pattern for booleans rather than getIsChecked.
     */
    private boolean isChecked;

    private String normsDesc;

    private String normsName;

    private double sellPrice;

    private int storeNumber;

    private static final long serialVersionUID = 1L;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getDiscount() {
        return this.discount;
    }

    public double getDiscountPrice() {
        return this.discountPrice;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public int getId() {
        return this.id;
    }

    public int getMyOrderCount() {
        return this.myOrderCount;
    }

    public String getNormsDesc() {
        return this.normsDesc;
    }

    public String getNormsName() {
        return this.normsName;
    }

    public double getSellPrice() {
        return this.sellPrice;
    }

    public int getStoreNumber() {
        return this.storeNumber;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMyOrderCount(int myOrderCount) {
        this.myOrderCount = myOrderCount;
    }

    public void setNormsDesc(String normsDesc) {
        this.normsDesc = normsDesc == null ? null : normsDesc.trim();
    }

    public void setNormsName(String normsName) {
        this.normsName = normsName == null ? null : normsName.trim();
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setStoreNumber(int storeNumber) {
        this.storeNumber = storeNumber;
    }
}
