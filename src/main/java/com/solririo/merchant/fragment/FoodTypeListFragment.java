/*
 * Shows the shop's food types in a list whose rows come from the FoodTypeManager singleton, with
 * an edit action on each row, an add button and a sort page. Editing, adding and sorting each open
 * an activity for a result. Any RESULT_OK reply refills the adapter with getAllFoodTypes, whatever
 * the request code. initData fills the list with getFoodTypes(false). If the adapter is still
 * empty when the page first shows, a delayed refill from getAllFoodTypes follows.
 */
package com.solririo.merchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.FoodTypeEditActivity;
import com.solririo.merchant.activity.FoodTypeSortActivity;
import com.solririo.merchant.adapter.FoodTypeAdapter;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.pojo.FoodType;
import com.solririo.merchant.util.StatisticsUtils;

public class FoodTypeListFragment extends BaseFragment implements FoodTypeAdapter.OnFoodTypeEditListener {

    @ViewInject(R.id.lv_list)
    private ListView typeListView;

    /**
     * Created once in initData and reused if initData runs again; the listener, stat source and
     * data are reapplied on each run.
     */
    private FoodTypeAdapter typeAdapter;

    public static FoodTypeListFragment newInstance() {
        return new FoodTypeListFragment();
    }

    @Override
    public void onEdit(FoodType foodType) {
        // The row's FoodType goes in the "extra_data" extra. Editing and adding share request code
        // 0x101, and onActivityResult does not check the code, so both lead to the same refill.
        Intent intent = new Intent(getContext(), FoodTypeEditActivity.class);
        intent.putExtra("extra_data", foodType);
        startActivityForResult(intent, 0x101);
    }

    public void openSortPage() {
        Intent intent = new Intent(getContext(), FoodTypeSortActivity.class);
        // The sort page is opened with the "ClassifyFoodType" flag set. Its reply gets the same
        // full refill as edits.
        intent.putExtra("ClassifyFoodType", true);
        startActivityForResult(intent, 258);
    }

    @Override
    protected String getPageName() {
        return "F菜品管理菜品类别列表";
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_food_type_list;
    }

    @Override
    protected void initData() {
        if (typeAdapter == null) {
            typeAdapter = new FoodTypeAdapter(getContext(), 2);
        }
        typeAdapter.setStatSource(this);
        typeAdapter.setListener(this);
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setData(FoodTypeManager.getInstance().getFoodTypes(false));
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // When the adapter has no rows on first display, the types are read again from
        // getAllFoodTypes after 500 ms. The delay runs on a Handler bound to the calling thread's
        // looper.
        if (typeAdapter == null || typeAdapter.getCount() <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    typeAdapter.setData(FoodTypeManager.getInstance().getAllFoodTypes());
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            typeAdapter.setData(FoodTypeManager.getInstance().getAllFoodTypes());
        }
    }

    @OnClick({R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // The add action opens the same editor as onEdit, but with no "extra_data" extra.
                StatisticsUtils.trackPage(this, "添加分类");
                Intent intent = new Intent(getContext(), FoodTypeEditActivity.class);
                startActivityForResult(intent, 0x101);
                break;
        }
    }
}
