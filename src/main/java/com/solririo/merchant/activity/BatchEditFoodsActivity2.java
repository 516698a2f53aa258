/*
 * Moves a batch of dishes into one category, reusing the inherited category list. Taps only record
 * the chosen type. Save sends that type's id with the dishes' comma-joined ids through
 * FoodApi.updateFoodsType and returns the new id once the server accepts.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;

public class BatchEditFoodsActivity2 extends FoodTypeSelectActivity implements ResultCallback<BaseResult> {
    private ArrayList<ShopFoodsDTO> foodList;
    private FoodType selectedType;

    /**
     * Joins ids with commas and cuts the trailing one, e.g. ids 4 and 9 give "4,9". An empty or
     * missing list gives "".
     */
    private String joinFoodIds() {
        String ids = "";
        if (!CollectionUtils.isEmpty(foodList)) {
            String idString = "";
            for (int i = 0; i < foodList.size(); i++) {
                ShopFoodsDTO foods = foodList.get(i);
                idString = idString + foods.getId() + ",";
            }
            ids = idString.substring(0, idString.length() - 1);
        }
        return ids;
    }

    private void submitBatch() {
        if (selectedType == null) {
            showShortToast("请先选择分类");
        } else {
            FoodApi.updateFoodsType(this, selectedType.getId(), joinFoodIds(), this);
        }
    }

    /**
     * Only reached after a successful update, so selectedType is set here. "extra_type" is always
     * true, unlike the computed tag in BatchEditFoodsActivity.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_id", selectedType.getId());
        intent.putExtra("extra_type", true);
        intent.putExtra("extra_change_success", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void accept(BaseResult result, int flag) {
        showShortToast(result.getMsg());
        if (result.isOK()) {
            returnResult();
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        setTitleText("选择分类");
        setRightButton("保存",-1);
        foodList = (ArrayList<ShopFoodsDTO>)getIntent().getSerializableExtra("extra_list");
    }

    @Override
    protected void onRightClick() {
        submitBatch();
    }

    /**
     * Replaces the inherited tap handling: the tapped type is kept for Save and highlighted by its
     * id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedType = adapter.getItem(position);
        if (null != selectedType) {
            adapter.setSelectedId(selectedType.getId());
        }
    }
}
