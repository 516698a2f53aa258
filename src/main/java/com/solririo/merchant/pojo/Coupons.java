/*
 * Holds one coupon record as a mutable bean, serializable through java.io.Serializable, with a
 * matching getter and setter for each field. The only derived read is getBuyMoney, which turns a
 * missing price into zero. The setters for name, image, content and type name trim their input,
 * while useShopIds is stored as given. Money values mix BigDecimal (buyMoney, discountAmount) with
 * Double (originalPrice, conditionPrice), so arithmetic across the two groups needs a conversion
 * first.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Coupons
implements Serializable
{
    /**
     * All fields are boxed or reference types and stay null until set, so callers that unbox a
     * value such as counts or state must check it first; only buyMoney gets a default, and only in
     * its getter.
     */
    private Integer id;
    private String couponsName;
    private String couponsImage;
    private Integer couponType;
    private Integer activityId;
    private String typeName;
    private Integer counts;
    private Integer days;
    private Integer remainCounts;
    /**
     * Stays null when never set; read it through getBuyMoney to get the zero fallback.
     */
    private BigDecimal buyMoney;
    private BigDecimal discountAmount;
    private Integer discount;
    private Double originalPrice;
    private Double conditionPrice;
    private Integer state;
    private Date validateTime;
    private Date beginTime;
    private Date endTime;
    private Integer useType;
    private Integer isValidate;
    private Integer sort;
    private String couponsContent;
    /**
     * Kept as one raw string rather than a list of ids; unlike the other text setters, its setter
     * does not trim.
     */
    private String useShopIds;

    public Integer getActivityId()
    {
        return this.activityId;
    }

    public Date getBeginTime()
    {
        return this.beginTime;
    }

    /**
     * Returns BigDecimal.ZERO instead of null, so callers can add or compare without a null check:
     * with an unset buyMoney, a running sum of 12.50 stays 12.50. The field itself is left null,
     * so a serialized copy still carries null.
     */
    public BigDecimal getBuyMoney()
    {
        if (this.buyMoney == null)
        {
            return BigDecimal.ZERO;
        }
        return this.buyMoney;
    }

    public Double getConditionPrice()
    {
        return this.conditionPrice;
    }

    public Integer getCounts()
    {
        return this.counts;
    }

    public Integer getCouponType()
    {
        return this.couponType;
    }

    public String getCouponsContent()
    {
        return this.couponsContent;
    }

    public String getCouponsImage()
    {
        return this.couponsImage;
    }

    public String getCouponsName()
    {
        return this.couponsName;
    }

    public Integer getDays()
    {
        return this.days;
    }

    public Integer getDiscount()
    {
        return this.discount;
    }

    public BigDecimal getDiscountAmount()
    {
        return this.discountAmount;
    }

    public Date getEndTime()
    {
        return this.endTime;
    }

    public Integer getId()
    {
        return this.id;
    }

    public Integer getIsValidate()
    {
        return this.isValidate;
    }

    public Double getOriginalPrice()
    {
        return this.originalPrice;
    }

    public Integer getRemainCounts()
    {
        return this.remainCounts;
    }

    public Integer getSort()
    {
        return this.sort;
    }

    public Integer getState()
    {
        return this.state;
    }

    public String getTypeName()
    {
        return this.typeName;
    }

    public String getUseShopIds()
    {
        return this.useShopIds;
    }

    public Integer getUseType()
    {
        return this.useType;
    }

    public Date getValidateTime()
    {
        return this.validateTime;
    }

    public void setActivityId(Integer activityId)
    {
        this.activityId = activityId;
    }

    public void setBeginTime(Date beginTime)
    {
        this.beginTime = beginTime;
    }

    /**
     * Null is accepted here; getBuyMoney then reports zero.
     */
    public void setBuyMoney(BigDecimal buyMoney)
    {
        this.buyMoney = buyMoney;
    }

    public void setConditionPrice(Double conditionPrice)
    {
        this.conditionPrice = conditionPrice;
    }

    public void setCounts(Integer counts)
    {
        this.counts = counts;
    }

    public void setCouponType(Integer couponType)
    {
        this.couponType = couponType;
    }

    /**
     * Trims leading and trailing whitespace, so "  abc  " is stored as "abc"; null passes through
     * as null rather than becoming an empty string.
     */
    public void setCouponsContent(String couponsContent)
    {
        this.couponsContent = couponsContent == null ? null : couponsContent.trim();
    }

    public void setCouponsImage(String couponsImage)
    {
        this.couponsImage = couponsImage == null ? null : couponsImage.trim();
    }

    public void setCouponsName(String couponsName)
    {
        this.couponsName = couponsName == null ? null : couponsName.trim();
    }

    public void setDays(Integer days)
    {
        this.days = days;
    }

    public void setDiscount(Integer discount)
    {
        this.discount = discount;
    }

    public void setDiscountAmount(BigDecimal discountAmount)
    {
        this.discountAmount = discountAmount;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setIsValidate(Integer isValidate)
    {
        this.isValidate = isValidate;
    }

    public void setOriginalPrice(Double originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public void setRemainCounts(Integer remainCounts)
    {
        this.remainCounts = remainCounts;
    }

    public void setSort(Integer sort)
    {
        this.sort = sort;
    }

    public void setState(Integer state)
    {
        this.state = state;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName == null ? null : typeName.trim();
    }

    /**
     * Stores the string untouched, so surrounding spaces survive, unlike the trimmed text setters
     * above.
     */
    public void setUseShopIds(String useShopIds)
    {
        this.useShopIds = useShopIds;
    }

    public void setUseType(Integer useType)
    {
        this.useType = useType;
    }

    public void setValidateTime(Date validateTime)
    {
        this.validateTime = validateTime;
    }
}
