/*
 * Shows food categories as tabs, highlighting the one whose id equals selectedTypeId with a white
 * background and a hidden right divider, where -10 means nothing is selected. ensureSelection
 * keeps that id valid after the list changes, and getSelectedType maps it back to its category.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.util.AdapterViewHolder;

/**
 * 菜品分类adapter
 */
public class FoodTypeTabAdapter extends BaseLayoutAdapter<FoodType> {

    public int selectedTypeId = -10;

    public int getSelectedTypeId() {
        return selectedTypeId;
    }

    /**
     * Ignored while the list is empty, so no selection can be set before data arrives.
     */
    public void setSelectedTypeId(int selectedTypeId) {
        if (!isEmpty()) {
            this.selectedTypeId = selectedTypeId;
            notifyDataSetChanged();
        }
    }

    public FoodTypeTabAdapter(Context context) {
        super(context, R.layout.item_food_type);
    }

    private int getFirstTypeId() {
        return isEmpty() ? -10 : getItem(0).getId();
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, FoodType foodType, int position) {
        if (selectedTypeId == foodType.getId()) {
            holder.getView(R.id.ll_food_type).setBackgroundColor(Color.WHITE);
            holder.getView(R.id.v_right_line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.ll_food_type).setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.getView(R.id.v_right_line).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_name, foodType.getTypeName());
    }

    /**
     * Returns the resulting id: -10 for an empty list, the current id if a row still has it, or
     * else the first row's id; e.g. rows with ids 3 and 5 and a stale selection 9 give 3.
     */
    public int ensureSelection() {
        if (isEmpty()) {
            selectedTypeId = -10;
        } else {
            boolean isFind = false;
            if (selectedTypeId != -10) {
                for (int i = 0; i < getCount(); i++) {
                    if (selectedTypeId == getItem(i).getId()) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {//如果没找到，重置为第一项
                    selectedTypeId = getItem(0).getId();
                }
            } else {//未选中，初始化为第一项
                selectedTypeId = getFirstTypeId();
            }
            notifyDataSetChanged();
        }
        return selectedTypeId;
    }

    /**
     * Linear scan; returns null when no row has the selected id.
     */
    public FoodType getSelectedType() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == selectedTypeId) {
                return getItem(i);
            }
        }
        return null;
    }
}
