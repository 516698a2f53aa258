/*
 * Lists tables with number, alias and seat count, and supports a multi-select edit mode next to
 * per-row actions. Each bean's state decides how its row is bound. A state 0 row shows an enable
 * layer whose button sends an update and removes the row on success. A state 1 row shows a
 * selection overlay and opens TableEditActivity when tapped outside edit mode. Selection flags
 * live on the beans themselves and are changed by selectAll, deselectAll and toggleItem.
 */
package com.solririo.merchant.adapter.tablemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.tablemange.TableEditActivity;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.base.BaseViewHolder;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.TableManageTableItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableListAdapter extends BaseHolderAdapter<TableManageTableItemBean> {
    private OnDataLoadedListener dataLoadedListener;
    private int selectedCount = 0;
    private int pendingCount = 0;
    private boolean editMode = false;

    public TableListAdapter(Context context, List<TableManageTableItemBean> tables) {
        super(context);
        // The caller's list is kept by reference, so rows removed after an enable request also
        // disappear from that list.
        this.items = tables;
    }

    private void hideEnableLayer(BaseViewHolder holder) {
        holder.getView(R.id.rl_enable).setVisibility(View.INVISIBLE);
    }

    private void bindEnableState(BaseViewHolder holder, final TableManageTableItemBean bean, final int position) {
        // For state 0 rows the selection overlay appears only in edit mode, and the enable layer
        // is hidden while in edit mode.
        if (bean.isSelected() && editMode) {
            holder.getView(R.id.rl_selected).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_selected).setVisibility(View.GONE);
        }
        holder.getView(R.id.rl_enable).setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.tv_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The update sends state 3 together with this one bean's id under "ids".
                Map<String, Object> args = new HashMap<>();
                args.put("state", 3);
                args.put("ids", bean.getId());
                TableRequests.updateTable(v.getContext(), args, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int code) {
                        // The index is looked up again in the callback because earlier removals
                        // may have shifted the row since it was bound. A bean that is already gone
                        // gives -1, and then nothing is removed.
                        int index = items.indexOf(bean);
                        if (result.isOK() && index >= 0) {
                            notifyItemRemoved(index);
                            items.remove(index);
                            // The rows after the removed one are rebound so their positions match
                            // the shorter list. For example, removing index 2 of 5 refreshes 4 - 2
                            // = 2 rows, now at indexes 2 and 3.
                            notifyItemRangeChanged(index, getItemCount() - index);
                        }
                        // The server message is shown whether or not the update succeeded.
                        Toast.makeText(v.getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void bindSelectedState(BaseViewHolder holder, TableManageTableItemBean bean, int position) {
        if (bean.isSelected()) {
            holder.getView(R.id.rl_selected).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_selected).setVisibility(View.GONE);
        }
    }

    private void deselectItem(int position) {
        this.items.get(position).setSelected(false);
    }

    private void selectItem(int position) {
        this.items.get(position).setSelected(true);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_table_list;
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectItem(i);
        }
        notifyDataSetChanged();
    }

    public void onItemClick(View view, int position) {
        // In edit mode a tap only toggles selection. Outside it, only state 1 tables open the
        // editor, and taps on other states do nothing.
        if (editMode) {
            toggleItem(position);
        } else if (items.get(position).getState() == 1) {
            Intent intent = new Intent(getContext(), TableEditActivity.class);
            // The new-task flag lets the activity start from a context that is not itself an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("infos", items.get(position));
            intent.putExtras(bundle);
            view.getContext().startActivity(intent);
        }
    }

    public void setDataLoadedListener(OnDataLoadedListener listener) {
        dataLoadedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void bindItem(BaseViewHolder holder, TableManageTableItemBean bean, int position) {
        // This reset comes first because holders are recycled. Without it, a row last bound as
        // state 0 would keep its enable layer after being rebound with a state that never hides
        // it.
        hideEnableLayer(holder);
        switch (items.get(position).getState()) {
            case 0:
                bindEnableState(holder, bean, position);
                break;
            case 1:
                bindSelectedState(holder, bean, position);
                break;
            default:
                break;
        }

        holder.setText(R.id.tv_desk_no, bean.getTableId());
        holder.setText(R.id.tv_table_name, bean.getTableAlias());
        holder.setText(R.id.tv_site_persons, "" + bean.getSitNumber());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            deselectItem(i);
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        // Only this bean's flag is flipped, and only this row is redrawn.
        if (!items.get(position).isSelected()) {
            selectItem(position);
        } else {
            deselectItem(position);
        }
        notifyItemChanged(position);
    }

    public boolean isAllSelected() {
        // A null or empty list counts as not all selected. Otherwise the loop stops at the first
        // unselected bean; for example [selected, unselected] returns false at index 1.
        boolean ret = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (!getItem(i).isSelected()) {
                    return false;
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        // This fires on every count query, so the listener gets the current list each time the
        // RecyclerView reads the size.
        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded(items);
        }
        return super.getItemCount();
    }

    public interface OnDataLoadedListener {
        void onDataLoaded(List datas);
    }
}
