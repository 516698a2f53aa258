/*
 * Keeps the serial form of ShopFoodGroups and adds only one list flag of its own.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.ShopFoodGroups;

/**
 * 套餐：ShopFoodGroups 的字段，加列表里的选中标记
 */
public class ShopFoodsGroupDTO extends ShopFoodGroups {
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization skips this transient field, so a deserialized copy always reads false.
     */
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
