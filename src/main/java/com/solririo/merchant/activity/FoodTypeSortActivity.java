/*
 * Lets the merchant reorder either food categories or the specifications of one item in a
 * drag-sortable list, then save the order. The boolean intent extra read in onInitViews picks the
 * mode, and save() and loadData() branch on it the same way. Categories are fetched from the
 * server and their order is sent back as a comma-separated id string; specifications arrive in the
 * intent. They are either returned to the caller unsaved or posted for a given goods id. A
 * category with id -1 is held aside while sorting and put back in front after a successful save.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.FoodTypeAdapter;
import com.solririo.merchant.adapter.GoodsNormsAdapter;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.ui.sdlv.SlideAndDragListView;
import com.solririo.merchant.ui.sdlv.SlideMenu;
import com.solririo.merchant.ui.sdlv.SlideMenuItem;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;

public class FoodTypeSortActivity extends BaseActivity2
        implements SlideAndDragListView.OnListItemLongClickListener
        , SlideAndDragListView.OnDragSortListener {

    private FoodTypeAdapter foodTypeAdapter;
    private GoodsNormsAdapter normsAdapter;
    /**
     * Goods id for specification mode, read from the intent with a default of 0; any value of 0 or
     * below means the order is handed back to the caller instead of being saved on the server.
     */
    private int goodsId ;
    private ArrayList<ShopGoodsNorms> normsList;
    /**
     * Mode flag that every load and save branch reads; it defaults to true, so an intent without
     * the extra opens category sorting.
     */
    private boolean isClassify;
    private SlideAndDragListView listView;
    /**
     * The category with id -1 taken out of the loaded list so it cannot be reordered, or null if
     * the first entry had another id.
     */
    private FoodType selectedFoodType;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        isClassify = getIntent().getBooleanExtra("ClassifyFoodType",true);
        listView = (SlideAndDragListView) findViewById(R.id.lv_list);
        // Swipe menu with a single item of id 0 on a red background, shared by both modes.
        SlideMenu menu = new SlideMenu(false,false);
        menu.addMenuItem(new SlideMenuItem.SlideMenuItemBuilder()
                .setId(0)
                .setBackground(new ColorDrawable(getResources().getColor(R.color.main_red)))
                .setTextColor(Color.WHITE)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .build());
        listView.setMenu(menu);
        if(isClassify){
            foodTypeAdapter = new FoodTypeAdapter(this, FoodTypeAdapter.MODE_SORT);
            foodTypeAdapter.setStatSource(this);
            // The drag source is the adapter's own data list, so the list view and the adapter
            // work on the same list, and setData later fills it.
            listView.setDragSource(this,foodTypeAdapter.getData());
            listView.setAdapter(foodTypeAdapter);
        }else {
            // Specification mode needs the list passed in as a serializable extra plus the goods
            // id; loadNorms shows this list without any network call.
            normsList = (ArrayList<ShopGoodsNorms>) getIntent().getSerializableExtra("ShopGoodsNormsList");
            goodsId = getIntent().getIntExtra("goodsId",0);
            normsAdapter = new GoodsNormsAdapter(this, 1);
            normsAdapter.setStatSource(this);
            listView.setDragSource(this,normsAdapter.getData());
            listView.setAdapter(normsAdapter);
        }
        listView.setOnListItemLongClickListener(this);
        ListViewUtils.setupListView(this,listView);
        loadData();
    }

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_type_sort);
        if(isClassify){
            setTitleText("分类排序");
        }else {
            setTitleText("规格排序");
        }
        setRightTitle("保存", -1);
    }

    private void loadFoodTypes() {
        FoodApi.listFoodTypes(this, true, this, new ResultCallback<FoodTypeListResult>() {
            @Override
            public void accept(FoodTypeListResult result, int userTag) {
                if (result.isOK()) {
                    // Only the first entry is checked: if the server returns ids [-1, 5, 3], the
                    // -1 entry goes to selectedFoodType and the screen shows [5, 3].
                    if (!CollectionUtils.isEmpty(result.data) && result.data.get(0).getId() == -1) {
                        selectedFoodType = result.data.remove(0);
                    }
                    foodTypeAdapter.setData(result.data);
                } else {
                    showShortToast(result.getMsg());
                }
            }
        });
    }

    protected void loadData() {
        LoadingHelper.showLoading(this);
        if(isClassify){
            loadFoodTypes();
        }else {
            loadNorms();
        }
    }

    private void loadNorms() {
        normsAdapter.setData(normsList);
        LoadingHelper.hideLoading();
    }

    @Override
    protected void onRightClick() {
        StatisticsUtils.trackPage((Object) this,"保存");
        save();
    }

    protected void save() {
        if(isClassify){
            saveFoodTypes();
        }else{
            saveNorms();
        }
    }

    private void saveNorms() {
        // A goodsId of 0 or below skips the server. A non-empty reordered list goes back under the
        // extra "extra_norms_sort" with RESULT_OK. An empty one finishes with no result set.
        if(goodsId <= 0 ){
            ArrayList<ShopGoodsNorms> list = (ArrayList<ShopGoodsNorms>) normsAdapter.getData();
            if(!CollectionUtils.isEmpty(list)){
                Intent intent = new Intent();
                intent.putExtra("extra_norms_sort",list);
                setResult(RESULT_OK,intent);
            }
            finish();
            return;
        }
        String ids = "";
        // Builds the ids in the current adapter order with a trailing comma, e.g. ids 7, 2, 9 give
        // "7,2,9,".
        for (int i=0;i<normsAdapter.getCount();i++){
            ShopGoodsNorms ft = normsAdapter.getItem(i);
            ids += ft.getId();
            ids += ",";
        }

        // ids is empty only when the list has no rows; otherwise the last character is always the
        // trailing comma, which is cut off here, so "7,2,9," becomes "7,2,9".
        if(TextUtils.isEmpty(ids)){
            showShortToast("没有规格数据");
            return ;
        }else if(ids.lastIndexOf(",") == ids.length() -1){
            ids = ids.substring(0,ids.length() -1);
        }

        LoadingHelper.showLoading(this);
        FoodApi.sortGoodsNorms(this,goodsId,ids, null, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int userTag) {
                // The server message is shown whether or not the call succeeded; on failure the
                // activity stays open so the user can try again.
                showShortToast(result.getMsg());
                if (result.isOK()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void saveFoodTypes() {
        String ids = "";
        for (int i=0;i<foodTypeAdapter.getCount();i++){
            FoodType ft = foodTypeAdapter.getItem(i);
            ids += ft.getId();
            ids += ",";
        }

        // Same id-string building as for specifications: categories 5 and 3 in that order are sent
        // as "5,3".
        if(TextUtils.isEmpty(ids)){
            showShortToast("没有分类数据");
            return ;
        }else if(ids.lastIndexOf(",") == ids.length() -1){
            ids = ids.substring(0,ids.length() -1);
        }
        LoadingHelper.showLoading(this);
        FoodApi.sortFoodTypes(this, ids, null, new ResultCallback<BaseResult>() {
            @Override
            public void accept(BaseResult result, int userTag) {
                showShortToast(result.getMsg());
                if (result.isOK()) {
                    setResult(RESULT_OK);
                    // Puts the held-back id -1 category back at the front before the list is
                    // stored, so FoodTypeManager gets [-1, 5, 3] rather than just the sorted part.
                    if(selectedFoodType != null){
                        foodTypeAdapter.addFirst(selectedFoodType);
                    }
                    // Replaces the shared category list with the saved order so other screens
                    // reading FoodTypeManager see it.
                    FoodTypeManager.getInstance().setFoodTypes(foodTypeAdapter.getData());
                    finish();
                }
            }
        });

    }

    @Override
    public void onListItemLongClick(View v, int position) {

    }

    @Override
    public void onDragEnd(int position) {

    }

    @Override
    public void onDragStart(int position) {

    }

    @Override
    public void onDragMove(int position) {
        // Logs a statistics event on every drag-move callback, not once per drag.
        StatisticsUtils.trackPage((Object) this,"拖到排序");
    }
}
