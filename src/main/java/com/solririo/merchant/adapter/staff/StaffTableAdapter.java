/*
 * Styles each table cell as either associated or available, with a different label, background and
 * icon for each, and shows a checked overlay for selected tables. It also fills in the table id
 * and the seat count. getCount passes the current data list to an optional listener on every call,
 * so the listener runs each time the list view asks for the count, not once per data change.
 */
package com.solririo.merchant.adapter.staff;

import android.content.Context;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.StaffServiceTableBean;
import com.solririo.merchant.util.AdapterViewHolder;

import java.util.List;

public class StaffTableAdapter extends BaseLayoutAdapter<StaffServiceTableBean> {

    private TableDataListener dataListener;

    public StaffTableAdapter(Context context, List<StaffServiceTableBean> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, StaffServiceTableBean item, int position) {
        //已关联
        if (item.getIsAssociated() == 1) {
            bindAssociatedTable(holder);
        } else {
            bindAvailableTable(holder);
        }
        //选择状态
        if (item.getIsSelected()) {
            holder.findView(R.id.rl_checked).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the overlay's space, so the cell keeps the same size whether or not
            // it is selected.
            holder.findView(R.id.rl_checked).setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_table_id, item.getTableId());
        // Appending "" turns the numeric seat count into text.
        holder.setText(R.id.tv_sit_num, item.getSitNumber() + "");
    }

    /**
     * 绑定可用状态桌位
     */
    private void bindAvailableTable(AdapterViewHolder holder) {
        holder.setText(R.id.tv_name, "可选桌号");
        holder.findView(R.id.ll_table).setBackgroundResource(R.drawable.bg_unconnect_table_dft_shape);
        holder.findView(R.id.iv_icn).setBackgroundResource(R.drawable.manage_table);
    }

    /**
     * 绑定已关联的桌位
     */
    private void bindAssociatedTable(AdapterViewHolder holder) {
        holder.setText(R.id.tv_name, "已关联桌号");
        holder.findView(R.id.ll_table).setBackgroundResource(R.drawable.bg_connect_table_dft_shape);
        holder.findView(R.id.iv_icn).setBackgroundResource(R.drawable.manage_table_book);
    }

    @Override
    public int getCount() {
        if (dataListener != null) {
            // The list passed is the base adapter's data list itself, so the listener sees the
            // same list the cells are built from.
            dataListener.onDataBound(data);
        }
        return super.getCount();
    }

    public void setDataListener(TableDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public interface TableDataListener {
        void onDataBound(List list);
    }
}
