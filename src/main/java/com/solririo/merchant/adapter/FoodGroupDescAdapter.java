/*
 * Shows the foods of a group as a RecyclerView list of text rows, one per FoodGroupBean. The
 * adapter keeps its own list, filled by copying elements from the constructor argument or from
 * setGroups. onCreateViewHolder and onBindViewHolder simply delegate to createDescViewHolder and
 * bindDescViewHolder.
 */
package com.solririo.merchant.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.pojo.dto.FoodGroupBean;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodGroupDescAdapter extends RecyclerView.Adapter {

    public static class DescViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public DescViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_food_name);
        }
    }

    private List<FoodGroupBean> groups;

    public FoodGroupDescAdapter(List<FoodGroupBean> groups) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        } else {
            this.groups.clear();
        }
        // A null or empty argument leaves the adapter with an empty list instead of failing.
        if (!CollectionUtils.isEmpty(groups))
            this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public DescViewHolder createDescViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_food_select_desc, parent, false);
        return new DescViewHolder(v);
    }

    /**
     * Builds the label from the food name, adds the norms name in parentheses when present, and
     * adds a count suffix only above one; e.g. name Rice, norms Large, count 2 gives
     * Rice(Large)x2, while count 1 gives Rice(Large).
     */
    public void bindDescViewHolder(DescViewHolder holder, int position) {
        FoodGroupBean bean = groups.get(position);
        String name = bean.getFoodName();
        int foodNum = bean.getFoodNum();
        if (!TextUtils.isEmpty(bean.getNormsName())) {
            name += "(" + bean.getNormsName() + ")";
        }
        if (foodNum > 1) {
            name += "x" + foodNum;
        }
        holder.nameView.setText(name);
    }

    public void setGroups(List<FoodGroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DescViewHolder rows.
        bindDescViewHolder((DescViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDescViewHolder(parent, viewType);
    }

}
