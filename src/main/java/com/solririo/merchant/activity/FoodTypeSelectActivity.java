/*
 * Lets the user pick a food category from a list and returns it. The list is filled from the
 * FoodTypeManager cache, and the server is queried only when that cache is empty. The chosen
 * category's id, object and name come back under "extra_id", "extra_data" and "extra_type" with
 * RESULT_OK.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.FoodTypeAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;

public class FoodTypeSelectActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected FoodTypeAdapter adapter;
    /**
     * -10 is used when the caller passes no "extra_id".
     */
    protected int selectedId = -10;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        selectedId = getIntent().getIntExtra("extra_id", -10);
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new FoodTypeAdapter(this);
        listView.setOnItemClickListener(this);
        adapter.setSelectedId(selectedId);
        listView.setAdapter(adapter);
        ListViewUtils.setup(this, listView);
        loadFoodTypes();
    }

    @Override
    public void onRetry() {
        loadFoodTypes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_type_select);
        setTitleText("菜品分类");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedId(position);
        Intent data = new Intent();
        data.putExtra("extra_id", adapter.getItem(position).getId());
        data.putExtra("extra_data", adapter.getItem(position));
        data.putExtra("extra_type", adapter.getItem(position).getTypeName());
        setResult(RESULT_OK, data);
        finish();
    }

    protected void loadFoodTypes() {
        // The cached list shows at once; the network request is made only when the cache is empty.
        adapter.setData(FoodTypeManager.getInstance().getFoodTypes(false));
        if (FoodTypeManager.getInstance().isFoodTypesEmpty()) {
            LoadingHelper.showLoading(this);
            FoodApi.listFoodTypes(this, true, this, new ResultCallback<FoodTypeListResult>() {
                @Override
                public void accept(FoodTypeListResult result, int tag) {
                    if (result.isOK()) {
                        // The cache is filled first so the adapter and later screens read the same
                        // list.
                        FoodTypeManager.getInstance().setFoodTypes(result.data);
                        adapter.setData(FoodTypeManager.getInstance().getFoodTypes(false));
                        // The caller's selection is reapplied after the data is replaced.
                        adapter.setSelectedId(selectedId);
                    } else {
                        // On failure only a message is shown; onRetry calls this method again.
                        showToast(result.getMsg());
                    }
                }
            });
        }
    }
}
