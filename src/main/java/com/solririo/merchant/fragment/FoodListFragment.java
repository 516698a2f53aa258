/*
 * Lists a shop's foods and food groups by type and lets the merchant switch into a batch mode,
 * where items are selected and then put on sale, taken off sale, deleted or sent to a batch
 * editor. The FoodListView holds the items and their selection state. This class reacts to its
 * selection and type callbacks and keeps the select-all checkbox, the bottom action bar and the
 * search and add areas in step with batchMode. Batch actions turn the selection into comma-joined
 * id strings, call FoodApi, and on success clear the selection, adjust counts kept by the
 * FoodTypeManager singleton or reload the list. foodListType, read from the "type" argument,
 * decides which sell button is offered and which list-type code the view gets.
 */
package com.solririo.merchant.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.BatchEditFoodsActivity2;
import com.solririo.merchant.activity.FoodAddActivity;
import com.solririo.merchant.activity.FoodGroupAddActivity;
import com.solririo.merchant.activity.FoodSearchActivity;
import com.solririo.merchant.activity.FoodsManagerActivity;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.mgr.FoodListView;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.view.AddFoodView;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initData as the list view's food-selection, type-selection and retry listener, and
 * as the add view's select listener.
 */
public class FoodListFragment extends BaseFragment implements View.OnClickListener, FoodListView.FoodSelectListener, FoodListView.TypeSelectListener, AddFoodView.OnSelectClickListener {

    @ViewInject(R.id.fl_view)
    private FoodListView foodList;

    @ViewInject(R.id.iv_add)
    private AddFoodView addFoodView;

    @ViewInject(R.id.rl_search)
    private View searchLayout;
    @ViewInject(R.id.rl_add)
    private RelativeLayout addLayout;

    @ViewInject(R.id.ll_select)
    private View selectLayout;

    @ViewInject(R.id.iv_onsell)
    private ImageView onsellIcon;
    @ViewInject(R.id.iv_offsell)
    private ImageView offsellIcon;

    @ViewInject(R.id.ll_onsell)
    private View onsellLayout;
    @ViewInject(R.id.ll_offsell)
    private View offsellLayout;

    @ViewInject(R.id.cb_selected)
    private CheckBox selectCheckBox;

    @ViewInject(R.id.ll_bottom)
    private View bottomLayout;
    @ViewInject(R.id.ll_type)
    private View typeLayout;
    @ViewInject(R.id.iv_food_type)
    private ImageView foodTypeIcon;

    /**
     * Assigned only in setBatchMode, so the layouts, the sell buttons and the list-type code
     * always change together with it.
     */
    private boolean batchMode;
    /**
     * Snapshot of the view's sort ids, taken on entering batch mode and reset to the empty string
     * on leaving it.
     */
    private String currFoodSortIds;
    /**
     * Stays 0 if the fragment has no arguments, and becomes 1 if the bundle lacks the "type" key.
     * The value 1 takes one branch in every check; any other value takes the other.
     */
    private int foodListType;
    /**
     * Loaded from UserPrefs under "fulldiscount" in initData.
     */
    private int fullDiscountType;

    /**
     * The type goes into the arguments bundle rather than a field, so it is still there when
     * initData reads it back.
     */
    public static FoodListFragment newInstance(int type) {
        FoodListFragment fragment = new FoodListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped when both id strings are empty. Otherwise the view drops the listed foods and groups
     * from what it shows.
     */
    private void refreshSortIds(String foodIds, String foodGroupIds) {
        if (!TextUtils.isEmpty(foodIds) || !TextUtils.isEmpty(foodGroupIds)) {
            foodList.removeSelectedFoods(foodIds, foodGroupIds);
        }
    }

    /**
     * getSelectedIdPairs returns null and shows a toast when nothing is selected, so no request or
     * loading indicator is started then.
     */
    private void setFoodsOnSale(final boolean onSale) {
        final ArrayList<String> ids = getSelectedIdPairs();
        if (ids != null) {
            LoadingHelper.showLoading(getContext());
            // The id list is captured here, so the success branch removes exactly the items that
            // were sent, even if the selection changes while the request runs.
            FoodApi.setFoodsSale(getContext(), ids.get(0), ids.get(1), onSale, new ResultCallback<BaseResult>() {
                @Override
                public void accept(BaseResult baseResult, int tag) {
                    showShortToast(baseResult.getMsg());
                    if (baseResult.isOK()) {
                        // The checkbox and the selection are cleared first. The list view is then
                        // posted on the default EventBus inside an ObjectHolder, and the changed
                        // items are removed locally last.
                        selectCheckBox.setChecked(false);
                        foodList.selectAll(false);

                        EventBus.getDefault().post(new ObjectHolder(foodList));
                        // Any exception from the local removal is printed and swallowed, so it
                        // does not escape the callback.
                        try {
                            refreshSortIds(ids.get(0), ids.get(1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs only when the target type differs from the shown one and at least one food is selected.
     * getSelectedFoodIds ignores groups, so a selection of groups alone shows a toast and does
     * nothing. The view switches to targetTypeId before refreshFoodList, so the refresh and the
     * count update both use the new type id.
     */
    private void switchFoodType(int targetTypeId) {
        String ids = getSelectedFoodIds();
        if (targetTypeId != foodList.getSelectFoodTypeId() && !TextUtils.isEmpty(ids)) {
            selectCheckBox.setChecked(false);
            foodList.selectAll(false);
            foodList.selectType(targetTypeId);
            refreshFoodList();
            FoodTypeManager.getInstance().updateFoodCount(foodList.getSelectFoodTypeId(), -1 * foodList.getSelectAllFoods().size());
        }
    }

    /**
     * Only one sell button is shown. For type 1 the on-sale layout is hidden and the off-sale
     * layout is enabled. For any other type it is the reverse. Each of the four combinations of
     * type and batchMode passes its own list-type code to the view, always with false as the
     * second argument.
     */
    private void updateSellButtons() {
        if (foodListType != 1) {
            if (batchMode) {
                foodList.setListType(7, false);
            } else {
                foodList.setListType(36, false);
            }

            offsellIcon.setImageResource(R.drawable.mange_nav_shelves_normal);
            offsellLayout.setEnabled(false);
            onsellLayout.setEnabled(true);
            offsellLayout.setVisibility(View.GONE);
        } else {
            if (batchMode) {
                foodList.setListType(27, false);
            } else {
                foodList.setListType(40, false);
            }

            onsellIcon.setImageResource(R.drawable.mange_nav_sale_normal);
            offsellLayout.setEnabled(true);
            onsellLayout.setEnabled(false);
            onsellLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is shown when the selection is empty, because getSelectedIdPairs returns null.
     * Otherwise the request is sent only after the user confirms.
     */
    private void deleteSelectedFoods() {
        final ArrayList<String> ids = getSelectedIdPairs();
        if (ids != null) {
            DialogHelper.showConfirmDialog(getContext(), getString(R.string.notice_delete_food), "", new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm(DialogInterface dialog, View content) {
                    dialog.dismiss();
                    LoadingHelper.showLoading(getContext());
                    FoodApi.deleteFoods(getContext(), ids.get(0), ids.get(1), new ResultCallback<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult, int tag) {
                            showShortToast(baseResult.getMsg());
                            if (baseResult.isOK()) {
                                // The type's count drops by the number of selected foods only, not
                                // groups, and that number is read before loadFoods reloads the
                                // list.
                                FoodTypeManager.getInstance().updateFoodCount(foodList.getSelectFoodTypeId(), -1 * foodList.getSelectAllFoods().size());
                                foodList.loadFoods();
                                selectCheckBox.setChecked(false);
                            }
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * Joins the selected food ids with commas and no trailing comma, so ids 12, 7 and 30 give
     * "12,7,30". Groups are ignored. With no food selected it shows a toast and returns "", which
     * callers test with TextUtils.isEmpty.
     */
    private String getSelectedFoodIds() {
        List<ShopFoodsDTO> foods = foodList.getSelectAllFoods();

        if (CollectionUtils.isEmpty(foods)) {
            showShortToast("请选择菜品");
            return "";
        } else {
            String ids = "";
            for (int i = 0; i < foods.size(); i++) {
                ids += foods.get(i).getId();
                if (i < foods.size() - 1) {
                    ids += ",";
                }
            }
            return ids;
        }

    }

    // Index 0 holds the selected food ids, index 1 the selected group ids; null when nothing is selected.
    private ArrayList<String> getSelectedIdPairs() {
        ArrayList<String> ids = new ArrayList<>();

        List<ShopFoodsDTO> foods = foodList.getSelectAllFoods();
        ArrayList<ShopFoodsGroupDTO> groups = foodList.getSelectAllFoodsGroup();

        // The method returns null only when both lists are empty. If just one kind is selected,
        // the other slot holds "". For example, foods 3 and 5 with no groups give ["3,5", ""].
        if (CollectionUtils.isEmpty(foods) && CollectionUtils.isEmpty(groups)) {
            showShortToast("请选择菜品");
            return null;
        } else {
            String foodIds = "";
            if (!CollectionUtils.isEmpty(foods)) {
                for (int i = 0; i < foods.size(); i++) {
                    foodIds += foods.get(i).getId();
                    if (i < foods.size() - 1) {
                        foodIds += ",";
                    }
                }
            }

            String groupIds = "";
            if (!CollectionUtils.isEmpty(groups)) {
                for (int i = 0; i < groups.size(); i++) {
                    groupIds += groups.get(i).getId();
                    if (i < groups.size() - 1) {
                        groupIds += ",";
                    }
                }
            }

            ids.add(foodIds);
            ids.add(groupIds);
            return ids;
        }
    }

    /**
     * On success the fetched types replace those held by FoodTypeManager. On failure the server
     * message is toasted and the stored types are left unchanged.
     */
    private void loadFoodTypes() {
        LoadingHelper.showLoading(getContext());
        FoodApi.listFoodTypes(getContext(), true, this, new ResultCallback<FoodTypeListResult>() {
            @Override
            public void accept(FoodTypeListResult foodTypeListResult, int tag) {
                if (foodTypeListResult.isOK()) {
                    FoodTypeManager.getInstance().setFoodTypes(foodTypeListResult.data);
                } else {
                    showShortToast(foodTypeListResult.getMsg());
                }
            }
        });
    }

    /**
     * Returns at once when the mode already matches, so calling it with the current value changes
     * nothing.
     */
    public void setBatchMode(boolean isBatchMode) {
        if (batchMode != isBatchMode) {
            batchMode = isBatchMode;
            // Only a FoodsManagerActivity host is told to update its edit title; any other host is
            // skipped.
            if (getActivity() instanceof FoodsManagerActivity) {
                ((FoodsManagerActivity) getActivity()).updateEditTitle();
            }

            // Entering batch mode clears any earlier selection, so batch actions start with
            // nothing chosen.
            if (batchMode) {
                currFoodSortIds = foodList.getCurrFoodSortIds();
                foodList.clearSelections();
            } else {
                currFoodSortIds = "";
            }

            searchLayout.setVisibility(batchMode ? View.GONE : View.VISIBLE);
            selectLayout.setVisibility(batchMode ? View.VISIBLE : View.GONE);
            bottomLayout.setVisibility(batchMode ? View.VISIBLE : View.GONE);
            // For types other than 1, the add area is INVISIBLE in both modes and keeps its space
            // in the layout. For type 1 it is removed in batch mode and shown otherwise.
            if (foodListType != 1) {
                addLayout.setVisibility(View.INVISIBLE);
            } else {
                addLayout.setVisibility(batchMode ? View.GONE : View.VISIBLE);
            }

            // Called after the flag changes because the list-type code depends on batchMode.
            updateSellButtons();
        }
    }

    /**
     * Acts only in batch mode. Unselecting any food or group unticks select-all. Selecting one
     * ticks select-all only if the view reports that every item is selected.
     */
    @Override
    public void onFoodSelected(boolean isFood, ShopFoodsDTO foodsDTO, ShopFoodsGroupDTO foodsGroupDTO) {
        if (batchMode) {
            if (isFood) {
                if (!foodsDTO.isSelected()) {
                    selectCheckBox.setChecked(false);
                } else {
                    selectCheckBox.setChecked(foodList.isAllSelected());
                }
            } else {
                if (!foodsGroupDTO.isSelected()) {
                    selectCheckBox.setChecked(false);
                } else {
                    selectCheckBox.setChecked(foodList.isAllSelected());
                }
            }
        }
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    /**
     * For types other than 1 this just leaves batch mode. For type 1 it sends the view's current
     * food and group sort ids for the shown type to removeFoodsFromGroups. Batch mode ends at once
     * when both id strings are empty, and otherwise only after a successful reply.
     */
    public void refreshFoodList() {
        if (foodListType != 1) {
            setBatchMode(false);
        } else {
            String ids = foodList.getCurrFoodSortIds();
            String foodGroupIds = foodList.getCurrFoodGroupSortIds();
            if (TextUtils.isEmpty(ids) && TextUtils.isEmpty(foodGroupIds)) {
                setBatchMode(false);
            } else {
                // Captured before the request. If the shown type has changed by the time the reply
                // arrives, batch mode is left on.
                final int currTypeId = foodList.getSelectFoodTypeId();
                LoadingHelper.showLoading(getContext());
                FoodApi.removeFoodsFromGroups(getContext(), ids, foodGroupIds, currTypeId, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult, int tag) {
                        showShortToast(baseResult.getMsg());
                        if (baseResult.isOK()) {
                            if (currTypeId == foodList.getSelectFoodTypeId()) {
                                setBatchMode(false);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onTypeSelected(int typeId) {
        // Every type change unticks select-all.
        selectCheckBox.setChecked(false);

        if (foodListType != 1) {
            addLayout.setVisibility(View.INVISIBLE);
        }

        // For group types the batch-edit area is disabled and shows the normal icon. For other
        // types it is enabled and shows the pressed icon.
        if (FoodTypeManager.getInstance().isGroupType(typeId)) {
            typeLayout.setEnabled(false);
            foodTypeIcon.setImageResource(R.drawable.manege_nav_edit_normal);
        } else {
            foodTypeIcon.setImageResource(R.drawable.manege_nav_edit_pressed);
            typeLayout.setEnabled(true);
        }

        if (batchMode) {
            setBatchMode(true);
        }
    }

    /**
     * In batch mode the checkbox takes the empty flag directly: an empty list shows it ticked, a
     * non-empty one unticked.
     */
    @Override
    public void onFoodListChanged(boolean empty) {
        if (batchMode) {
            selectCheckBox.setChecked(empty);
        }
    }

    @Override
    protected String getPageName() {
        return "F菜品管理菜品列表";
    }

    /**
     * Position 0 opens the food editor, and any other position opens the group editor. The food
     * editor receives the current type only when its isDefault value is not -1. The group editor
     * always receives it.
     */
    @Override
    public void onAddClick(int pos) {
        if (pos == 0) {
            Bundle bundle = new Bundle();
            if (foodList.getSelectFoodType().getIsDefault() != -1) {
                bundle.putSerializable("extra_type", foodList.getSelectFoodType());
            }

            openPage(FoodAddActivity.class, bundle);
            StatisticsUtils.trackPage(this, "添加菜品");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_type", foodList.getSelectFoodType());

            openPage(FoodGroupAddActivity.class, bundle);
            StatisticsUtils.trackPage(this, "添加团购");
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_food_list;
    }

    @Override
    protected void initData() {
        // foodListType is read before updateSellButtons runs, because that method branches on it.
        Bundle extras = getArguments();
        if (extras != null) {
            foodListType = extras.getInt("type", 1);
        }

        foodList.setFoodSelectListener(this);
        foodList.setFoodTypeSelectListener(this);
        foodList.setRetryListener(this);
        updateSellButtons();

        addFoodView.setOnSelctClickListener(this);

        fullDiscountType = UserPrefs.getInstance().getIntValue("fulldiscount");
    }

    @Override
    public void onRetry() {
        // Foods are reloaded only when the type manager holds at least one type, so a retry before
        // types exist does nothing.
        if (FoodTypeManager.getInstance().getFoodTypes(true).size() > 0) {
            foodList.loadFoods();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // The list is asked to refresh each time the page becomes visible, with a guard for when
        // the injected view field is still null.
        if (foodList != null) {
            foodList.refreshIfNeeded();
        }
    }

    protected void openSearch() {
        // foodListType is passed on as the "type" extra. No result is requested from the search
        // page.
        Intent intent = new Intent(getContext(), FoodSearchActivity.class);
        intent.putExtra("type", foodListType);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are handled, and only request codes 275 and 276 have a branch;
        // any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 275:
                    foodList.loadFoods();
                    break;

                // 276 is the request code the batch-edit click uses. The new type id defaults to
                // the current one, so switchFoodType does nothing when the extra is missing. Types
                // are reloaded only when the editor flags a type change. After that the foods
                // reload, batch mode ends and the selection is cleared.
                case 276:
                    int newTypeId = data.getIntExtra("extra_id", foodList.getSelectFoodTypeId());
                    boolean isType = data.getBooleanExtra("extra_type", false);
                    boolean changeSuccess = data.getBooleanExtra("extra_change_success", false);
                    if (changeSuccess) {
                        switchFoodType(newTypeId);
                        if (isType) {
                            loadFoodTypes();
                        }
                        foodList.loadFoods();
                        setBatchMode(false);
                        foodList.clearSelections();
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.ll_select, R.id.ll_type, R.id.ll_onsell, R.id.ll_offsell, R.id.ll_del, R.id.rl_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select:
                StatisticsUtils.trackPage(this, "全选");
                // The checkbox is flipped by hand so the whole row works as the toggle. Its new
                // state then selects or unselects every item.
                selectCheckBox.setChecked(!selectCheckBox.isChecked());
                foodList.selectAll(selectCheckBox.isChecked());
                break;
            case R.id.ll_type:
                StatisticsUtils.trackPage(this, "批量编辑");
                // Any selected group blocks batch editing, and at least one food must be selected.
                // The editor gets the current type id and the selected foods, and its reply
                // returns under request code 276.
                if (!CollectionUtils.isEmpty(foodList.getSelectAllFoodsGroup())) {
                    showShortToast("团购菜不能编辑");
                } else if (CollectionUtils.isEmpty(foodList.getSelectAllFoods())) {
                    showShortToast("请先选择菜品");
                } else {
                    Intent intent = new Intent(getContext(), BatchEditFoodsActivity2.class);
                    intent.putExtra("extra_id", foodList.getSelectFoodTypeId());
                    intent.putExtra("extra_list", foodList.getSelectAllFoods());
                    startActivityForResult(intent, 276);
                }
                break;
            case R.id.ll_onsell:
                StatisticsUtils.trackPage(this, "上架");
                setFoodsOnSale(true);
                break;
            case R.id.ll_offsell:
                StatisticsUtils.trackPage(this, "下架");
                // Taking items off sale needs a confirmation dialog; putting them on sale does
                // not.
                DialogHelper.showConfirmDialog(getContext(), getContext().getString(R.string.notice_unsale_food), "", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog, View content) {
                        dialog.dismiss();
                        setFoodsOnSale(false);
                    }
                }, null);

                break;
            case R.id.ll_del:
                StatisticsUtils.trackPage(this, "删除");
                deleteSelectedFoods();
                break;

            case R.id.iv_add:
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_type", foodList.getSelectFoodType());

                // Group types open the group editor and other types open the food editor. The
                // current type is passed either way.
                if (FoodTypeManager.getInstance().isGroupType(foodList.getSelectFoodTypeId())) {
                    openPage(FoodGroupAddActivity.class, bundle);
                    StatisticsUtils.trackPage(this, "添加套餐");
                } else {
                    openPage(FoodAddActivity.class, bundle);
                    StatisticsUtils.trackPage(this, "添加菜品");
                }
                break;
            case R.id.rl_search:
                openSearch();
                StatisticsUtils.trackPage(this, "搜索");
                break;
        }
    }
}
