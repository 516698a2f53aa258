/*
 * Lists a food's norms with discounted price, struck-through sell price and discount, in a
 * management layout when mode is 0 and a sort layout otherwise. Edit taps open
 * FoodNormsEditActivity for a result, passing the chosen norm, the other norms and typeId. Delete
 * taps ask for confirmation and, for a norm with a positive id, call the server with foodId before
 * removing the row. foodId and typeId are read at tap time, so they must be set by then for the
 * request and intent to carry them.
 */
package com.solririo.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.FoodNormsEditActivity;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.NumberFormatter;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsNormsAdapter extends BaseLayoutAdapter<ShopGoodsNorms> implements View.OnClickListener {

    /**
     * 0 selects the management layout in bindHolder; any other value selects the sort layout.
     */
    private int mode;
    private int foodId;
    private Object statSource;
    private String typeId;

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public GoodsNormsAdapter(Context context, int mode) {
        super(context, R.layout.item_food_norms_mgr);
        this.mode = mode;
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, ShopGoodsNorms item, int position) {
        if (mode == 0) {//管理模式
            holder.setVisibility(R.id.iv_sort, View.GONE);
            holder.setVisibility(R.id.ll_edit, View.VISIBLE);
        } else {//排序模式
            holder.setVisibility(R.id.iv_sort, View.VISIBLE);
            holder.setVisibility(R.id.ll_edit, View.GONE);
        }
        holder.setText(R.id.tv_discount_price, "\u00A5" + NumberFormatter.formatTwoDecimals(item.getDiscountPrice()));
        holder.setText(R.id.tv_price, "\u00A5" + NumberFormatter.formatTwoDecimals(item.getSellPrice()));
        View t = holder.getView(R.id.tv_price);
        // OR-ing into the existing paint flags adds strike-through without clearing the other
        // flags.
        if (t instanceof TextView) {
            ((TextView) t).getPaint().setFlags(((TextView) t).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The stored discount is divided by 10 before formatting, so a stored 85 is formatted from
        // 8.5.
        String discount = "(" + NumberFormatter.formatOneDecimal(item.getDiscount() / 10d);
        holder.setText(R.id.tv_discount, discount + "折)");
        holder.getView(R.id.iv_edit).setOnClickListener(this);
        holder.getView(R.id.iv_del).setOnClickListener(this);
        holder.getView(R.id.iv_edit).setTag(item);
        holder.getView(R.id.iv_del).setTag(item);
        holder.setText(R.id.tv_name, item.getNormsName());
    }

    protected void openEditor(ShopGoodsNorms norms) {
        Intent intent = new Intent(context, FoodNormsEditActivity.class);
        intent.putExtra("extra_data", norms);
        // With more than one norm, the others go out as extra_list; they are compared by name, so
        // every row sharing the edited norm's name is left out. With a single norm no list is
        // sent.
        if (getCount() > 1) {
            ArrayList<ShopGoodsNorms> list = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                if (!getItem(i).getNormsName().equals(norms.getNormsName())) {
                    list.add(getItem(i));
                }
            }
            intent.putExtra("extra_list", list);
        }
        // The next call casts context to Activity, so this adapter needs an Activity context, and
        // the result handler must match request code 258.
        intent.putExtra("extra_norms_typeid", typeId);
        ((Activity)context).startActivityForResult(intent, 258);
    }

    public List<ShopGoodsNorms> getNormsList() {
        return getData();
    }

    public void setNorms(List<ShopGoodsNorms> norms) {
        replaceAll(norms);
    }

    public void setStatSource(Object statSource) {
        this.statSource = statSource;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    protected void confirmDelete(final ShopGoodsNorms norms) {

        DialogHelper.showConfirmDialog(context,
                "确认删除",
                "规格一旦删除将无法恢复，确认要删除吗？",
                "仍然继续", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog, View sender) {
                        dialog.dismiss();
                        // A norm with id 0 or less is only removed from the list; otherwise the
                        // row is removed only after the server reports success, and the message is
                        // shown either way.
                        if (norms.getId() <= 0) {
                            removeItem(norms);
                        } else {
                            LoadingHelper.showLoading(context);
                            FoodApi.deleteFoodNorms(context, "" + foodId, "" + norms.getId(),
                                    new ResultCallback<BaseResult>() {
                                        @Override
                                        public void accept(BaseResult result, int tag) {
                                            showMessage(result.getMsg());
                                            if (result.isOK()) {
                                                removeItem(norms);
                                            }
                                        }
                                    });
                        }
                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                openEditor((ShopGoodsNorms) v.getTag());
                StatisticsUtils.trackPage(statSource, "编辑");
                break;
            case R.id.iv_del:
                confirmDelete((ShopGoodsNorms) v.getTag());
                StatisticsUtils.trackPage(statSource, "删除");
                break;
        }
    }
}
