/*
 * Lists foods with image, price, unit, stock and sales, and sets the controls each row shows by
 * mode: checkboxes for the selection modes, a drag handle for sorting, or a sale toggle for the
 * sale modes. Selection is kept on each item's selected flag and, when the caller supplies one
 * through setSelectedFoods, in a shared selectedFoods list matched by food id. Sale toggles call
 * the server, after confirmation when taking a food off sale. On success the row flips state in
 * MODE_SALE_STATUS or is removed in other modes, and an ObjectHolder carrying eventTag is posted
 * on EventBus.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.NumberFormatter;
import com.solririo.merchant.util.OssImageUrl;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/***
 * 菜品列表适配器
 */
public class ShopFoodsAdapter extends BaseLayoutAdapter<ShopFoodsDTO> implements View.OnClickListener {

    private int mode = MODE_DEFAULT;
    //普通模式
    public static final int MODE_DEFAULT = 0;
    //选择商品
    public static final int MODE_SELECTED = 7;
    //选择单个商品
    public static final int MODE_SINGLE_SELECTED = 65;
    //排序模式
    public static final int MODE_SORT = 27;
    //上下架模式
    public static final int MODE_SALE = 36;
    /**
     * Laid out like the sale modes in bindModeViews.
     */
    public static final int BACK_HOME_STOP_SELL = 40;
    //上下架模式
    public static final int MODE_SALE_STATUS = 44;
    private Object eventTag;
    private List<ShopFoodsDTO> selectedFoods;
    private int selectedId = -10;

    public ShopFoodsAdapter(Context context) {
        this(context, MODE_DEFAULT);
    }

    public ShopFoodsAdapter(Context context, int mode) {
        super(context, R.layout.item_food_list);
        this.mode = mode;
    }

    private void toggleSale(final ShopFoodsDTO food) {
        LoadingHelper.showLoading(context);
        // The flag is true when the food is now off sale, so the request asks for the opposite of
        // its current state.
        FoodApi.setFoodsSale(context, "" + food.getId(), null, food.getIsSale() == 0, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int tag) {
                showToast(result.getMsg());
                if (result.isOK()) {
                    // In MODE_SALE_STATUS the row stays and isSale flips between 0 and 1 locally;
                    // in every other mode the row is removed.
                    if (mode == MODE_SALE_STATUS) {
                        food.setIsSale(food.getIsSale() == 0 ? 1 : 0);
                        notifyDataSetChanged();
                    } else removeItem(food);
                    EventBus.getDefault().post(new ObjectHolder(eventTag));
                }
            }
        });
    }

    private void bindSaleState(AdapterViewHolder holder, ShopFoodsDTO item) {
        // isSale 0 makes the row offer putting the food on sale; any other value offers taking it
        // off.
        if (item.getIsSale() == 0) {
            holder.setText(R.id.tv_sale, "上架");
            holder.setImageResource(R.id.iv_sale, R.drawable.dishes_icon_added);
        } else {
            holder.setText(R.id.tv_sale, "下架");
            holder.setImageResource(R.id.iv_sale, R.drawable.dishes_icon_shelves);
        }
    }

    /**
     * Set only through the boolean constructor; decides whether the norms flag icon shows for
     * foods that have norms.
     */
    private boolean showNormsFlag;

    public ShopFoodsAdapter(Context context, boolean showNormsFlag) {
        this(context);
        this.showNormsFlag = showNormsFlag;
    }


    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setItemSelected(int position, boolean selected) {
        if (position < getCount()) {
            // Single selection: only when the row's flag really changes, the target row gets the
            // new value and every other row is cleared, so at most one row stays selected.
            if (mode == MODE_SINGLE_SELECTED) {
                boolean needRefresh = false;
                if (getItem(position).isSelected() != selected) {
                    needRefresh = true;
                }
                if (needRefresh) {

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
                // Multi selection: the item flag is set, then selectedFoods is searched by id;
                // deselecting removes the first match, selecting marks matches selected, and a
                // food not found is appended. E.g. selecting id 12 when absent adds it, and
                // deselecting it later removes it.
                ShopFoodsDTO f = getItem(position);
                f.setSelected(selected);
                if (selectedFoods != null) {
                    boolean isFindInSelected = false;
                    for (int i = 0; i < selectedFoods.size(); i++) {
                        if (selectedFoods.get(i).getId() == f.getId()) {
                            isFindInSelected = true;
                            if (!selected) {
                                selectedFoods.remove(i);
                                break;
                            }
                            selectedFoods.get(i).setSelected(selected);
                            isFindInSelected = true;
                        }
                    }
                    if (!isFindInSelected && selected) {
                        selectedFoods.add(f);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets which controls show for the current mode; the three sale modes also wire the sale
     * button, tagged with the item for onClick. Modes 67, 195 and 323 show the checkbox as the
     * selection modes do, and a mode matching no case leaves visibility as the recycled view had
     * it.
     */
    protected void bindModeViews(AdapterViewHolder holder, final ShopFoodsDTO item) {
        switch (mode) {
            case MODE_DEFAULT:
                holder.setVisibility(R.id.cb_selected, View.GONE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;
            case MODE_SELECTED:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;
            case MODE_SINGLE_SELECTED:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;
            case MODE_SORT:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.VISIBLE);
                holder.setVisibility(R.id.iv_sort, View.VISIBLE);
                holder.setVisibility(R.id.ll_sale, View.GONE);
                break;
            case BACK_HOME_STOP_SELL:
            case MODE_SALE_STATUS:
            case MODE_SALE:
                holder.setVisibility(R.id.cb_selected, View.GONE);
                holder.setVisibility(R.id.rl_right, View.VISIBLE);
                holder.setVisibility(R.id.iv_sort, View.GONE);
                holder.setVisibility(R.id.ll_sale, View.VISIBLE);
                holder.getView(R.id.ll_sale).setOnClickListener(this);
                holder.getView(R.id.ll_sale).setTag(item);
                bindSaleState(holder, item);
                break;
            case 67:
            case 195:
            case 323:
                holder.setVisibility(R.id.cb_selected, View.VISIBLE);
                holder.setVisibility(R.id.rl_right, View.GONE);
                break;
        }
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, ShopFoodsDTO item, int position) {
        holder.setText(R.id.tv_name, item.getFoodName());
        bindModeViews(holder, item);
        CheckBox box = (CheckBox) holder.getView(R.id.cb_selected);
        // A shared selection list takes priority: a food found there by id takes that entry's
        // flag, copied onto the item too, and one not found shows unchecked; without the list the
        // item's own flag is used.
        if (selectedFoods != null) {
            boolean isFindInSelected = false;
            for (int i = 0; i < selectedFoods.size(); i++) {
                if (selectedFoods.get(i).getId() == item.getId()) {
                    box.setChecked(selectedFoods.get(i).isSelected());
                    item.setSelected(selectedFoods.get(i).isSelected());
                    isFindInSelected = true;
                    break;
                }
            }
            if (!isFindInSelected) {
                box.setChecked(false);
            }
        } else {
            box.setChecked(item.isSelected());
        }

        if (!TextUtils.isEmpty(item.getFoodImage())) {
            // With an image path, the URL is built from it with the y190 dimension resource for
            // both sides; without one, the default drawable is set directly.
            String url = OssImageUrl.buildUrlWithSize(item.getFoodImage(),
                    R.dimen.y190, R.dimen.y190);

            ImageCache.displayEncodedImage(context, holder.getView(R.id.iv_head), url, R.drawable.food_list_default, R.drawable.food_list_default);
        } else {
            holder.setImageResource(R.id.iv_head, R.drawable.food_list_default);
        }

        holder.setText(R.id.tv_price, "\u00A5" + NumberFormatter.formatTwoDecimals(item.getDiscountPrice().doubleValue()));

        if (!TextUtils.isEmpty(item.getUnit())) {
            holder.setText(R.id.tv_unit, "/" + item.getUnit());
            holder.setVisibility(R.id.tv_unit, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_unit, View.GONE);
        }
        // Stock shows only when isStock is 1 and storeNumber is 0 or more; e.g. isStock 1 with
        // storeNumber -1 hides it.
        if (item.getStoreNumber() >= 0 && item.getIsStock() == 1) {
            holder.setVisibility(R.id.tv_stock, View.VISIBLE);
            holder.setText(R.id.tv_stock, "余量:" + item.getStoreNumber());
        } else {
            holder.setVisibility(R.id.tv_stock, View.GONE);
        }
        holder.setText(R.id.tv_sold, "已售:" + item.getSellCount());

        // The flag needs both a non-empty norms list and showNormsFlag; INVISIBLE keeps its space
        // in the row.
        if (CollectionUtils.isEmpty(item.getNorms())) {
            holder.setVisibility(R.id.iv_food_norms_flag, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_food_norms_flag, showNormsFlag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Each item's flag is set before setItemSelected runs, which updates selectedFoods in multi
     * mode; in MODE_SINGLE_SELECTED setItemSelected then sees no change and does nothing, so every
     * row ends with the same flag.
     */
    public void selectAll(boolean selectStats) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(selectStats);
            setItemSelected(i, selectStats);
        }
        notifyDataSetChanged();
    }

    /**
     * True only when the list is non-empty and every item's own flag is set; an empty list gives
     * false.
     */
    public boolean isAllSelected() {
        boolean isAll = false;
        if (getCount() > 0) {
            int count = 0;
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).isSelected() == true) {
                    count++;
                }
            }
            if (getCount() == count) {
                isAll = true;
            }
        }
        return isAll;
    }

    /**
     * Copies flags from selectedFoods onto items with matching ids; items absent from
     * selectedFoods keep their flags, and no refresh is triggered here.
     */
    public void syncSelectedState() {
        if (!CollectionUtils.isEmpty(selectedFoods) &&
                !CollectionUtils.isEmpty(getItems())) {
            for (ShopFoodsDTO f : selectedFoods) {
                for (ShopFoodsDTO dto : getItems()) {
                    if (f.getId() == dto.getId()) {
                        dto.setSelected(f.isSelected());
                        break;
                    }
                }
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Kept by reference, so setItemSelected edits the caller's list as well.
     */
    public void setSelectedFoods(List<ShopFoodsDTO> selectedFoods) {
        this.selectedFoods = selectedFoods;
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        this.setItemSelected(position, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sale:
                final ShopFoodsDTO food = (ShopFoodsDTO)v.getTag();
                // Taking a food off sale (isSale 1) needs confirmation first; putting it on sale
                // goes straight to the server.
                if (food.getIsSale() == 1) {//下架
                    DialogHelper.showConfirmDialog(context,
                            context.getString(R.string.notice_unsale_food),
                            "", new DialogHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog, View sender) {
                                    dialog.dismiss();
                                    toggleSale(food);
                                }
                            }, null);
                } else {
                    toggleSale(food);
                }
                break;
        }
    }
}
