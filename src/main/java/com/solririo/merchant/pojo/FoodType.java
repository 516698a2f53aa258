/*
 * Describes one food category of a shop as a serializable bean with plain getters and setters. The
 * single derived value comes from getOldId, which picks between isDefault and id. typeIcon and
 * typeName are trimmed on the way in, and null passes through unchanged. All numeric fields are
 * primitives, so an unset value reads as 0, never null.
 */
package com.solririo.merchant.pojo;

import java.io.Serializable;
import java.util.Date;

public class FoodType
implements Serializable
{
    private int id;
    private int shopId;
    private String typeName;
    private String typeIcon;
    private int sort;
    private Date createTime;
    private int isDefault;
    private int isSynchroThird;
    private int foodsCount;
    /**
     * Fixed at 1, so Java serialization treats instances as the same class version as long as this
     * value stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    public Date getCreateTime()
    {
        return this.createTime;
    }

    public int getFoodsCount()
    {
        return this.foodsCount;
    }

    public int getId()
    {
        return this.id;
    }

    public int getIsDefault()
    {
        return this.isDefault;
    }

    public int getIsSynchroThird()
    {
        return this.isSynchroThird;
    }

    /**
     * Returns isDefault when it is negative and id otherwise. With id 12 and isDefault -3 it gives
     * -3; with isDefault 0 or 1 it gives 12.
     */
    public int getOldId()
    {
        return (this.isDefault < 0) ? this.isDefault : this.id;
    }

    public int getShopId()
    {
        return this.shopId;
    }

    public int getSort()
    {
        return this.sort;
    }

    public String getTypeIcon()
    {
        return this.typeIcon;
    }

    public String getTypeName()
    {
        return this.typeName;
    }

    public void setCreateTime(Date createTime)
    {
        this.createTime = createTime;
    }

    public void setFoodsCount(int foodsCount)
    {
        this.foodsCount = foodsCount;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setIsDefault(int isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setIsSynchroThird(int isSynchroThird)
    {
        this.isSynchroThird = isSynchroThird;
    }

    public void setShopId(int shopId)
    {
        this.shopId = shopId;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public void setTypeIcon(String typeIcon)
    {
        this.typeIcon = typeIcon == null ? null : typeIcon.trim();
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName == null ? null : typeName.trim();
    }
}
