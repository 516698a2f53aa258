/*
 * Shows a two-pane food browser: a list of food types beside a food list that supports
 * swipe-to-delete and drag sorting. Picking a type, by tap or through refreshFoods, stores its id,
 * tells the type listener, and calls loadFoods, which fetches that type's foods, filters them, and
 * then applies either group quantities or a saved id selection. listType is a bit mask: bit 2
 * makes a row tap toggle selection, bit 1 calls selectItem, 8 loads sell-only foods, 0x10 enables
 * drag, 0x20 gives the delete menu a width, and 0x200 shows all types. foodGroups holds per-food
 * and per-norm quantities, and selectedFoods holds the selection kept across types. EventBus
 * handlers update rows or set needRefresh, but only while the view is attached.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.activity.FoodAddActivity;
import com.solririo.merchant.adapter.FoodTypeTabAdapter;
import com.solririo.merchant.adapter.ShopFoodsAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodListResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.NumberHolder;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.event.ObjectIntPair;
import com.solririo.merchant.event.ShopFoodsHolder;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.dialog.FoodDetailDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.ShopFoodsData;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.pojo.dto.FoodGroupBean;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.ui.sdlv.SlideAndDragListView;
import com.solririo.merchant.ui.sdlv.SlideMenu;
import com.solririo.merchant.ui.sdlv.SlideMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the type-list, row, menu and drag callbacks itself, so this instance is passed as the
 * listener in bindViews and setListType.
 */
public class FoodListView2 extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnListItemLongClickListener,
        SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnDragSortListener {
    private LayoutInflater inflater;
    /**
     * selectAllLayout holds the select-all checkbox row; setAllSelectedShow shows or hides it.
     */
    private View rootView, selectAllLayout;
    private ListView typeListView;
    private SlideAndDragListView foodListView;
    private FoodTypeTabAdapter typeAdapter;
    private ShopFoodsAdapter foodAdapter;
    /**
     * Passed straight to FoodApi.listFoodsByType; it is null until setRetryListener is called.
     */
    private RetryLayoutView.RetryListener retryListener;

    /**
     * ORed with bit 8 of listType in isSellOnly, so either one turns on sell-only loading.
     */
    private boolean onlySellFood = false;
    /**
     * Set to true by onFoodChanged and onFoodTypeChanged, and cleared by refreshFoods only when at
     * least one type was loaded.
     */
    private boolean needRefresh = false;
    /**
     * Bit mask read with & throughout; values 195 and 323 also switch on extra filtering in
     * loadFoods.
     */
    private int listType;
    /**
     * Non-null only while crossTypeSel is true; the same list object is handed to the adapter in
     * setCrossTypeSel.
     */
    private ArrayList<ShopFoodsDTO> selectedFoods;
    private OnFoodSelectListener foodSelectListener;
    private OnFoodGroupSelectListener foodGroupSelectListener;
    private OnFoodTypeSelectListener foodTypeSelectListener;
    /**
     * fromGroup decides whether loadFoods applies foodGroups or selectFoodIds, and it makes a row
     * tap open the detail dialog.
     */
    private boolean crossTypeSel = false, fromGroup;
    /**
     * One entry per food id and norms id pair with a quantity; updateFoodGroup keeps each pair
     * unique and drops entries whose quantity is zero or less.
     */
    private List<FoodGroupBean> foodGroups;
    private CheckBox allCheckBox;
    /**
     * When true, loads and row taps refresh allCheckBox from isAllSelected.
     */
    private boolean allSelectedShow = false;

    /**
     * Comma-separated food ids that restoreSelection marks as selected after each load.
     */
    private String selectFoodIds;

    /**
     * Every constructor goes through initView, so the child views exist as soon as construction
     * finishes.
     */
    public FoodListView2(Context context) {
        super(context);
        initView();
    }

    public FoodListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FoodListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        if (isInEditMode()) {
            // 布局预览时不渲染
            return;
        }

        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, so its root layout params are dropped; the
        // MATCH_PARENT params below replace them when adding it.
        this.rootView = inflater.inflate(R.layout.layout_food_list, null);
        selectAllLayout = rootView.findViewById(R.id.ll_select);
        allCheckBox = (CheckBox) rootView.findViewById(R.id.cb_selected);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(this.rootView, params);
        // Must run after rootView is attached, because bindViews looks up its lists inside
        // rootView.
        bindViews();
    }

    /**
     * Example: listType 8 gives true; 195 (binary 11000011) and 323 (binary 101000011) have bit 8
     * clear, so they give onlySellFood.
     */
    private boolean isSellOnly() {
        return onlySellFood || (listType & 8) > 0;
    }

    protected void bindViews() {
        this.typeListView = (ListView) rootView.findViewById(R.id.lv_type);
        this.foodListView = (SlideAndDragListView) rootView.findViewById(R.id.lv_foods);
        // Adds a blank footer of y240 height below the last row; the count check keeps a repeat
        // call from adding a second one.
        if (this.foodListView.getFooterViewsCount() <= 0) {
            View footerView = new View(getContext());
            footerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelOffset(R.dimen.y240)));
            this.foodListView.addFooterView(footerView);
            // The empty handler makes the footer clickable, so a tap on it is consumed and does
            // nothing.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        this.typeAdapter = new FoodTypeTabAdapter(getContext());
        this.foodAdapter = new ShopFoodsAdapter(getContext(), true);
        // Needs foodListView, so it must follow the findViewById above.
        updateMenu();
        // Binds the food adapter and drag source only if the new type adapter already has data;
        // otherwise setListType or onItemClick binds it later.
        if (!CollectionUtils.isEmpty(this.typeAdapter.getData())) {
            this.foodListView.setAdapter(this.foodAdapter);
            this.foodListView.setDragSource(this, this.foodAdapter.getData());
        }
        this.typeListView.setAdapter(typeAdapter);
        this.typeListView.setOnItemClickListener(this);
        this.foodListView.setOnListItemLongClickListener(this);
        this.foodListView.setOnListItemClickListener(this);
        this.foodListView.setOnMenuItemClickListener(this);
        // crossTypeSel starts false, so this call creates selectedFoods from the rows selected at
        // this moment and passes that list to the adapter.
        this.setCrossTypeSel(true);
    }

    /**
     * 设置列表类型
     */
    public void setListType(int listType, boolean notify) {
        // The menu and adapter are rebuilt only when the mask changes; reassigning the adapter
        // makes the list build its rows again after the new menu is set.
        if (this.listType != listType) {
            this.listType = listType;
            updateMenu();
            foodListView.setAdapter(foodAdapter);
        }
        // Bit 0x10 turns long-press and drag sorting on; without it both are cleared. Example:
        // listType 18 (0x10 | 2) allows dragging and toggles a row on tap.
        if ((this.listType & 0x10) > 0) {
            foodListView.setOnListItemLongClickListener(this);
            foodListView.setDragSource(this, foodAdapter.getData());
        } else {
            foodListView.setOnListItemLongClickListener(null);
            foodListView.setDragSource(null, null);
        }
        if (foodAdapter != null) {
            foodAdapter.setMode(listType);
        }
        // With notify set, types are reloaded and the selected type's foods are fetched again.
        if (notify) {
            this.refreshFoods();
        }
    }

    public int getListType() {
        return listType;
    }

    /**
     * Builds a single red delete item. Its width is 0 unless bit 0x20 is set, and its text size
     * turns the y48 pixel height into sp by dividing by scaledDensity; for example, 96 px at a
     * scaledDensity of 3 gives 32. A text color of -1 is opaque white in ARGB.
     */
    protected void updateMenu() {
        int width, height;
        width = 0;
        height = getResources().getDimensionPixelSize(R.dimen.y48);
        if ((listType & 0x20) > 0) {
            width = getResources().getDimensionPixelSize(R.dimen.x200);
        }
        float fontSize = (float) height / Resources.getSystem().getDisplayMetrics().scaledDensity;
        SlideMenu menu = new SlideMenu(true, true);
        SlideMenuItem item = new SlideMenuItem.SlideMenuItemBuilder()
                .setWidth(width)
                .setBackground(new ColorDrawable(getResources().getColor(R.color.main_red)))
                .setDirection(-1)
                .setText("删除")
                .setTextColor(-1)
                .setTextSize((int) fontSize)
                .build();
        menu.addMenuItem(item);
        foodListView.setMenu(menu);
    }

    public void setOnlySellFood(boolean val) {
        this.onlySellFood = val;
    }

    /**
     * The adapter is cleared at once, so the list stays empty until the response arrives. The
     * selected type id is read twice, so it must already be set, as onFoodTypeSelected does.
     */
    public void loadFoods() {
        this.foodAdapter.clear();

        LoadingHelper.showLoading(getContext());
        this.foodAdapter.setSelectedId(this.typeAdapter.getSelectedTypeId());
        FoodApi.listFoodsByType(getContext(), this.typeAdapter.getSelectedTypeId(),
                isSellOnly(), retryListener,
                new ResultCallback<FoodListResult>() {
                    @Override
                    public void accept(FoodListResult result, int code) {
                        // A failed result only shows its message, and the list stays cleared.
                        if (result.isOK()) {
                            ShopFoodsData data = result.data;
                            List<ShopFoodsDTO> list;
                            // 195 只保留非推荐菜品，323 只保留非特价菜品
                            if (listType == 195 || listType == 323) {
                                list = new ArrayList<ShopFoodsDTO>();
                                if (!CollectionUtils.isEmpty(data.food)) {
                                    for (int i = 0; i < data.food.size(); i++) {
                                        if (listType == 195 && data.food.get(i).getIsFeature() == 0) {
                                            list.add(data.food.get(i));
                                        } else if (listType == 323 && data.food.get(i).getIsSpecialPrice() == 0) {
                                            list.add(data.food.get(i));
                                        }
                                    }
                                }
                            } else {
                                list = result.data.food;
                            }
                            // The drag source is pointed at the adapter's new data so that drag
                            // sorting works on the freshly loaded rows.
                            foodAdapter.setData(list);
                            foodListView.setSelection(0);
                            foodListView.setDragSource(foodAdapter.getData());
                            // Group mode adds quantities from foodGroups, while normal mode
                            // restores the ids in selectFoodIds.
                            if (fromGroup) {
                                applyGroupOrders();
                            } else {
                                restoreSelection();
                            }
                            // Runs after either branch, so for foods without norms it sets
                            // myOrderCount to the matching group's foodNum, replacing the total
                            // that applyGroupOrders added up.
                            markSelectedFoods(list);
                            if (allSelectedShow) {
                                allCheckBox.setChecked(isAllSelected());
                            }
                            // Sends the all-selected state after every successful load.
                            if (foodSelectListener != null) {
                                foodSelectListener.onSelectionChanged(isAllSelected());
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * For each group entry, finds rows with the same food id, selects them, sets the matching
     * norm's count and adds foodNum to the food's total. Example: entries (food 7, norm 1, qty 2)
     * and (food 7, norm 2, qty 3) set those norms to 2 and 3 and raise food 7's count by 5. The
     * nested loops cost groups times rows.
     */
    public void applyGroupOrders() {
        if (!CollectionUtils.isEmpty(this.foodGroups) && this.foodAdapter.getCount() >= 1) {
            for (FoodGroupBean foodGroupBean : this.foodGroups) {
                for (int i = 0; i < this.foodAdapter.getCount(); i++) {
                    if (foodGroupBean.getFoodId() == this.foodAdapter.getData().get(i).getId()) {
                        ShopFoodsDTO shopFoodsDTO = this.foodAdapter.getData().get(i);
                        // Entries with no norms id, or foods that have no norms, are just selected
                        // without touching any norm count.
                        if (foodGroupBean.getNormsId() <= 0 || CollectionUtils.isEmpty(shopFoodsDTO.getNorms())) {
                            this.foodAdapter.selectItem(i);
                        } else {
                            for (ShopGoodsNorms shopGoodsNorms : shopFoodsDTO.getNorms()) {
                                if (shopGoodsNorms.getId() == foodGroupBean.getNormsId()) {
                                    shopGoodsNorms.setMyOrderCount(foodGroupBean.getFoodNum());
                                    break;
                                }
                            }
                            this.foodAdapter.selectItem(i);
                        }
                        shopFoodsDTO.setMyOrderCount(shopFoodsDTO.getMyOrderCount() + foodGroupBean.getFoodNum());
                    }
                }
            }
            this.foodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares each row id as a string against the split list, so exact matches are needed. "3,12"
     * selects ids 3 and 12 but not 31, and " 12" with a space matches nothing. Any exception is
     * printed and the restore stops.
     */
    public void restoreSelection() {
        if (!TextUtils.isEmpty(this.selectFoodIds) && this.foodAdapter.getCount() >= 1) {
            try {
                List asList = Arrays.asList(this.selectFoodIds.split(","));
                int count = this.foodAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    ShopFoodsDTO item = this.foodAdapter.getItem(i);
                    if (asList.contains("" + item.getId())) {
                        item.setSelected(true);
                        this.foodAdapter.selectItem(i);
                    }
                }
                this.foodAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works on the fetched list rather than the adapter. Foods without norms take the group's
     * foodNum as their total, and foods with norms set only the matching norm, stopping at the
     * first norm with that id.
     */
    protected void markSelectedFoods(List<ShopFoodsDTO> list) {
        if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(this.foodGroups)) {
            for (int i = 0; i < list.size(); i++) {
                for (FoodGroupBean foodGroupBean : this.foodGroups) {
                    if (list.get(i).getId() == foodGroupBean.getFoodId()) {
                        ShopFoodsDTO shopFoodsDTO = list.get(i);
                        list.get(i).setSelected(true);
                        if (CollectionUtils.isEmpty(shopFoodsDTO.getNorms())) {
                            shopFoodsDTO.setMyOrderCount(foodGroupBean.getFoodNum());
                        } else {
                            for (int i2 = 0; i2 < shopFoodsDTO.getNorms().size(); i2++) {
                                ShopGoodsNorms shopGoodsNorms = shopFoodsDTO.getNorms().get(i2);
                                if (shopGoodsNorms.getId() == foodGroupBean.getNormsId()) {
                                    shopGoodsNorms.setMyOrderCount(foodGroupBean.getFoodNum());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Drag start and end need no work; only onDragMove records a statistics event.
     */
    @Override
    public void onDragStart(int itemPosition) {

    }

    @Override
    public void onDragEnd(int itemPosition) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebinds the food adapter first, which also covers the case where bindViews skipped
        // binding it.
        this.foodListView.setAdapter(this.foodAdapter);
        this.onFoodTypeSelected(this.typeAdapter.getItem(position).getId());
    }

    @Override
    public void onListItemClick(View view, int position) {
        // Bit 2 wins over bit 1. Example: 195 has bit 2 set, so a tap toggles the row; a mask with
        // only bit 1 calls selectItem; a mask with neither opens the edit screen.
        if ((this.listType & 2) > 0) {
            ShopFoodsDTO item = this.foodAdapter.getItem(position);
            // In group mode a tap only shows details and returns before the select-all checkbox is
            // updated.
            if (this.fromGroup) {
                this.showFoodDetail(item);
                return;
            }
            if (item != null) {
                this.foodAdapter.setItemSelected(position, !item.isSelected());
            }
        } else if ((this.listType & 1) > 0) {
            this.foodAdapter.selectItem(position);
        } else {
            // Opens FoodAddActivity with the tapped food under "extra_data", after telling the
            // select listener with (true, food, null).
            Intent goodIntent = new Intent();
            goodIntent.putExtra("extra_data", this.foodAdapter.getItem(position));
            goodIntent.setClass(getContext(), FoodAddActivity.class);
            if (this.foodSelectListener != null) {
                this.foodSelectListener.onFoodClicked(true, this.foodAdapter.getItem(position), null);
            }
            getContext().startActivity(goodIntent);
        }
        if (this.allSelectedShow) {
            this.allCheckBox.setChecked(isAllSelected());
        }
    }

    private void showFoodDetail(ShopFoodsDTO shopFoodsDTO) {
        // Foods with an id of zero or less get no dialog.
        if (shopFoodsDTO.getId() > 0) {
            FoodDetailDialog.show(getContext(), shopFoodsDTO);
        }
    }

    protected void refreshFoods() {
        // Example: 195 has bit 1 set and 0x200 clear, so showAll is false; 513 (0x201) and 2 both
        // give true.
        boolean showAll = (this.listType & 1) <= 0 || (this.listType & 0x200) > 0;
        this.typeAdapter.setData(FoodTypeManager.getInstance().getFoodTypes(showAll));
        // With no types, nothing is selected or loaded and needRefresh keeps its value.
        if (this.typeAdapter.getCount() > 0) {
            this.typeAdapter.ensureSelection();
            this.onFoodTypeSelected(this.typeAdapter.getSelectedTypeId());
            this.needRefresh = false;
        }
    }

    public void onFoodTypeSelected(int typeId) {
        // Stored before loadFoods, because loadFoods reads the selected id back from the adapter.
        this.typeAdapter.setSelectedTypeId(typeId);
        if (this.foodTypeSelectListener != null) {
            this.foodTypeSelectListener.onFoodTypeSelected(typeId);
        }
        loadFoods();
    }

    /**
     * A food without norms becomes one group entry; a food with norms becomes one entry per norm,
     * each merged through updateFoodGroup.
     */
    protected void addFoodGroups(ShopFoodsDTO goodsDTO) {
        if (CollectionUtils.isEmpty(goodsDTO.getNorms())) {
            FoodGroupBean foodGroupBean = new FoodGroupBean();
            foodGroupBean.setShopFoodsDTO(goodsDTO);
            updateFoodGroup(foodGroupBean);
        } else {
            for (int i = 0; i < goodsDTO.getNorms().size(); i++) {
                FoodGroupBean foodGroupBean = new FoodGroupBean();
                foodGroupBean.setShopFoodsDTO(goodsDTO, goodsDTO.getNorms().get(i));
                updateFoodGroup(foodGroupBean);
            }
        }
    }

    /**
     * Example: foodGroups holds (5, 0, qty 2). Passing (5, 0, qty 4) sets the quantity to 4,
     * passing (5, 0, qty 0) removes the entry, and passing (6, 0, qty 0) adds nothing.
     */
    protected void updateFoodGroup(FoodGroupBean foodGroupBean) {
        if (this.foodGroups == null) {
            this.foodGroups = new ArrayList();
        }
        int index = 0;
        while (index < this.foodGroups.size()) {
            if (foodGroupBean.getFoodId() != this.foodGroups.get(index).getFoodId() || foodGroupBean.getNormsId() != this.foodGroups.get(index).getNormsId()) {
                index++;
            } else if (foodGroupBean.getFoodNum() <= 0) {
                this.foodGroups.remove(index);
                return;
            } else {
                this.foodGroups.get(index).setFoodNum(foodGroupBean.getFoodNum());
                return;
            }
        }
        if (foodGroupBean.getFoodNum() > 0) {
            this.foodGroups.add(foodGroupBean);
        }
    }

    /**
     * Merges every cross-type selected food into foodGroups before returning it, and returns the
     * field itself, so callers see later changes. It is null if no groups were ever set and
     * nothing is selected.
     */
    protected List<FoodGroupBean> getSelectGroupFoods() {
        if (!CollectionUtils.isEmpty(this.selectedFoods)) {
            for (int i = 0; i < this.selectedFoods.size(); i++) {
                addFoodGroups(this.selectedFoods.get(i));
            }
        }
        return this.foodGroups;
    }


    protected void showToast(String msg) {
        // Null or empty messages are ignored, so results without text show no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister below, so the @Subscribe handlers run only while the view is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With cross-type selection on, it returns the selectedFoods field itself, not a copy.
     * Otherwise it builds a new list from the selected rows of the current type only.
     */
    public ArrayList<ShopFoodsDTO> getSelectAllFoods() {
        ArrayList<ShopFoodsDTO> arrayList;

        if (crossTypeSel) {
            arrayList = selectedFoods;
        } else {
            arrayList = new ArrayList<>();
            for (int i = 0; i < foodAdapter.getCount(); i++) {
                if (foodAdapter.getItem(i).isSelected()) {
                    arrayList.add(foodAdapter.getItem(i));
                }
            }
        }
        return arrayList;
    }

    public boolean isAllSelected() {
        // Syncs the adapter's selected state first so that isAllSelected reads current row flags.
        foodAdapter.syncSelectedState();
        return foodAdapter.isAllSelected();
    }

    public String getSelectFoodName() {
        FoodType selectFoodType = getSelectFoodType();
        return selectFoodType == null ? "" : selectFoodType.getTypeName();
    }

    public FoodType getSelectFoodType() {
        return this.typeAdapter == null ? null : this.typeAdapter.getSelectedType();
    }

    public int getSelectFoodTypeId() {
        FoodType selectFoodType = getSelectFoodType();
        // Returns -10 when there is no type adapter or no selected type.
        return selectFoodType == null ? -10 : selectFoodType.getId();
    }

    @Override
    public void onClick(View v) {
        // Only the select-all row is handled; it flips the checkbox and then applies the new state
        // to every row.
        switch (v.getId()) {
            case R.id.ll_select:
                allCheckBox.setChecked(!allCheckBox.isChecked());
                setAllChecked(allCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDragMove(int i) {
        // Records a statistics event on every move callback while dragging, not once per drag.
        StatisticsUtils.trackPage(this, "拖到排序");
    }

    @Override
    public void onListItemLongClick(View view, int position) {
    }

    @Override
    public int onMenuItemClick(View view, int position, int menuId, int direction) {
        // Only asks for confirmation; the row stays until the server confirms the delete.
        deleteFood(position);
        StatisticsUtils.trackPage(this, "删除菜品");
        return 1;
    }

    /**
     * On success, removes the row and lowers its type's count by 1 in FoodTypeManager; the server
     * message is toasted whether or not the delete succeeded.
     */
    private void deleteFood(int position) {
        final ShopFoodsDTO food = foodAdapter.getItem(position);
        DialogHelper.showConfirmDialog(getContext(), getResources().getString(R.string.notice_delete_food), "",
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog, View btn) {
                        dialog.dismiss();
                        LoadingHelper.showLoading(getContext());
                        FoodApi.deleteFoods(getContext(), food.getId() + "", (String) null, new ResultCallback<BaseResult>() {
                            @Override
                            public void accept(BaseResult data, int position) {
                                showToast(data.getMsg());
                                if (data.isOK()) {
                                    foodAdapter.removeItem(food);
                                    FoodTypeManager.getInstance().updateFoodCount(food.getTypeId(), -1);
                                }
                            }
                        });
                    }
                }, null);
    }

    /**
     * Joins the row ids in display order, so ids 5, 9 and 2 give "5,9,2" and an empty list gives
     * ""; this is the same format restoreSelection splits.
     */
    public String getCurrFoodSortIds() {
        String str = "";
        for (int i = 0; i < this.foodAdapter.getCount(); i++) {
            str = str + this.foodAdapter.getItem(i).getId();
            if (i < this.foodAdapter.getCount() - 1) {
                str = str + ",";
            }
        }
        return str;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodChanged(ObjectHolder objectHolder) {
        // Events whose value is this view are ignored; any other marks the list as stale.
        if (objectHolder.getValue() != this) {
            this.needRefresh = true;
        }
    }

    /**
     * Removes only the first row whose id equals the event number, and returns right after
     * changing the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodDelete(NumberHolder numberHolder) {
        if (!this.foodAdapter.isEmpty()) {
            for (int i = 0; i < this.foodAdapter.getCount(); i++) {
                if (this.foodAdapter.getItem(i).getId() == numberHolder.getNumber()) {
                    this.foodAdapter.removeItem(this.foodAdapter.getItem(i));
                    return;
                }
            }
        }
    }

    /**
     * Copies the selection flag, norms and count from the event's food into the first row with the
     * same id. It then merges that row into foodGroups and sends the merged groups to the group
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodGroupSelect(ShopFoodsHolder shopFoodsHolder) {
        ShopFoodsDTO shopFoods = shopFoodsHolder.getShopFoods();
        if (shopFoods != null && this.foodAdapter.getCount() != 0) {
            for (int i = 0; i < this.foodAdapter.getCount(); i++) {
                ShopFoodsDTO shopFoodsDTO = this.foodAdapter.getData().get(i);
                if (shopFoodsDTO.getId() == shopFoods.getId()) {
                    this.foodAdapter.setItemSelected(i, shopFoods.isSelected());
                    this.foodAdapter.getData().get(i).setNorms(shopFoods.getNorms());
                    this.foodAdapter.getData().get(i).setMyOrderCount(shopFoods.getMyOrderCount());
                    this.foodAdapter.notifyDataSetChanged();
                    addFoodGroups(shopFoodsDTO);
                    if (this.foodGroupSelectListener != null) {
                        this.foodGroupSelectListener.onFoodGroupsChanged(getSelectGroupFoods());
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodTypeChanged(ObjectIntPair objectIntPair) {
        this.needRefresh = true;
    }

    /**
     * Does nothing while foodAdapter is null, as it is in layout preview.
     */
    public void setAllChecked(boolean checked) {
        if (this.foodAdapter != null) {
            this.foodAdapter.selectAll(checked);
        }
    }

    public void setAllSelectedShow(boolean allSelectedShow) {
        this.allSelectedShow = allSelectedShow;
        // The click listener is set only when the row is shown; hiding it leaves the listener but
        // makes the row GONE.
        if (allSelectedShow) {
            selectAllLayout.setVisibility(View.VISIBLE);
            selectAllLayout.setOnClickListener(this);
        } else {
            selectAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * crossTypeSel changes only after the copy, so getSelectAllFoods still scans the current rows.
     * Turning it off drops the list, and the adapter gets null.
     */
    public void setCrossTypeSel(boolean z) {
        if (z != this.crossTypeSel) {
            if (z) {
                this.selectedFoods = new ArrayList();
                this.selectedFoods.addAll(getSelectAllFoods());
            } else {
                this.selectedFoods = null;
            }
            this.foodAdapter.setSelectedFoods(this.selectedFoods);
            this.crossTypeSel = z;
        }
    }

    public void setFoodGroupSelectListener(OnFoodGroupSelectListener onFoodGroupSelectListener) {
        this.foodGroupSelectListener = onFoodGroupSelectListener;
    }

    public void setFoodSelectListener(OnFoodSelectListener onFoodSelectListener) {
        this.foodSelectListener = onFoodSelectListener;
    }

    public void setFoodTypeSelectListener(OnFoodTypeSelectListener onFoodTypeSelectListener) {
        this.foodTypeSelectListener = onFoodTypeSelectListener;
    }

    /**
     * Keeps the caller's list by reference, so updateFoodGroup adds to and removes from that same
     * list.
     */
    public void setGroupMode(boolean z, List<FoodGroupBean> list) {
        this.fromGroup = z;
        this.foodGroups = list;
    }

    public void setRetryListener(RetryLayoutView.RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setSelectFoodGroupItem(ShopFoodsDTO shopFoodsDTO) {
        // Does nothing when cross-type selection is off. A matching selected food updates its
        // flag, a matching unselected food removes the first match, and a new selected food is
        // added. Example: with ids [3, 8], an unselected 8 gives [3], and a selected 4 gives [3,
        // 8, 4].
        if (this.selectedFoods != null) {
            boolean found = false;
            for (int i = 0; i < this.selectedFoods.size(); i++) {
                if (this.selectedFoods.get(i).getId() == shopFoodsDTO.getId()) {
                    found = true;
                    if (shopFoodsDTO.isSelected()) {
                        this.selectedFoods.get(i).setSelected(shopFoodsDTO.isSelected());
                    } else {
                        this.selectedFoods.remove(i);
                        break;
                    }
                }
            }
            if (!found && shopFoodsDTO.isSelected()) {
                this.selectedFoods.add(shopFoodsDTO);
            }
            this.foodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read only when loadFoods gets its response, so it must be set before that response arrives
     * to take effect.
     */
    public void setSelectFoodId(String str) {
        this.selectFoodIds = str;
    }

    /**
     * Receives the merged foodGroups list after a group-select event matches a row.
     */
    public interface OnFoodGroupSelectListener {
        void onFoodGroupsChanged(List<FoodGroupBean> list);
    }

    /**
     * onFoodClicked is called from row taps with true and a null group; onSelectionChanged gets
     * the all-selected state after each load.
     */
    public interface OnFoodSelectListener {
        void onFoodClicked(boolean z, ShopFoodsDTO shopFoodsDTO, ShopFoodsGroupDTO shopFoodsGroupDTO);

        void onSelectionChanged(boolean z);
    }

    /**
     * Called with the type id each time onFoodTypeSelected runs, before that type's foods are
     * fetched.
     */
    public interface OnFoodTypeSelectListener {
        void onFoodTypeSelected(int i);
    }


}
