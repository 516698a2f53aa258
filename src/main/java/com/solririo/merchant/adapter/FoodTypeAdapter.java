/*
 * Lists food categories in one of three layouts chosen by mode: select mode marks the row whose id
 * equals selectedId, sort mode shows drag handles, and any other mode shows edit and delete
 * buttons. Edit taps go to an optional OnFoodTypeEditListener. Delete taps pass through
 * confirmDelete, which asks for confirmation only when the category still holds foods, and then
 * requestDelete, which calls the server and on success removes the row here and from
 * FoodTypeManager. Both taps are also tracked against statSource.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

/**
 * 菜品分类adapter
 */
public class FoodTypeAdapter extends BaseLayoutAdapter<FoodType> implements View.OnClickListener {

    public interface OnFoodTypeEditListener {
        void onEdit(FoodType foodType);
    }

    private Object statSource;

    /**
     * Id of the category marked in select mode; -1 means none.
     */
    public int selectedId = -1;
    private FoodTypeAdapter.OnFoodTypeEditListener listener;

    /**
     * While the list is empty the id is only stored, as there are no rows to redraw; otherwise
     * rows are refreshed only when the selection really changes.
     */
    public void setSelectedId(int selectedId) {
        if (isEmpty())
            this.selectedId = selectedId;
        else if (this.selectedId != selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }
    }
    //选择模式
    public static final int MODE_SELECT = 0;
    //排序模式
    public static final int MODE_SORT = 1;
    private int mode = MODE_SELECT;

    public FoodTypeAdapter(Context context) {
        super(context, R.layout.item_food_type_select);
    }

    /**
     * Uses the management row layout; a mode other than MODE_SELECT or MODE_SORT gets edit and
     * delete buttons in bindHolder.
     */
    public FoodTypeAdapter(Context context, int mode) {
        super(context, R.layout.item_food_type_mgr);
        this.mode = mode;
    }

    public void setListener(FoodTypeAdapter.OnFoodTypeEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, FoodType item, int position) {
        if (mode == MODE_SELECT) {
            holder.setVisibility(R.id.iv_selected, selectedId == item.getId() ? View.VISIBLE :
                    View.INVISIBLE);
        } else if (mode == MODE_SORT) {
            holder.setVisibility(R.id.iv_sort, View.VISIBLE);
            holder.setVisibility(R.id.ll_edit, View.GONE);
            holder.setVisibility(R.id.tv_describe_type, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_sort, View.GONE);
            holder.setVisibility(R.id.ll_edit, View.VISIBLE);
            if (item.getIsDefault() == 2) {
                holder.getView(R.id.ll_edit).setClickable(true);
                holder.getView(R.id.iv_edit).setClickable(true);
                holder.setVisibility(R.id.tv_describe_type, View.GONE);
                holder.getView(R.id.iv_edit).setOnClickListener(this);
                holder.getView(R.id.iv_del).setOnClickListener(this);
            } else {
                holder.getView(R.id.ll_edit).setClickable(true);
                holder.setVisibility(R.id.tv_describe_type, View.GONE);
                holder.getView(R.id.iv_edit).setOnClickListener(this);
                holder.getView(R.id.iv_del).setOnClickListener(this);
            }

            // The buttons carry the category as their tag, which onClick casts back to FoodType.
            holder.getView(R.id.iv_edit).setTag(item);
            holder.getView(R.id.iv_del).setTag(item);
        }
        holder.setText(R.id.tv_name, item.getTypeName());
    }

    protected void dispatchEdit(FoodType foodType) {
        if (listener != null) {
            listener.onEdit(foodType);
        }
    }

    public void setStatSource(Object statSource) {
        this.statSource = statSource;
    }

    protected void requestDelete(final FoodType foodType) {
        LoadingHelper.showLoading(context);
        FoodApi.deleteFoodType(context, "" + foodType.getId(), new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int tag) {
                // The server message is shown whether or not the delete worked; only on success is
                // the row removed locally and from the shared FoodTypeManager, keeping both in
                // step.
                showToast(result.getMsg());
                if (result.isOK()) {
                    removeItem(foodType);
                    FoodTypeManager.getInstance().removeType(foodType.getId());
                }
            }
        });
    }

    protected void confirmDelete(final FoodType foodType) {
        // A category with a food count of zero or less is deleted at once; otherwise a dialog
        // warns that the foods in it are deleted with it and waits for confirmation.
        if (foodType.getFoodsCount() <= 0) {
            requestDelete(foodType);
        } else {
            DialogHelper.showConfirmDialog(context,
                    "确认删除",
                    "该操作将删除该分类及分类下的所有菜品,请确保分类下无菜品再进行删除",
                    "仍然继续", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog, View sender) {
                            dialog.dismiss();
                            requestDelete(foodType);
                        }
                    }, null);


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                StatisticsUtils.trackPage(statSource, "编辑");
                dispatchEdit((FoodType) v.getTag());
                break;
            case R.id.iv_del:
                StatisticsUtils.trackPage(statSource, "删除");
                confirmDelete((FoodType) v.getTag());
                break;
        }
    }
}
