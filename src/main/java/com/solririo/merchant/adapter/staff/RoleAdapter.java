/*
 * Lists roles with a name and edit and delete icons, recycling rows through PositionItemHolder.
 * The edit icon opens AddPositionActivity through the hosting fragment with the role under
 * "STAFF_POSITION_INFO". The delete icon asks for confirmation, then sends
 * StaffRequests.updateStaffRole with the role id. Only an OK result removes the role from the
 * shared list and refreshes it. Each icon stores its row position as a tag, which the single
 * onClick handler uses to look up the role.
 */
package com.solririo.merchant.adapter.staff;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.staffmanage.AddPositionActivity;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.StaffPositionInfosBean;
import com.solririo.merchant.ui.dialog.DialogHelper;

import java.util.List;

public class RoleAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The caller's list, not a copy, so removals after a delete also show up in the caller's list.
     */
    private List<StaffPositionInfosBean.RoleListBean> roles;
    /**
     * Provides the context for dialogs, requests and toasts, and opens the edit page.
     */
    private BaseFragment navigator;

    public RoleAdapter(@NonNull List<StaffPositionInfosBean.RoleListBean> objects, BaseFragment navigator) {
        this.roles = objects;
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int i) {
        return roles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PositionItemHolder holder;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_staff_class, null);
            holder = new PositionItemHolder(view);
            // Click listeners are attached only when a row is first inflated. Recycled rows keep
            // them, and only their tags change.
            holder.deleteIcon.setOnClickListener(this);
            holder.editIcon.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (PositionItemHolder) view.getTag();
        }
        holder.nameText.setText(roles.get(i).getRoleName());
        // Tags are refreshed on every bind, so a click on a recycled row resolves to the role now
        // shown in it.
        holder.editIcon.setTag(i);
        holder.deleteIcon.setTag(i);
        //roleType为1或2时隐藏删除按钮
        if ("1".equals(roles.get(i).getRoleType()) || "2".equals(roles.get(i).getRoleType())) {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                Bundle bundle = new Bundle();
                // The Integer tag is unboxed to an index into roles.
                bundle.putSerializable("STAFF_POSITION_INFO", roles.get((int) v.getTag()));
                navigator.openPage(AddPositionActivity.class, bundle);
                break;
            case R.id.iv_del:
                DialogHelper.showConfirmDialog(navigator.getContext(), "删除职位提示",
                        "删除该职位将无法恢复", new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm(final DialogInterface dialog, View view) {
                                // The role is looked up from the icon's tag at the moment the user
                                // confirms, not when the icon was tapped.
                                final StaffPositionInfosBean.RoleListBean role = roles.get((int) v.getTag());
                                StaffRequests.updateStaffRole(navigator.getContext(), role.getId(), new ResultCallback<BaseResult>() {
                                    @Override
                                    public void accept(BaseResult baseResult, int i) {
                                        if (baseResult.isOK()) {
                                            // The role sent to the server is removed as an object,
                                            // so its current position in the list does not matter.
                                            roles.remove(role);
                                            notifyDataSetChanged();
                                        }
                                        // The dialog closes and the server's message is shown
                                        // whether the delete succeeded or failed.
                                        dialog.dismiss();
                                        Toast.makeText(navigator.getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }, null);
                break;
        }
    }

    public static class PositionItemHolder {
        TextView nameText;
        ImageView editIcon;
        ImageView deleteIcon;

        public PositionItemHolder(View view) {
            editIcon = (ImageView) view.findViewById(R.id.iv_edit);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_del);
        }
    }

}
