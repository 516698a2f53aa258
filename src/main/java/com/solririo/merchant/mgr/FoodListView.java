/*
 * Shows a two-pane picker and editor: a category list on the left and, on the right, a
 * swipe-and-drag list that holds either single foods or food groups, depending on the tapped
 * category. A category whose isDefault is -1 switches the right pane to the group adapter, and
 * loadFoods fills it from the server through FoodApi.listFoodsByType. The int listType is a set of
 * bit flags read throughout: 0x20 adds the swipe delete button, 0x10 allows drag sorting, 2 is
 * multi-select, 1 is single-select, 8 asks for sell-only items, and 0x200 keeps empty categories.
 * EventBus events received while attached only set needsRefresh, so callers must call
 * refreshIfNeeded for the reload to happen.
 */
package com.solririo.merchant.mgr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.solririo.merchant.activity.FoodGroupAddActivity;
import com.solririo.merchant.adapter.FoodTypeTabAdapter;
import com.solririo.merchant.adapter.ShopFoodsAdapter;
import com.solririo.merchant.adapter.food.FoodListAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodListResult;
import com.solririo.merchant.api.result.FoodNormsResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.NumberHolder;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.event.ObjectIntPair;
import com.solririo.merchant.event.ShopFoodsHolder;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.ShopFoodsData;
import com.solririo.merchant.pojo.dto.FoodGroupBean;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.pojo.dto.ShopFoodsGroupDTO;
import com.solririo.merchant.ui.RetryLayoutView;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.dialog.FoodNormDialog;
import com.solririo.merchant.ui.sdlv.SlideAndDragListView;
import com.solririo.merchant.ui.sdlv.SlideMenu;
import com.solririo.merchant.ui.sdlv.SlideMenuItem;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公用商品/套餐列表界面
 */
public class FoodListView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		SlideAndDragListView.OnListItemLongClickListener, SlideAndDragListView.OnListItemClickListener,
		SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnDragSortListener {
	private View rootView;
	private RetryLayoutView.RetryListener retryListener;
	private LayoutInflater inflater;
	private SlideAndDragListView slideListView;
	private ListView typeListView;
	private View selectAllLayout;
	private CheckBox selectAllCheckBox;
	/**
	 * Passed on as the sell-only argument of the food request; it has the same effect as listType
	 * bit 8 (see isSellOnly).
	 */
	private boolean onlySellFood = false;

	private FoodTypeTabAdapter foodTypeAdapter;
	private ShopFoodsAdapter foodAdapter;
	private FoodListAdapter foodGroupAdapter;
	private TypeSelectListener typeSelectListener;

	private boolean allSelectedShow = false;
	private SelectionListener foodGroupSelectListener;
	private FoodSelectListener foodSelectListener;
	private boolean crossTypeSel = false;
	private ArrayList<ShopFoodsDTO> selectedFoods;
	private ArrayList<ShopFoodsGroupDTO> selectedFoodGroups;
	/**
	 * Bit flags, described in the overview; it starts at 0, so the first setListType with any
	 * non-zero value rebuilds the menu and resets the adapter.
	 */
	private int listType;

	/**
	 * Set by EventBus handlers and cleared by reloadFoods only when at least one category loaded,
	 * so an empty reload stays pending for the next refreshIfNeeded.
	 */
	private boolean needsRefresh = false;
	/**
	 * True when the right pane shows foodAdapter and false when it shows foodGroupAdapter;
	 * selection, delete and select-all all branch on it.
	 */
	private boolean isFoodMode;
	/**
	 * When true, tapping a food in multi-select mode opens its spec dialog instead of toggling it,
	 * and loadFoods restores preset order counts instead of selected ids.
	 */
	private boolean isOrderMode;
	/**
	 * Read by markSelectedFoods, which matches on getId, and by restoreOrderCounts, which matches
	 * on getFoodId.
	 */
	private List<FoodGroupBean> presetFoodGroups;
	/**
	 * Comma-separated id strings such as "3,7", matched against the string form of each loaded
	 * item's id.
	 */
	private String selectFoodIds;
	private String selectFoodGroupIds;


	public FoodListView(Context context) {
		super(context);
		// Each constructor runs init; in the layout editor (isInEditMode) nothing is inflated, so
		// every view field stays null there.
		init();
	}

	public FoodListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FoodListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		if (!isInEditMode()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			inflater = LayoutInflater.from(getContext());
			// Inflating with a null parent drops the layout params of the XML root, so explicit
			// MATCH_PARENT params are supplied when the view is added below.
			rootView = inflater.inflate(R.layout.layout_food_list, null);
			selectAllLayout = rootView.findViewById(R.id.ll_select);
			selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_selected);
			addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			initViews();
		}
	}

	protected void initViews() {
		//类别页签
		typeListView = (ListView) rootView.findViewById(R.id.lv_type);
		slideListView = (SlideAndDragListView) rootView.findViewById(R.id.lv_foods);
		//底部留空
		if (slideListView.getFooterViewsCount() <= 0) {
			View view = new View(getContext());
			view.setLayoutParams(new AbsListView.LayoutParams(-1, getContext().getResources()
					.getDimensionPixelOffset(R.dimen.y240)));
			slideListView.addFooterView(view);
			// The empty listener makes the spacer clickable, so taps on the blank area are taken
			// by the footer and do nothing.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		foodTypeAdapter = new FoodTypeTabAdapter(getContext());
		foodAdapter = new ShopFoodsAdapter(getContext());
		foodGroupAdapter = new FoodListAdapter(getContext());

		// Needs slideListView already found above, because updateMenu installs the menu on it.
		updateMenu();
		List<FoodType> foodTypeList = foodTypeAdapter.getData();
		//设置初始adapter
		if (!CollectionUtils.isEmpty(foodTypeList)) {
			// The first category decides the initial pane: isDefault -1 selects the group adapter,
			// and any other value selects the food adapter; with no categories yet, no adapter is
			// set here.
			if (foodTypeList.get(0).getIsDefault() != -1) {
				isFoodMode = true;
				slideListView.setAdapter(foodAdapter);
				slideListView.setDragSource(this, foodAdapter.getItems());
			} else {
				isFoodMode = false;
				slideListView.setAdapter(foodGroupAdapter);
				slideListView.setDragSource(this, foodGroupAdapter.getItems());
			}
		}
		typeListView.setAdapter(foodTypeAdapter);
		typeListView.setOnItemClickListener(this);
		slideListView.setOnListItemLongClickListener(this);
		slideListView.setOnListItemClickListener(this);
		slideListView.setOnMenuItemClickListener(this);
		// crossTypeSel starts false, so this call always takes the change branch and turns on
		// selection lists that persist across categories.
		setCrossTypeSel(true);
	}

	protected void updateMenu() {
		// 0x20: 显示删除菜单
		int deleteWidth = (listType & 0x20) > 0 ? getResources().getDimensionPixelSize(R.dimen.x200) : 0;
		// Divides the y48 pixel size by the system scaledDensity, turning it back into
		// scaled-pixel units before the int cast.
		float fontSize = getResources().getDimensionPixelSize(R.dimen.y48) / Resources.getSystem().getDisplayMetrics().scaledDensity;
		SlideMenuItem deleteItem;
		SlideMenu menu = new SlideMenu(true, true);
		deleteItem = new SlideMenuItem.SlideMenuItemBuilder().setWidth(deleteWidth)
				.setBackground(new ColorDrawable(getResources().getColor(R.color.main_red)))
				.setTextColor(Color.WHITE)
				.setText("删除")
				.setTextColor(Color.WHITE)
				.setTextSize((int) fontSize)
				.build();
		menu.addMenuItem(deleteItem);
		slideListView.setMenu(menu);
	}

	public void setAllSelectedShow(boolean show) {
		allSelectedShow = show;
		if (show) {
			selectAllLayout.setVisibility(VISIBLE);
			// The listener is attached only when showing; hiding does not detach it, but a GONE
			// view receives no taps.
			selectAllLayout.setOnClickListener(this);
		} else {
			selectAllLayout.setVisibility(GONE);
		}
	}

	public void setFoodGroupSelectListener(SelectionListener foodGroupSelectListener) {
		this.foodGroupSelectListener = foodGroupSelectListener;
	}

	/**
	 * The menu and adapter are rebuilt only when the value changes, but the drag flag, adapter
	 * modes and optional reload are applied on every call; for example, setListType(0x30, true)
	 * enables delete and drag sorting, then reloads categories and foods.
	 */
	public void setListType(int listType, boolean reload) {
		if (this.listType != listType) {
			this.listType = listType;
			updateMenu();
			if (isFoodMode) {
				slideListView.setAdapter(foodAdapter);
			} else {
				slideListView.setAdapter(foodGroupAdapter);
			}
		}
		// 0x10: 可拖动排序
		if ((listType & 0x10) > 0) {
			slideListView.setOnListItemLongClickListener(this);
			if (isFoodMode) {
				slideListView.setDragSource(this, foodAdapter.getItems());
			} else {
				slideListView.setDragSource(this, foodGroupAdapter.getItems());
			}
		} else {
			slideListView.setOnListItemLongClickListener(null);
			slideListView.setDragSource(null, null);
		}
		if (foodAdapter != null) {
			foodAdapter.setMode(listType);
		}
		if (foodGroupAdapter != null) {
			foodGroupAdapter.setMode(listType);
		}
		if (reload) {
			reloadFoods();
		}
	}

	public void setSelectFoodGroupItem(ShopFoodsDTO itemfood) {
		// Does nothing unless cross-type selection is on, since selectedFoods is null otherwise.
		if (selectedFoods != null) {
			boolean isSelect = false;
			for (int i = 0; i < selectedFoods.size(); i++) {
				// A match on a deselected item removes the first entry with that id and stops; a
				// match on a selected item only copies the flag and keeps scanning, so any
				// duplicates are updated too.
				if (selectedFoods.get(i).getId() == itemfood.getId()) {
					isSelect = true;
					if (!itemfood.isSelected()) {
						selectedFoods.remove(i);
						break;
					}
					selectedFoods.get(i).setSelected(itemfood.isSelected());
				}
			}
			// An item that is selected and not yet in the list is appended, e.g. selecting id 12
			// with an empty list gives [12].
			if (!isSelect && itemfood.isSelected()) {
				selectedFoods.add(itemfood);
			}
			foodAdapter.notifyDataSetChanged();
		}
	}

	public void selectType(int typeId) {
		foodTypeAdapter.setSelectedTypeId(typeId);
		if (typeSelectListener != null) {
			typeSelectListener.onTypeSelected(typeId);
		}
		// Listeners hear the new id before the asynchronous load starts.
		loadFoods();
	}

	public void setCrossTypeSel(boolean crossTypeSel) {
		// Acts only on a real change. The field is assigned last on purpose: while it is still
		// false, getSelectAllFoods and getSelectAllFoodsGroup scan the adapters' checked items, so
		// enabling seeds the new lists from what is already ticked. Disabling drops both lists,
		// and the adapters get null.
		if (crossTypeSel != this.crossTypeSel) {
			if (crossTypeSel) {
				selectedFoods = new ArrayList<>();
				selectedFoods.addAll(getSelectAllFoods());

				selectedFoodGroups = new ArrayList<>();
				selectedFoodGroups.addAll(getSelectAllFoodsGroup());
			} else {
				selectedFoods = null;
				selectedFoodGroups = null;
			}
			foodAdapter.setSelectedFoods(selectedFoods);
			foodGroupAdapter.setSelectedList(selectedFoodGroups);
			this.crossTypeSel = crossTypeSel;
		}
	}

	/**
	 * 商品加载后,标记已选商品
	 */
	protected void markSelectedFoods(List<ShopFoodsDTO> shopFoodsDTOs) {
		// Only sets flags, never clears them, so a food stays marked after its preset entry goes
		// away; the cost is foods times presets comparisons.
		if (!CollectionUtils.isEmpty(shopFoodsDTOs) && !CollectionUtils.isEmpty(presetFoodGroups)) {
			for (int i = 0; i < shopFoodsDTOs.size(); i++) {
				for (FoodGroupBean foodGroupBean : presetFoodGroups) {
					if (shopFoodsDTOs.get(i).getId() == foodGroupBean.getId()) {
						shopFoodsDTOs.get(i).setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Checks run in order: bit 2 (multi-select) wins over bit 1 (single-select), and with neither
	 * bit the tapped item is opened for editing. For example, listType 3 takes the multi-select
	 * branch.
	 */
	@Override
	public void onListItemClick(View view, int position) {
		//选择模式
		if ((listType & 2) > 0) {
			if (isFoodMode) {
				ShopFoodsDTO itemFoods = foodAdapter.getItem(position);
				if (isOrderMode) {
					// In order mode the spec request replaces the toggle, and the return also
					// skips the select-all checkbox update below.
					loadFoodNorms(itemFoods);
					return;
				}
				if (itemFoods != null) {
					foodAdapter.setItemSelected(position, !itemFoods.isSelected());
					if (foodSelectListener != null) {
						foodSelectListener.onFoodSelected(isFoodMode, itemFoods, null);
					}
				}
			} else {
				ShopFoodsGroupDTO item = foodGroupAdapter.getItem(position);

				if (item != null) {
					foodGroupAdapter.setItemSelected(position, !item.isSelected());
					if (foodSelectListener != null) {
						foodSelectListener.onFoodSelected(isFoodMode, null, item);
					}
				}
			}
		} else if ((listType & 1) > 0) {
			//单选
			foodAdapter.selectItem(position);
		} else {
			Intent intent = new Intent();
			if (isFoodMode) {
				// The item goes to the edit screen under the key "extra_data"; the listener hears
				// of it before the activity starts.
				intent.putExtra("extra_data", foodAdapter.getItem(position));
				intent.setClass(getContext(), FoodAddActivity.class);
				if (foodSelectListener != null) {
					foodSelectListener.onFoodSelected(isFoodMode, foodAdapter.getItem(position), null);
				}
			} else {
				intent.putExtra("extra_data", foodGroupAdapter.getItem(position));
				intent.setClass(getContext(), FoodGroupAddActivity.class);
				if (foodSelectListener != null) {
					foodSelectListener.onFoodSelected(isFoodMode, null, foodGroupAdapter.getItem(position));
				}
			}
			getContext().startActivity(intent);
		}
		//更新全选状态
		if (allSelectedShow) {
			selectAllCheckBox.setChecked(isAllSelected());
		}
	}

	@Override
	public void onListItemLongClick(View view, int position) {
	}

	/**
	 * whichApp is used as the row position; menuIndex is not checked because the menu has one
	 * item, delete.
	 */
	@Override
	public int onMenuItemClick(View v, int whichApp, int menuIndex, int direction) {
		if (isFoodMode) {
			confirmDeleteFood(whichApp);
		} else {
			confirmDeleteGroup(whichApp);
		}
		StatisticsUtils.trackPage(this, "删除菜品");
		return 1;
	}

	/**
	 * 确认后删除套餐
	 */
	private void confirmDeleteGroup(int position) {
		// The item is captured before the dialog opens, so the confirmed delete targets the row
		// that was swiped even if the list changes meanwhile.
		final ShopFoodsGroupDTO group = foodGroupAdapter.getItem(position);
		DialogHelper.showConfirmDialog(getContext(), getResources().getString(R.string.notice_delete_food), "",
				new DialogHelper.ConfirmCallback() {
					@Override
					public void onConfirm(DialogInterface dialog, View view) {
						dialog.dismiss();
						LoadingHelper.showLoading(getContext());
						// The group id goes in the second string argument with the food ids null,
						// the reverse of confirmDeleteFood.
						FoodApi.deleteFoods(getContext(), null, "" + group.getId(), new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int type) {
								showToast(result.getMsg());
								if (result.isOK()) {
									foodGroupAdapter.removeItem(group);
									// On success the row is removed locally and the count of
									// category -1, the group category, drops by one.
									FoodTypeManager.getInstance().updateFoodCount(-1, -1);
								}
							}
						});
					}
				}, null);
	}

	/**
	 * 确认后删除商品
	 */
	private void confirmDeleteFood(int position) {
		final ShopFoodsDTO food = foodAdapter.getItem(position);
		DialogHelper.showConfirmDialog(getContext(), getResources().getString(R.string.notice_delete_food), "",
				new DialogHelper.ConfirmCallback() {
					@Override
					public void onConfirm(DialogInterface dialog, View view) {
						dialog.dismiss();
						LoadingHelper.showLoading(getContext());
						// The cast picks the String overload for the null group-id argument.
						FoodApi.deleteFoods(getContext(), "" + food.getId(), (String) null, new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int type) {
								showToast(result.getMsg());
								if (result.isOK()) {
									foodAdapter.removeItem(food);
									// Decrements the count of the food's own category, unlike the
									// group case, which uses -1.
									FoodTypeManager.getInstance().updateFoodCount(food.getTypeId(), -1);
								}
							}
						});
					}
				}, null);
	}

	@Override
	public void onDragStart(int position) {

	}

	@Override
	public void onDragEnd(int position) {

	}

	@Override
	public void onDragMove(int position) {
		StatisticsUtils.trackPage(this, "拖到排序");
	}

	/**
	 * Category tap: the pane is switched first, then selectType records the id, notifies the
	 * listener and starts the load.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (foodTypeAdapter.getItem(position).getIsDefault() != -1) {
			switchAdapter(true);
		} else {
			switchAdapter(false);
		}
		selectType(foodTypeAdapter.getItem(position).getId());
	}

	/**
	 * Registration follows attachment, so events posted while detached are missed and the next
	 * refreshIfNeeded will not see them.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Events whose value is this view come from its own changes and are skipped, so only changes
	 * made elsewhere request a reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFoodChanged(ObjectHolder holder) {
		if (holder.getValue() != this) {
			needsRefresh = true;
		}
	}

	// 删除菜品
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFoodDelete(NumberHolder numberHolder) {

		// Removes only the first food whose id equals the event number; groups are not searched.
		if (!foodAdapter.isEmpty()) {
			for (int i = 0; i < foodAdapter.getCount(); i++) {
				if (foodAdapter.getItem(i).getId() == numberHolder.getNumber()) {
					foodAdapter.removeItem(foodAdapter.getItem(i));
					break;
				}
			}
		}
	}

	// 选择套餐
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFoodGroupSelect(ShopFoodsHolder foodsHolder) {
		// Copies the selected flag and norms from the event's food onto the matching loaded food,
		// then reports the full selection (getSelectAllFoods) to the group listener; if no loaded
		// food matches, nothing happens.
		ShopFoodsDTO shopFoods = foodsHolder.getShopFoods();
		if (shopFoods != null && foodAdapter.getCount() != 0) {
			for (int i = 0; i < foodAdapter.getCount(); i++) {
				if (foodAdapter.getItems().get(i).getId() == shopFoods.getId()) {
					foodAdapter.setItemSelected(i, shopFoods.isSelected());
					foodAdapter.getItems().get(i).setNorms(shopFoods.getNorms());
					foodAdapter.notifyDataSetChanged();
					if (foodGroupSelectListener != null) {
						foodGroupSelectListener.onSelectionChanged(getSelectAllFoods());
					}
					break;
				}
			}
		}
	}

	/**
	 * The pair's contents are not read; any category change just marks the view for reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFoodTypeChanged(ObjectIntPair pair) {
		needsRefresh = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the row flips the checkbox first, so selectAll receives the new state.
			case R.id.ll_select: {
				selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
				selectAll(selectAllCheckBox.isChecked());
				break;
			}
		}
	}

	protected void reloadFoods() {
		// 加载类别，非选择模式或带 0x200 标志时包含空类别
		boolean containsEmpty = (listType & 1) <= 0
				|| (listType & 0x200) > 0;

		foodTypeAdapter.setData(FoodTypeManager.getInstance().getFoodTypes(containsEmpty));
		if (foodTypeAdapter.getCount() > 0) {
			// Makes sure some category is selected before its id is read; selectType then starts
			// the asynchronous food load.
			foodTypeAdapter.ensureSelection();
			selectType(foodTypeAdapter.getSelectedTypeId());

			// The pane is chosen by the sign of the selected id, after loadFoods has already been
			// started.
			if(foodTypeAdapter.getSelectedTypeId() > 0){
				isFoodMode = true;
				slideListView.setAdapter(foodAdapter);
			}else{
				isFoodMode = false;
				slideListView.setAdapter(foodGroupAdapter);
			}
			needsRefresh = false;
		}
	}

	public void setSelectFoodId(String selectFoodIds) {
		this.selectFoodIds = selectFoodIds;
	}

	public void refreshIfNeeded() {
		if (needsRefresh) {
			reloadFoods();
		}
	}

	public int getListType() {
		return listType;
	}

	public void setOnlySellFood(boolean onlySellFood) {
		this.onlySellFood = onlySellFood;
	}

	public void restoreSelectedGroups() {
		// Runs only when an id string is present and groups are loaded; any exception during
		// matching is printed, and the loop stops there.
		if (!TextUtils.isEmpty(selectFoodGroupIds) && foodGroupAdapter.getCount() >= 1) {
			try {
				List<String> id = Arrays.asList(selectFoodGroupIds.split(","));
				int count = foodGroupAdapter.getCount();
				for (int i = 0; i < count; i++) {
					ShopFoodsGroupDTO item = foodGroupAdapter.getItem(i);
					// Exact string match, so "7" matches id 7 but " 7" with a space does not.
					if (id.contains("" + item.getId())) {
						item.setSelected(true);
						foodGroupAdapter.selectItem(i);
					}
				}
				foodGroupAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void restoreSelectedFoods() {
		if (!TextUtils.isEmpty(selectFoodIds) && foodAdapter.getCount() >= 1) {
			try {
				List<String> id = Arrays.asList(selectFoodIds.split(","));
				int count = foodAdapter.getCount();
				for (int i = 0; i < count; i++) {
					ShopFoodsDTO item = foodAdapter.getItem(i);
					if (id.contains("" + item.getId())) {
						item.setSelected(true);
						foodAdapter.selectItem(i);
					}
				}
				foodAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 获取所有选中菜品项目
	 */
	public ArrayList<ShopFoodsDTO> getSelectAllFoods() {
		// With cross-type selection on, this returns the shared list itself, which callers can
		// change; otherwise it builds a new list from checked items in the current category only.
		if (crossTypeSel) {
			return selectedFoods;
		}
		ArrayList<ShopFoodsDTO> selectFoods = new ArrayList<>();
		for (int i = 0; i < foodAdapter.getCount(); i++) {
			if (foodAdapter.getItem(i).isSelected()) {
				selectFoods.add(foodAdapter.getItem(i));
			}
		}
		return selectFoods;
	}

	/**
	 * 获取所有选中套餐项目
	 */
	public ArrayList<ShopFoodsGroupDTO> getSelectAllFoodsGroup() {
		if (crossTypeSel) {
			return selectedFoodGroups;
		}
		ArrayList<ShopFoodsGroupDTO> selectFoods = new ArrayList<>();
		for (int i = 0; i < foodGroupAdapter.getCount(); i++) {
			if (foodGroupAdapter.getItem(i).isSelected()) {
				selectFoods.add(foodGroupAdapter.getItem(i));
			}
		}
		return selectFoods;
	}

	public String getSelectFoodName() {
		FoodType selectedType = getSelectFoodType();
		return selectedType == null ? "" : selectedType.getTypeName();
	}

	public FoodType getSelectFoodType() {
		return foodTypeAdapter == null ? null : foodTypeAdapter.getSelectedType();
	}

	public int getSelectFoodTypeId() {
		FoodType selectedType = getSelectFoodType();
		// -10 is returned when no adapter or no selected category exists.
		return selectedType == null ? -10 : selectedType.getId();
	}

	/**
	 * 获取商品排序
	 */
	public String getCurrFoodSortIds() {
		// Builds ids in display order, which follows drag sorting, e.g. items 5, 2, 9 give
		// "5,2,9"; an empty list gives "".
		String foodIds = "";
		for (int i = 0; i < foodAdapter.getCount(); i++) {
			foodIds += foodAdapter.getItem(i).getId();
			if (i < foodAdapter.getCount() - 1) {
				foodIds += ",";
			}
		}
		return foodIds;
	}

	/**
	 * 获取套餐排序
	 */
	public String getCurrFoodGroupSortIds() {
		String groupIds = "";
		for (int i = 0; i < foodGroupAdapter.getCount(); i++) {
			groupIds += foodGroupAdapter.getItem(i).getId();
			if (i < foodGroupAdapter.getCount() - 1) {
				groupIds += ",";
			}
		}
		return groupIds;
	}

	public void clearSelections() {
		// Empties only the cross-type lists; the selected flags on loaded items are left as they
		// are.
		if (!CollectionUtils.isEmpty(selectedFoods)) {
			selectedFoods.clear();
		}
		if (!CollectionUtils.isEmpty(selectedFoodGroups)) {
			selectedFoodGroups.clear();
		}
	}

	public boolean isAllSelected() {
		if (isFoodMode) {
			// The adapter's selection state is synced before asking, so the answer follows any
			// flags changed directly on items.
			foodAdapter.syncSelectedState();
			return foodAdapter.isAllSelected();

		} else {
			foodGroupAdapter.syncSelection();
			return foodGroupAdapter.isAllSelected();
		}
	}

	private void switchAdapter(boolean isFood) {
		// The adapter is set only on a real mode change, so tapping a category of the same kind
		// keeps the current adapter in place.
		if (isFoodMode != isFood) {
			isFoodMode = isFood;
			if (isFood) {
				slideListView.setAdapter(foodAdapter);
			} else {
				slideListView.setAdapter(foodGroupAdapter);
			}
		}
	}

	private boolean isSellOnly() {
		// Either the setter or listType bit 8 turns on sell-only loading, e.g. listType 0x0A does.
		return onlySellFood || (listType & 8) > 0;
	}

	public void setFoodSelectListener(FoodSelectListener listener) {
		this.foodSelectListener = listener;
	}

	public void setRetryListener(RetryLayoutView.RetryListener retryListener) {
		this.retryListener = retryListener;
	}

	public void setFoodTypeSelectListener(TypeSelectListener typeSelectListener) {
		this.typeSelectListener = typeSelectListener;
	}

	public void loadFoods() {
		// Clears the food list before the request, so stale foods are not shown while waiting;
		// groups are replaced only when their response arrives.
		foodAdapter.clearItems();
		LoadingHelper.showLoading(getContext());
		foodAdapter.setSelectedId(foodTypeAdapter.getSelectedTypeId());
		FoodApi.listFoodsByType(getContext(), foodTypeAdapter.getSelectedTypeId(), isSellOnly(),
				retryListener, new ResultCallback<FoodListResult>() {
					@Override
					public void accept(FoodListResult result, int type) {
						if (result.isOK()) {
							List<ShopFoodsDTO> foods = null;
							ShopFoodsData foodsData = result.data;
							// 类别 -1 为套餐
							if (foodTypeAdapter.getSelectedTypeId() == -1) {
								List<ShopFoodsGroupDTO> removeIdList = result.data.group;
								foodGroupAdapter.setItems(removeIdList);
								slideListView.setSelection(0);
								// The drag source is reset because setItems gives the adapter a
								// new item list.
								slideListView.setDragSource(foodGroupAdapter.getItems());
								restoreSelectedGroups();
							} else {

								// For the two exact listType values 195 and 323, foods are
								// filtered: 195 keeps foods whose isFeature is 0, and 323 keeps
								// those whose isSpecialPrice is 0; any other value keeps the full
								// list.
								if (listType == 195
										|| listType == 323) {
									foods = new ArrayList<>();
									if (!CollectionUtils.isEmpty(foodsData.food)) {
										for (int i = 0; i < foodsData.food.size(); i++) {
											if (listType == 195 && foodsData.food.get(i).getIsFeature() == 0) {
												foods.add(foodsData.food.get(i));
											} else if (listType == 323 && foodsData.food.get(i).getIsSpecialPrice() == 0) {
												foods.add(foodsData.food.get(i));
											}
										}
									}
								} else {
									foods = result.data.food;
								}
								foodAdapter.setItems(foods);
								slideListView.setSelection(0);
								slideListView.setDragSource(foodAdapter.getItems());

								if (isOrderMode) {
									restoreOrderCounts();
								} else {
									restoreSelectedFoods();
								}
							}
							// foods stays null in the group branch, so presets are marked only on
							// food lists.
							markSelectedFoods(foods);

							if (allSelectedShow) {
								selectAllCheckBox.setChecked(isAllSelected());
							}
							if (foodSelectListener != null) {
								// Runs after marking and restoring, so the listener gets the final
								// select-all state.
								foodSelectListener.onFoodListChanged(isAllSelected());
							}
						} else {
							showToast(result.getMsg());
						}
					}
				});
	}

	/**
	 * 菜品已点数量,只对点餐有效
	 */
	public void restoreOrderCounts() {
		// Every preset whose foodId equals a loaded food's id selects that row and sets its order
		// count, e.g. foodId 12 with foodNum 3 marks food 12 with count 3.
		if (!CollectionUtils.isEmpty(presetFoodGroups) && foodAdapter.getCount() >= 1) {
			for (FoodGroupBean foodGroup : presetFoodGroups) {
				for (int i = 0; i < foodAdapter.getCount(); i++) {
					if (foodGroup.getFoodId() == foodAdapter.getItems().get(i).getId()) {
						//设置已选
						foodAdapter.selectItem(i);
						//设置份数
						foodAdapter.getItems().get(i).setMyOrderCount(foodGroup.getFoodNum());
					}
				}
			}
			foodAdapter.notifyDataSetChanged();
		}
	}

	private void loadFoodNorms(final ShopFoodsDTO itemFood) {
		// Foods without a positive id skip the request and no dialog is shown.
		if (itemFood.getId() > 0) {
			LoadingHelper.showLoading(getContext());
			FoodApi.listFoodNorms(getContext(), itemFood.getId(), null, new ResultCallback<FoodNormsResult>() {
				@Override
				public void accept(FoodNormsResult result, int type) {
					if (result.isOK()) {
						// The norms are stored on the item before the dialog opens, so the dialog
						// reads the fresh specs.
						itemFood.setNorms(result.data);
						// 显示
						FoodNormDialog.showFoodNorms(getContext(), itemFood);
					} else {
						showToast(result.getMsg());
					}
				}
			});
		}
	}

	public void setIsmFoodItem(boolean isFoodItem) {
		// Changes only the flag; the list's adapter is not swapped here.
		this.isFoodMode = isFoodItem;
	}

	protected void showToast(String message) {
		// Empty or null messages show no toast.
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除商品
	 */
	public void removeSelectedFoods(String selectFoodIds, String selectGroupIds) {
		// Each comma-separated piece must parse as an int, or parseInt throws out of this method;
		// for each id only the first matching row is removed, e.g. "4,8" removes one food 4 and
		// one food 8.
		if (!TextUtils.isEmpty(selectFoodIds)) {
			String[] foodId = selectFoodIds.split("[,]");
			for (int i = 0; i < foodId.length; i++) {
				for (int j = 0; j < foodAdapter.getCount(); j++) {
					if (foodAdapter.getItem(j).getId() == Integer.parseInt(foodId[i])) {
						foodAdapter.removeItem(foodAdapter.getItem(j));
						break;
					}
				}
			}
		}

		if (!TextUtils.isEmpty(selectGroupIds)) {
			String[] selectGroupId = selectGroupIds.split("[,]");
			for (int i = 0; i < selectGroupId.length; i++) {
				for (int j = 0; j < foodGroupAdapter.getCount(); j++) {
					if (foodGroupAdapter.getItem(j).getId() == Integer.parseInt(selectGroupId[i])) {
						foodGroupAdapter.removeItem(foodGroupAdapter.getItem(j));
						break;
					}
				}
			}
		}
	}

	public void selectAll(boolean isAll) {
		// Applies only to the adapter currently shown; the other pane's items are untouched.
		if (isFoodMode) {
			if (foodAdapter != null) {
				foodAdapter.selectAll(isAll);
			}
		} else {
			if (foodGroupAdapter != null) {
				foodGroupAdapter.selectAll(isAll);
			}
		}
	}

	// ====================
	// Interfaces
	// ====================


	public interface SelectionListener {
		/**
		 * 套餐选择回调
		 */
		void onSelectionChanged(List<ShopFoodsDTO> selectedFoods);
	}

	/**
	 * onFoodSelected passes only the food argument in food mode and only the group argument in
	 * group mode, leaving the other null.
	 */
	public interface FoodSelectListener {
		/**
		 * 菜品、套餐选择回调
		 *
		 * @param isFood    确定当前操作的列表模式
		 * @param shopFoods 当前操作的菜品
		 * @param group     当前操作的套餐
		 */
		void onFoodSelected(boolean isFood, ShopFoodsDTO shopFoods, ShopFoodsGroupDTO group);

		/**
		 * 菜品列表或套餐列表更新
		 *
		 * @param isAllSelected 当前全选状态
		 */
		void onFoodListChanged(boolean isAllSelected);
	}

	public interface TypeSelectListener {
		/**
		 * Called from selectType with the new id before the food request is sent.
		 */
		void onTypeSelected(int selectedTypeId);
	}

}
