/*
 * Holds a shop tag record with a long creation time, plain accessors, and a toString that lists
 * each field in declaration order.
 */
package com.solririo.merchant.pojo;

public class ShopTag {
  /**
   * createTime is a long, so it can hold values beyond int range, such as millisecond timestamps.
   * No unit is enforced here.
   */
  private long createTime;
  
  private int id;
  
  private int isHot;
  
  private int isShopTag;
  
  private String name;
  
  private int shopId;
  
  private int state;
  
  public long getCreateTime() {
    return this.createTime;
  }
  
  public int getId() {
    return this.id;
  }
  
  public int getIsHot() {
    return this.isHot;
  }
  
  public int getIsShopTag() {
    return this.isShopTag;
  }
  
  public String getName() {
    return this.name;
  }
  
  public int getShopId() {
    return this.shopId;
  }
  
  public int getState() {
    return this.state;
  }
  
  public void setCreateTime(long createTime) {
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
  
  /**
   * Stores null and surrounding whitespace as given, without trimming.
   */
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
   * Builds one line of text such as ShopTag [createTime=0, id=5, isHot=1, isShopTag=0, name=null,
   * shopId=2, state=0]. A null name prints as null instead of throwing.
   */
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("ShopTag [createTime=");
    stringBuilder.append(this.createTime);
    stringBuilder.append(", id=");
    stringBuilder.append(this.id);
    stringBuilder.append(", isHot=");
    stringBuilder.append(this.isHot);
    stringBuilder.append(", isShopTag=");
    stringBuilder.append(this.isShopTag);
    stringBuilder.append(", name=");
    stringBuilder.append(this.name);
    stringBuilder.append(", shopId=");
    stringBuilder.append(this.shopId);
    stringBuilder.append(", state=");
    stringBuilder.append(this.state);
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
}
