/*
 * Searches the shop's foods by name and shows the results in a swipe list whose only slide action
 * is delete. A submitted search hides the keyboard, clears the adapter, checks the keyword, and
 * fills the adapter from FoodApi.searchFoodsByName. Tapping a row opens the group editor or the
 * single-food editor depending on the item. The activity registers with EventBus in onInitViews
 * and unregisters in onDestroy. While registered, every ObjectHolder event reruns the current
 * search, and every successful delete posts a NumberHolder carrying the food id.
 */
package com.solririo.merchant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ShopFoodsAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodSearchListResult;
import com.solririo.merchant.base.BaseListActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.NumberHolder;
import com.solririo.merchant.event.ObjectHolder;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.sdlv.SlideAndDragListView;
import com.solririo.merchant.ui.sdlv.SlideMenu;
import com.solririo.merchant.ui.sdlv.SlideMenuItem;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 菜品搜索
 */
public class FoodSearchActivity extends BaseListActivity implements SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {

    private SlideAndDragListView listView;
    /**
     * Read from the "type" extra with default 1 and passed unchanged to the search request.
     */
    private int searchType;
    private ShopFoodsAdapter adapter;
    /**
     * Added as a sibling of the list, and shown by the list itself whenever the adapter has no
     * rows.
     */
    private View emptyView;

    /**
     * The request is sent only after the user confirms. The server message is toasted either way,
     * but the row is removed and the NumberHolder is posted only when the result is OK.
     */
    private void deleteFood(final ShopFoodsDTO food) {
        DialogHelper.showConfirmDialog(this, getResources().getString(R.string.notice_delete_food), "", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm(DialogInterface dialog, View v) {
                dialog.dismiss();
                LoadingHelper.showLoading(FoodSearchActivity.this);
                FoodApi.deleteFoods(FoodSearchActivity.this, "" + food.getId(), (String) null, new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int requestId) {
                        showShortToast(result.getMsg());
                        if (result.isOK()) {
                            adapter.removeItem(food);
                            EventBus.getDefault().post(new NumberHolder(food.getId()));
                        }
                    }
                });
            }
        }, null);
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // The menu holds a single item, so any button press on a row is treated as delete;
        // buttonPosition and direction are ignored.
        ShopFoodsDTO item = adapter.getItem(itemPosition);
        deleteFood(item);
        StatisticsUtils.trackPage(this, "菜品删除");
        return 0;
    }

    @Override
    public void onListItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", adapter.getItem(position));
        // An isGroup value of 1 opens the group editor, and any other value opens the single-food
        // editor; the item itself travels under "extra_data".
        if (adapter.getItem(position).getIsGroup() == 1) {
            intent.setClass(this, FoodGroupAddActivity.class);
        } else {
            intent.setClass(this, FoodAddActivity.class);
        }
        StatisticsUtils.trackPage(this, "菜品列表选择");
        startActivity(intent);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        EventBus.getDefault().register(this);
        searchType = getIntent().getIntExtra("type", 1);
        listView = (SlideAndDragListView) findViewById(R.id.lv_list);
        // The cast requires the list's parent in the layout to be a RelativeLayout; the empty view
        // is added there to fill the whole parent.
        RelativeLayout rl=(RelativeLayout)listView.getParent();
        emptyView=View.inflate(getApplicationContext(),R.layout.view_empty,null);
        // Starts hidden; from here on its visibility is driven by setEmptyView.
        emptyView.setVisibility(View.GONE);
        rl.addView(emptyView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new ShopFoodsAdapter(getSelf(), 44);
        // Converts a pixel dimension to scaled-pixel units; for example, 96 px at a scaledDensity
        // of 2.0 gives 48. The value is then truncated to int in the builder call.
        float dimenSize = getResources().getDimensionPixelSize(R.dimen.y48) / Resources.getSystem().getDisplayMetrics().scaledDensity;
        SlideMenu slideMenu = new SlideMenu(true, true);
        SlideMenuItem deleteJoin = new SlideMenuItem.SlideMenuItemBuilder()
                .setWidth(getResources().getDimensionPixelSize(R.dimen.x200))
                .setBackground(new ColorDrawable(getResources().getColor(R.color.main_red)))
                .setTextColor(Color.WHITE)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize((int) dimenSize)
                .build();
        slideMenu.addMenuItem(deleteJoin);
        listView.setMenu(slideMenu);
        listView.setAdapter(adapter);
        listView.setOnListItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        listView.setEmptyView(emptyView);
        listView.setOnListScrollListener(new SlideAndDragListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the soft keyboard.
                FoodSearchActivity.this.hideSoftInput();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    protected void onSearchSubmit() {
        hideSoftInput();
        // Because the list is cleared before validation, an empty keyword or a failed request
        // leaves the empty view showing.
        adapter.clear();
        searchFoods();
        StatisticsUtils.trackPage(this, "搜索");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
    }

    private void searchFoods() {
        String name = searchEditText.getText().toString().trim();
        // The keyword is trimmed first, so whitespace-only input counts as empty and sends no
        // request.
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入搜索关键字");
        } else {
            LoadingHelper.showLoading(this);
            FoodApi.searchFoodsByName(this, searchType, name, this, new ResultCallback<FoodSearchListResult>() {
                @Override
                public void accept(FoodSearchListResult result, int requestId) {
                    if (result.isOK()) {
                        adapter.setData(result.getFoodList());
                    } else {
                        showShortToast(result.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodTypeChanged(ObjectHolder holder) {
        // Repeats the search with whatever text is currently in the box, so an empty box here only
        // shows the keyword toast.
        onSearchSubmit();
    }

    @Override
    public void onRetry() {
        onSearchSubmit();
    }

    @Override
    protected boolean needShowRetry() {
        // Retry is offered before the adapter exists and whenever it holds no results.
        return adapter == null ? true : adapter.isEmpty();
    }
}
