/*
 * Extends Coupons with display data for one coupon: merchant and shop names, the shops it can be
 * used in with their names, refund type, exclusion flag and its linked activity. The use-shop-ids
 * getter and setter are overridden so they work on this class's own field.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.Coupons;
import com.solririo.merchant.pojo.MerchantShop;

import java.io.Serializable;
import java.util.List;

public class CouponsDTO extends Coupons implements Serializable {

    private Integer isExclude;
    private String merchantName;
    private String shopName;
    private String field;
    /**
     * Holds the value for the overriding use-shop-ids getter and setter further down.
     */
    private String useShopIds;// 可使用的门店
    /**
     * Set separately from useShopIds; nothing here keeps the names in step with the ids or with
     * the shops list.
     */
    private String useShopNames;// 可使用的门店名称
    private Integer refundType;
    private Activity activity;
    /**
     * Held apart from activity, so setting activity does not update this title.
     */
    private String activityTitle;
    private List<MerchantShop> shops;

    public Activity getActivity() {
        return activity;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getField() {
        return field;
    }

    public Integer getIsExclude() {
        return isExclude;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public Integer getRefundType() {
        return refundType;
    }

    public String getShopName() {
        return shopName;
    }

    public List<MerchantShop> getShops() {
        return shops;
    }

    /**
     * Overrides the Coupons getter; paired with the overriding setter, a value set on this type
     * comes back here.
     */
    @Override
    public String getUseShopIds() {
        return useShopIds;
    }

    public String getUseShopNames() {
        return useShopNames;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setIsExclude(Integer isExclude) {
        this.isExclude = isExclude;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setRefundType(Integer refundType) {
        this.refundType = refundType;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShops(List<MerchantShop> shops) {
        this.shops = shops;
    }

    @Override
    public void setUseShopIds(String useShopIds) {
        this.useShopIds = useShopIds;
    }

    public void setUseShopNames(String useShopNames) {
        this.useShopNames = useShopNames;
    }

}
