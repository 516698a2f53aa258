/*
 * Holds one account's merchant and shop details as plain fields with getters and setters and no
 * logic. AccountsResult returns a list of these. Every int field reads 0 and every object field
 * reads null until its setter is called.
 */
package com.solririo.merchant.api.result;

import java.io.Serializable;
import java.util.List;

public class AccountDataBean implements Serializable{

    /**
     * The element type is left open, so readers get plain Object elements and must cast.
     * Java-serializing this bean also needs the list and its elements to be Serializable.
     */
    private List<?> coupons;
    private String geo;
    private String geoxy;
    /**
     * The id and parentId fields are plain ints, so an unset value reads as 0 rather than null.
     */
    private int id;
    /**
     * The three isX fields are ints, not booleans, so callers compare numbers. An unset flag reads
     * as 0.
     */
    private int isCantSaveOrder;
    private int isCurrent;
    private int isParent;
    private String logo;
    private String merchantName;
    private int parentId;
    /**
     * The four shop time fields are plain ints with no unit or format applied here. They are
     * stored and returned exactly as set.
     */
    private int shopEndTimeOne;
    private String shopName;
    private int shopStartTimeOne;
    private int shopStartTimeTwo;
    /**
     * The lower-case e differs from shopEndTimeOne, and the getter and setter names follow it.
     * Renaming any of them changes the bean property name.
     */
    private int shopendTimeTwo;
    private String userName;

    public List<?> getCoupons() {
        return coupons;
    }

    public String getGeo() {
        return geo;
    }

    public String getGeoxy() {
        return geoxy;
    }

    public int getId() {
        return id;
    }

    public int getIsCantSaveOrder() {
        return isCantSaveOrder;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public int getIsParent() {
        return isParent;
    }

    public String getLogo() {
        return logo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getParentId() {
        return parentId;
    }

    public int getShopEndTimeOne() {
        return shopEndTimeOne;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopStartTimeOne() {
        return shopStartTimeOne;
    }

    public int getShopStartTimeTwo() {
        return shopStartTimeTwo;
    }

    public int getShopendTimeTwo() {
        return shopendTimeTwo;
    }

    public String getUserName() {
        return userName;
    }

    public void setCoupons(List<?> coupons) {
        this.coupons = coupons;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setGeoxy(String geoxy) {
        this.geoxy = geoxy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCantSaveOrder(int isCantSaveOrder) {
        this.isCantSaveOrder = isCantSaveOrder;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setShopEndTimeOne(int shopEndTimeOne) {
        this.shopEndTimeOne = shopEndTimeOne;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopStartTimeOne(int shopStartTimeOne) {
        this.shopStartTimeOne = shopStartTimeOne;
    }

    public void setShopStartTimeTwo(int shopStartTimeTwo) {
        this.shopStartTimeTwo = shopStartTimeTwo;
    }

    public void setShopendTimeTwo(int shopendTimeTwo) {
        this.shopendTimeTwo = shopendTimeTwo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
