/*
 * Loads the shop types from the server, marks the type the caller passed in, and returns the type
 * the user taps. loadShopTypes replaces the stored Shoptypes and builds a new adapter on each
 * successful reply, so onRetry just repeats the whole load.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ShopTypeAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.ShopType;
import com.solririo.merchant.pojo.dto.Shoptypes;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.io.Serializable;

/**
 * 选择商铺类型界面
 */
public class SelectMerchantTypeActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * Type passed in under "shoptype", possibly null.
     */
    private ShopType selectedType;
    @ViewInject(R.id.lv)
    private ListView listView;
    private Shoptypes shoptypes;
    private ShopTypeAdapter adapter;


    private void loadShopTypes() {
        LoadingHelper.showLoading(SelectMerchantTypeActivity.this);
        MerchantRequests.loadShopTypes(this, new ResultCallback<Shoptypes>() {
            @Override
            public void accept(Shoptypes shopTypes, int statusCode) {
                // On failure the server message is shown, and the earlier list and adapter stay in
                // place.
                if (shopTypes.isOK()) {
                    shoptypes = shopTypes;
                    //进行赋值选择
                    for (int i = 0; i < shoptypes.getData().size(); i++) {
                        ShopType typeBean = shoptypes.getData().get(i);
                        if (selectedType != null && selectedType.getId() != null &&
                                typeBean.getId().equals(selectedType.getId())) {
                            typeBean.setSelect(true);
                            break;
                        }
                    }
                    // A new adapter is built for each load instead of refilling the old one.
                    adapter = new ShopTypeAdapter(context, shoptypes.getData(), R.layout.shoptype_item);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(shopTypes.msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_listview);
    }

    @Override
    protected void initData() {
        ViewUtils.inject(this);
        setTitleText("选择所属分类");
        listView.setOnItemClickListener(this);
        ListViewUtils.setup(this, listView);
        selectedType = (ShopType) getIntent().getSerializableExtra("shoptype");
        // Empty placeholder until the first successful load replaces it.
        shoptypes = new Shoptypes();
        loadShopTypes();
    }

    @Override
    public void onRetry() {
        //重新加载
        loadShopTypes();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getIntent();
        StatisticsUtils.trackPage((Object) this, "点击选择店铺类型");
        // The tapped position indexes the loaded list directly. The type goes back on the
        // launching intent under the same "shoptype" key it came in with, with result code 20.
        intent.putExtra("shoptype", (Serializable) shoptypes.getData().get(position));
        setResult(20, intent);
        finish();
    }
}
