/*
 * Lets the user pick the dishes of a set meal and returns the chosen list to the caller. The
 * starting selection arrives in the "data" extra and is handed to a FoodListView2 in group mode.
 * Each change there calls onFoodGroupsChanged, which copies the new list into selectedFoods and
 * refreshes a flex-wrapped summary adapter. An adapter observer switches between that summary and
 * an empty-state label. The right title button returns selectedFoods as "data" with RESULT_OK.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.FoodGroupDescAdapter;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.mgr.FoodListView2;
import com.solririo.merchant.pojo.dto.FoodGroupBean;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置套餐内容
 */
public class FoodGroupSelectActivity extends BaseActivity2 implements FoodListView2.OnFoodGroupSelectListener {

    private RecyclerView selectedFoodsView;
    private FoodGroupDescAdapter selectedFoodsAdapter;
    /**
     * One list object kept for the screen's whole life: the adapter shows it and the result
     * returns it.
     */
    private ArrayList<FoodGroupBean> selectedFoods;
    private FoodListView2 foodListView;

    private void updateEmptyView() {
        if(selectedFoodsAdapter.getItemCount() > 0){
            findViewById(R.id.tv_empty_food).setVisibility(View.GONE);
            selectedFoodsView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_empty_food).setVisibility(View.VISIBLE);
            selectedFoodsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFoodGroupsChanged(List<FoodGroupBean> data) {
        if(CollectionUtils.isEmpty(data)){
            // Cleared in place rather than replaced so the adapter and the returned extra keep
            // pointing at the same list.
            selectedFoods.clear();
            selectedFoodsAdapter.setGroups(selectedFoods);
        } else {
            // If the view hands back this same list object, clearing it first would erase the data
            // being copied, so the copy is skipped.
            if(selectedFoods != data) {
                selectedFoods.clear();
                selectedFoods.addAll(data);
            }

            selectedFoodsAdapter.setGroups(selectedFoods);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        selectedFoods = (ArrayList<FoodGroupBean>) getIntent().getSerializableExtra("data");
        foodListView = (FoodListView2) findViewById(R.id.fl_view);
        // setGroupMode receives the list as passed in, possibly null; the empty fallback below is
        // created only afterwards.
        foodListView.setGroupMode(true, selectedFoods);
        foodListView.setOnlySellFood(true);
        if(CollectionUtils.isEmpty(selectedFoods)){
            selectedFoods = new ArrayList<FoodGroupBean>();
        }
        foodListView.setListType(67, true);
        foodListView.setFoodGroupSelectListener(this);

        selectedFoodsView = (RecyclerView) findViewById(R.id.rv_desc);
        selectedFoodsAdapter = new FoodGroupDescAdapter(selectedFoods);
        selectedFoodsView.setLayoutManager(new FlexboxLayoutManager(context));
        // updateEmptyView reruns on each full data change of the adapter.
        selectedFoodsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });

        selectedFoodsView.setAdapter(selectedFoodsAdapter);
        // Sets the first empty-state view, since the observer fires only on later changes.
        updateEmptyView();
    }

    @Override
    protected void onRightClick() {
        StatisticsUtils.trackPage((Object) this, "完成套餐内容设置");
        Intent data = new Intent();
        data.putExtra("data", selectedFoods);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_group_select);
        setRightText("完成", -1);
        setTitleText("设置套餐菜品");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
