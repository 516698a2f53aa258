/*
 * Sets up a bulk-edit screen for the menu list in one of two modes chosen by the integer "data"
 * extra. Mode 0 loads the list with type 27, swaps in the off-shelf icon and makes only the
 * on-shelf action clickable. Any other value uses type 7 and swaps those roles. Clicks go through
 * onClick, which toggles the select-all checkbox or opens the category picker; the delete and
 * shelf ids are registered but reach only the base class handler.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.mgr.FoodListView;
import com.solririo.merchant.util.StatisticsUtils;

/**
 * 编辑菜单列表
 */
public class FoodListEditActivity extends BaseActivity2 {

    private CheckBox selectBox;
    private FoodListView foodListView;
    private int editMode;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        foodListView = (FoodListView) findViewById(R.id.fl_view);
        selectBox = (CheckBox) findViewById(R.id.cb_selected);
        editMode = getIntent().getIntExtra("data", 0);
        // Only one of the on-shelf and off-shelf buttons gets a listener in each mode.
        if(editMode == 0){
            foodListView.setListType(27, true);
            ((ImageView)findViewById(R.id.iv_offsell)).setImageResource(R.drawable.dishes_foot_shelves_off);
            findViewById(R.id.ll_onsell).setOnClickListener(this);
        }else {
            foodListView.setListType(7, true);
            ((ImageView)findViewById(R.id.iv_onsell)).setImageResource(R.drawable.dishes_foot_added_off);
            findViewById(R.id.ll_offsell).setOnClickListener(this);
        }

        findViewById(R.id.ll_type).setOnClickListener(this);
        findViewById(R.id.ll_del).setOnClickListener(this);
        findViewById(R.id.ll_select).setOnClickListener(this);
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_select:
                // The whole select row toggles the checkbox, so tapping anywhere on it flips the
                // state.
                selectBox.setChecked(!selectBox.isChecked());
                break;
            case R.id.ll_type:
                StatisticsUtils.trackPage((Object) this, "切换分类");
                openActivity(FoodTypeSelectActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list_edit);
        setRightText("完成", -1);
        setTitleText("编辑");
    }
}
