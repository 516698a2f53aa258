/*
 * Lists table areas by name in a RecyclerView and marks at most one row by switching its indicator
 * icon to the selected state.
 */
package com.solririo.merchant.adapter.tablemanage;

import android.content.Context;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.pojo.TableManageAreaBean;

import java.util.List;

public class TableAreaItemAdapter extends BaseHolderAdapter<TableManageAreaBean> {
    /**
     * Integer.MAX_VALUE matches no real position, so no row starts out marked.
     */
    private int selectedPosition = Integer.MAX_VALUE;

    public TableAreaItemAdapter(Context context, List<TableManageAreaBean> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_table_manage_rv_area;
    }

    @Override
    public void bindItem(BaseViewHolder holder, TableManageAreaBean tableManageAreaBean, int position) {
        holder.setText(R.id.tv_name, tableManageAreaBean.getName());

        if (selectedPosition == position) {
            holder.getView(R.id.iv_select).setSelected(true);
        } else {
            holder.getView(R.id.iv_select).setSelected(false);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Every row is redrawn so that the previously marked row is cleared as well as the new one
        // marked.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
