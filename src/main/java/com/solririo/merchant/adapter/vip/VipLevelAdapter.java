/*
 * Lists member levels by name and marks the last clicked row by switching its indicator icon to
 * the selected state.
 */
package com.solririo.merchant.adapter.vip;

import android.content.Context;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.pojo.VipLevelBean;

import java.util.List;

public class VipLevelAdapter extends BaseHolderAdapter<VipLevelBean> {
    /**
     * Integer.MAX_VALUE matches no position, so nothing is marked until a click.
     */
    private int selectedPosition = Integer.MAX_VALUE;

    public VipLevelAdapter(Context context, List<VipLevelBean> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_table_manage_rv_area;
    }

    @Override
    public void bindItem(BaseViewHolder holder, VipLevelBean vipLevelBean, int position) {
        holder.setText(R.id.tv_name, vipLevelBean.getLevelName());

        if (selectedPosition == position) {
            holder.getView(R.id.iv_select).setSelected(true);
        } else {
            holder.getView(R.id.iv_select).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer position. It is recorded before the base
        // handling runs, so any redraw triggered there already sees the new selection.
        selectedPosition = (int) v.getTag();
        super.onClick(v);
    }
}
