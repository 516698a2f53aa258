/*
 * Shows shop food items in one layout whose controls depend on a mode: plain list, single or
 * multiple selection, sorting, or sale on/off toggling. Selection can be mirrored in an outside
 * list set with setSelectedList. bindHolder reads checkbox state from that list, setItemSelected
 * adds, updates or removes its entries, and syncSelection copies its flags back onto the current
 * items. In the sale modes, a tap on the sale control asks for confirmation before taking an item
 * off sale and then calls FoodApi. On success the item's flag flips in place in MODE_SALE_STATUS;
 * in the other modes the item is removed. An ObjectHolder event is then posted.
 */
package com.solririo.merchant.adapter.food;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ShopFoodsAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.NumberFormatter;
import com.solririo.merchant.util.OssImageUrl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品项适配器
 */
public class FoodListAdapter extends BaseLayoutAdapter<ShopFoodsGroupDTO> implements View.OnClickListener {

    /**
     * List shared with the caller; while it is null, selection lives only on each item's own flag.
     */
    private List<ShopFoodsGroupDTO> selectedFoods;

    /**
     * Holds a ShopFoodsAdapter mode constant or one of the numeric cases in bindModeViews; setMode
     * changes it and rebinds all rows.
     */
    private int mode = 0;
    private int defaultMode = -10;
    /**
     * Wrapped in the ObjectHolder posted after a sale change succeeds.
     */
    private Object eventTag;

    public FoodListAdapter(Context context) {
        this(context, 0);
    }

    public FoodListAdapter(Context context, int mode) {
        super(context, R.layout.item_food_list);
        this.mode = mode;
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, ShopFoodsGroupDTO item, int position) {

        holder.setText(R.id.tv_name, item.getName());
        bindModeViews(holder, item);

        CheckBox cbCheck = (CheckBox) holder.getView(R.id.cb_selected);

        // With an outside list set, an entry matching by id decides the checkbox, and its flag is
        // copied onto the item. Without a match the box is unchecked, but the item's own flag
        // stays as it was.
        if (selectedFoods != null) {
            boolean isSelected = false;
            for (int i = 0; i < selectedFoods.size(); i++) {
                if (selectedFoods.get(i).getId() == item.getId()) {
                    cbCheck.setChecked(selectedFoods.get(i).isSelected());
                    item.setSelected(selectedFoods.get(i).isSelected());
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                cbCheck.setChecked(false);
            }
        } else {
            cbCheck.setChecked(item.isSelected());
        }

        // Without an image path the default picture is set directly. Otherwise the URL is sized to
        // the y190 dimension, and the default drawable is passed to the loader for both fallback
        // arguments.
        if (!TextUtils.isEmpty(item.getImgPath())) {
            ImageCache.displayEncodedImage(
                    context, holder.getView(R.id.iv_head), OssImageUrl.buildUrlWithSize(item.getImgPath(),
                            R.dimen.y190, R.dimen.y190),
                    R.drawable.food_list_default,
                    R.drawable.food_list_default);
        } else {
            holder.setImageResource(R.id.iv_head, R.drawable.food_list_default);
        }

        holder.setText(R.id.tv_price, "¥" + NumberFormatter.formatTwoDecimals(item.getPrice()));
        holder.setVisibility(R.id.tv_unit, View.VISIBLE);
        // The stock line appears only when getIsStock is 1 and the count is zero or more. For
        // example, isStock 1 with stockNum 5 shows "余量:5", while isStock 0 hides the line.
        if (item.getStockNum() >= 0 && item.getIsStock() == 1) {
            holder.setVisibility(R.id.tv_stock, View.VISIBLE);
            holder.setText(R.id.tv_stock, "余量:" + item.getStockNum());
        } else {
            holder.setVisibility(R.id.tv_stock, View.GONE);
        }
        holder.setText(R.id.tv_sold, "已售:" + item.getSellCount());
    }

    protected void bindModeViews(AdapterViewHolder holder, ShopFoodsGroupDTO item) {
        // Each case sets the visibility of the checkbox and the right panel. A mode matching no
        // case leaves whatever visibilities the row already had.
        switch (mode) {
            case ShopFoodsAdapter.MODE_DEFAULT:
                holder.setVisibility(R.id.cb_selected, View.GONE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;

            case ShopFoodsAdapter.MODE_SELECTED:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;

            case ShopFoodsAdapter.MODE_SORT:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.VISIBLE);
                holder.setVisibility(R.id.iv_sort, View.VISIBLE);
                holder.setVisibility(R.id.ll_sale, View.GONE);
                break;

            case ShopFoodsAdapter.BACK_HOME_STOP_SELL:
            case ShopFoodsAdapter.MODE_SALE:
            case ShopFoodsAdapter.MODE_SALE_STATUS:
                holder.setVisibility(R.id.cb_selected, View.GONE);
                holder.setVisibility(R.id.rl_right, View.VISIBLE);
                holder.setVisibility(R.id.iv_sort, View.GONE);
                holder.setVisibility(R.id.ll_sale, View.VISIBLE);
                // The item is stored as the view's tag so onClick can tell which food was tapped.
                holder.getView(R.id.ll_sale).setOnClickListener(this);
                holder.getView(R.id.ll_sale).setTag(item);

                bindSaleState(holder, item);
                break;

            case ShopFoodsAdapter.MODE_SINGLE_SELECTED:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;

            // These three values lay out the row the same way as MODE_SELECTED.
            case 67:
            case 195:
            case 323:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;
        }
    }

    private void bindSaleState(AdapterViewHolder holder, ShopFoodsGroupDTO item) {
        // isSale 0 offers the on-sale action; any other value offers the off-sale action.
        if (item.getIsSale() == 0) {
            holder.setText(R.id.tv_sale, "上架");
            holder.setImageResource(R.id.iv_sale, R.drawable.dishes_icon_added);
        } else {
            holder.setText(R.id.tv_sale, "下架");
            holder.setImageResource(R.id.iv_sale, R.drawable.dishes_icon_shelves);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean selected) {
        // Positions at or past the item count are ignored.
        if (position < getCount()) {
            // In single-select mode, selecting keeps at most this one item selected and clears all
            // others. If the item already has the requested state, nothing changes and no refresh
            // is made.
            if (mode == ShopFoodsAdapter.MODE_SINGLE_SELECTED) {
                if (getItem(position).isSelected() != selected) {
                    for (int i = 0; i < getCount(); i++) {
                        if (position == i) {
                            getItem(i).setSelected(selected);
                        } else {
                            getItem(i).setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            } else {
                ShopFoodsGroupDTO item = getItem(position);
                item.setSelected(selected);

                // 同步已选列表
                if (selectedFoods != null) {
                    boolean isSelected = false;
                    // Selecting updates every entry with a matching id. Deselecting removes the
                    // first match and stops at once, so the removal does not disturb the loop's
                    // indexes.
                    for (int i = 0; i < selectedFoods.size(); i++) {
                        if (selectedFoods.get(i).getId() == item.getId()) {
                            isSelected = true;
                            if (selected) {
                                selectedFoods.get(i).setSelected(selected);
                            } else {
                                selectedFoods.remove(i);
                                break;
                            }
                        }
                    }
                    // An item absent from the list is appended only when it is being selected. For
                    // example, selecting id 7 when no entry has id 7 adds this item object itself.
                    if (!isSelected && selected) {
                        selectedFoods.add(item);
                    }
                }
                notifyDataSetChanged();
            }

        }
    }

    public void selectAll(boolean selected) {
        // Each flag is set directly and then passed through setItemSelected, which in the
        // multi-select modes keeps the outside list in step.
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(selected);
            setItemSelected(i, selected);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty adapter counts as not all selected.
        if (getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                if (!getItem(i).isSelected()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void selectItem(int position) {
        setItemSelected(position, true);
    }

    /**
     * Only the reference is stored, so later additions and removals made by setItemSelected change
     * the caller's list too.
     */
    public void setSelectedList(List<ShopFoodsGroupDTO> selectedFoods) {
        this.selectedFoods = selectedFoods;
        notifyDataSetChanged();
    }

    /**
     * 按已选列表更新当前各项的选择状态
     */
    public void syncSelection() {
        // Does nothing when either list is null or empty, and triggers no refresh itself.
        if (!CollectionUtils.isEmpty(selectedFoods) && !CollectionUtils.isEmpty(getItems())) {
            for (ShopFoodsGroupDTO shopFoodsGroup : selectedFoods) {
                for (ShopFoodsGroupDTO orgItem : getItems()) {
                    if (shopFoodsGroup.getId() == orgItem.getId()) {
                        orgItem.setSelected(shopFoodsGroup.isSelected());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sale:
                final ShopFoodsGroupDTO item = (ShopFoodsGroupDTO) v.getTag();
                // Only taking an on-sale item off sale asks for confirmation; putting an item on
                // sale sends the request at once.
                if (item.getIsSale() == 1) {
                    DialogHelper.showConfirmDialog(
                            context,
                            context.getString(R.string.notice_unsale_food), "",
                            new DialogHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    updateSaleStatus(item);
                                }
                            }, null);
                } else {
                    updateSaleStatus(item);
                }
                break;
        }
    }

    /**
     * 修改商品 上架/下架
     */
    private void updateSaleStatus(final ShopFoodsGroupDTO item) {
        LoadingHelper.showLoading(context);
        // The id is sent as a string. The boolean is true when the item is currently off sale, so
        // the request always asks for the opposite of the current state.
        FoodApi.setFoodsSale(context, null, item.getId() + "",
                item.getIsSale() == 0,
                new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult args1, int args2) {
                        // The server message is shown whatever the outcome, but local state
                        // changes only when isOK is true.
                        showToast(args1.getMsg());
                        if (args1.isOK()) {
                            if (mode == ShopFoodsAdapter.MODE_SALE_STATUS) {
                                // In MODE_SALE_STATUS the row stays and its flag flips between 0
                                // and 1; in the other sale modes the item is removed from this
                                // adapter.
                                item.setIsSale(item.getIsSale() == 0 ? 1 : 0);
                                notifyDataSetChanged();
                            } else {
                                removeItem(item);
                            }
                            EventBus.getDefault().post(new ObjectHolder(eventTag));
                        }
                    }
                });
    }

}
