/*
 * Shows each role as a row with its name and a check icon that is visible only on the row whose id
 * equals selectedId. selectedId starts at 0, and setSelectedId only stores the new value, so the
 * caller must refresh the list to move the icon.
 */
package com.solririo.merchant.adapter.staff;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.pojo.StaffPositionInfosBean;

import java.util.List;

public class StaffPositionSelectAdapter extends BaseHolderAdapter<StaffPositionInfosBean.RoleListBean> {

    private int selectedId=0;

    public StaffPositionSelectAdapter(Context context, List<StaffPositionInfosBean.RoleListBean> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.item_staff_potion_select;
    }

    @Override
    public void bindItem(BaseViewHolder holder, StaffPositionInfosBean.RoleListBean item, int position) {
        TextView cnp = (TextView) holder.findView(R.id.cb_position);
        ImageView icn = (ImageView) holder.findView(R.id.iv_select);
        // GONE rather than INVISIBLE, so unselected rows keep no space for the icon.
        icn.setVisibility(selectedId==item.getId()?View.VISIBLE:View.GONE);
        cnp.setText(item.getRoleName());
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
