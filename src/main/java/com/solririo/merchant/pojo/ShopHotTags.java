/*
 * Holds a shop tag record as a bean of int fields and a name, with plain getters and setters and a
 * toString that lists every field.
 */
package com.solririo.merchant.pojo;

/**
 * 店铺标签
 */
public class ShopHotTags {
    /**
     * createTime is an int here. This code fixes no unit or epoch for it, and values beyond int
     * range cannot be stored.
     */
    private int createTime;
    private int id;
    private int isHot;
    private int isShopTag;
    private String name;
    private int shopId;
    private int state;

    public int getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsShopTag() {
        return isShopTag;
    }

    public String getName() {
        return name;
    }

    public int getShopId() {
        return shopId;
    }

    public int getState() {
        return state;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsShopTag(int isShopTag) {
        this.isShopTag = isShopTag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Fields print in the order id, name, isHot, shopId, state, createTime, isShopTag. A null name
     * appears as the text null because StringBuilder.append writes null that way, giving output
     * such as ShopHotTags [id=3, name=null, isHot=0, ...].
     */
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("ShopHotTags [id=");
        builder.append(this.id);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", isHot=");
        builder.append(this.isHot);
        builder.append(", shopId=");
        builder.append(this.shopId);
        builder.append(", state=");
        builder.append(this.state);
        builder.append(", createTime=");
        builder.append(this.createTime);
        builder.append(", isShopTag=");
        builder.append(this.isShopTag);
        builder.append("]");
        return builder.toString();
    }
}
