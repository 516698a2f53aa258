/*
 * Lets the user pick foods, across types, from a FoodListView configured for selling foods with
 * multi-select, and returns them to the caller. Food types are fetched first and stored in the
 * FoodTypeManager singleton, then scrollToPosition sets the list type from the "extra_id" extra.
 * The done button returns the selected foods under "data" with RESULT_OK.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.FoodListView;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;

/**
 * 菜品选择
 */
public class FoodSelectActivity extends BaseActivity2 {

    private FoodListView foodListView;
    private int selectedId;
    /**
     * Read from "extra_foods_id" and handed to the list view unchanged as the preselection.
     */
    private String selectedFoodIds;


    @Override
    protected void onInitViews() {
        selectedId = getIntent().getIntExtra("extra_id", 0);
        selectedFoodIds=getIntent().getStringExtra("extra_foods_id");
        foodListView = (FoodListView) findViewById(R.id.fl_view);
        foodListView.setOnlySellFood(true);
        foodListView.setIsmFoodItem(true);
        foodListView.setAllSelectedShow(true);
        foodListView.setRetryListener(this);
        foodListView.setCrossTypeSel(true);
        foodListView.setSelectFoodId(selectedFoodIds);
        loadFoodTypes();
    }

    @Override
    protected void onRightClick() {
        ArrayList<ShopFoodsDTO> foods = foodListView.getSelectAllFoods();
        // A null or empty selection keeps the screen open with a prompt instead of returning.
        if (CollectionUtils.isEmpty(foods)) {
            showShortToast("请先选择菜品");
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", foods);
            setResult(RESULT_OK, intent);
            StatisticsUtils.trackPage(this, "完成选择");
            finish();
        }
    }

    @Override
    public void onRetry() {
        // When types are already cached in FoodTypeManager only the foods are reloaded; otherwise
        // the type request is repeated first.
        if (FoodTypeManager.getInstance().getFoodTypes(true).size() > 0) {
            foodListView.loadFoods();
        } else {
            loadFoodTypes();
        }
    }

    private void loadFoodTypes() {
        LoadingHelper.showLoading(this);
        FoodApi.listFoodTypes(this, true, this, new ResultCallback<FoodTypeListResult>() {
            @Override
            public void accept(FoodTypeListResult result, int requestId) {
                if (result.isOK()) {
                    // The list type is set only after the types are stored, so a failed request
                    // leaves it unset.
                    FoodTypeManager.getInstance().setFoodTypes(result.data);
                    scrollToPosition();
                } else {
                    showShortToast(result.getMsg());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_select);
        setRightButton("完成", -1);
        setTitleText("选择菜品");
    }

    protected void scrollToPosition() {
        // One specific extra_id value selects one list type code, and every other value selects
        // the other.
        if(selectedId==16777215) {
            foodListView.setListType(579, true);
        }else {
            foodListView.setListType(67, true);
        }
    }
}
