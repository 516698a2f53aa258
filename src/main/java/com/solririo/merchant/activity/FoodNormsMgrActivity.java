/*
 * Manages a food item's spec ("norms") list in two modes chosen by goodsId. When goodsId > 0 the
 * list is loaded from the server, and every finished edit or sort reloads it. When goodsId is 0
 * the list lives only in the adapter: it is seeded from the "extra_list" extra, replaced by
 * whatever the edit or sort screen returns, and handed back to the caller on back. The add button
 * opens FoodNormsEditActivity with request 258, and the right button opens FoodTypeSortActivity
 * with request 512.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.GoodsNormsAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.FoodNormsResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;

public class FoodNormsMgrActivity extends BaseActivity2 {
    private ListView listView;
    /**
     * goodsId defaults to 0 when the extra is absent, which selects the in-memory mode everywhere
     * below; isDefault is only passed through to the edit screen.
     */
    private int goodsId,isDefault;
    private GoodsNormsAdapter adapter;
    private String typeId;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        listView = (ListView) findViewById(R.id.lv_list);
        goodsId = getIntent().getIntExtra("extra_id", 0);
        typeId=getIntent().getStringExtra("extra_norms_typeid");
        isDefault= getIntent().getIntExtra("extra_foods_isdefault",0);
        // The caller's list is applied only when non-empty, and for goodsId > 0 loadNorms then
        // overwrites it with the server copy.
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("extra_list");
        adapter = new GoodsNormsAdapter(this, 0);
        adapter.setStatSource(this);
        adapter.setFoodId(goodsId);
        listView.setAdapter(adapter);
        adapter.setTypeId(typeId);
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNorms(list);
        }
        findViewById(R.id.btn_add).setOnClickListener(this);
        // Does nothing when goodsId is 0, so the seeded list stays in place.
        loadNorms();
    }

    @Override
    protected void onRightClick() {
        Intent intent=new Intent(self,FoodTypeSortActivity.class);
        intent.putExtra("ClassifyFoodType", false);
        intent.putExtra("goodsId",adapter.getFoodId());
        // The sort screen gets the current adapter list, and its reordered result comes back in
        // onActivityResult under request code 512.
        intent.putExtra("ShopGoodsNormsList", (ArrayList)adapter.getNormsList());
        startActivityForResult(intent,512);
    }

    @Override
    protected void onBackClick() {
        // Nothing is returned when the specs are already stored for a saved item or when the list
        // is empty; otherwise a copy of the list goes back, e.g. goodsId 0 with two specs yields
        // RESULT_OK carrying a two-element "extra_list".
        if (goodsId > 0 || adapter.isEmpty()) {
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("extra_list", new ArrayList(adapter.getNormsList()));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onRetry() {
        loadNorms();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the current list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 258) {
                if (goodsId > 0 ) {
                    loadNorms();
                } else {
                    // In the unsaved mode the edit screen returns the whole list, which replaces
                    // the adapter contents rather than merging into them.
                    ArrayList list = (ArrayList) data.getSerializableExtra("extra_list");
                    adapter.setNorms(list);
                }
            }
            if(requestCode==512){
                if (goodsId > 0 ) {
                    loadNorms();
                } else {
                    // The sort screen returns its list under a different key from the edit screen.
                    ArrayList list = (ArrayList) data.getSerializableExtra("extra_norms_sort");
                    adapter.setNorms(list);
                }
            }
        }
    }

    private void loadNorms() {
        if (goodsId > 0) {
            LoadingHelper.showLoading(this);
            FoodApi.listFoodNorms(this, goodsId, this, new ResultCallback<FoodNormsResult>() {
                @Override
                public void accept(FoodNormsResult result, int requestId) {
                    // On failure the previous list stays and only the server message is shown.
                    if (result.isOK()) {
                        adapter.setNorms(result.data);
                    } else {
                        showShortToast(result.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                StatisticsUtils.trackPage(this,"添加规格");
                Bundle bundle = new Bundle();
                bundle.putInt("extra_id", goodsId);
                bundle.putString("extra_norms_typeid",typeId);
                bundle.putInt("extra_foods_isdefault", isDefault);
                // The current list and food id are added only when there are specs, so an empty
                // adapter sends just the id, type id and default flag.
                if (!adapter.isEmpty()) {
                    ArrayList list = new ArrayList(adapter.getNormsList());
                    bundle.putSerializable("extra_list",list);
                    bundle.putInt("goodsId", adapter.getFoodId());
                }
                openPageForResult(FoodNormsEditActivity.class, false, bundle, 258);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_norms_mgr);
        setTitleText("规格管理");
        setRightButton("排序",-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Routes the hardware back key through the same logic as the title back button, so the
            // result is set before the activity finishes.
            onBackClick();
        }
        return super.onKeyDown(keyCode,event);
    }
}
