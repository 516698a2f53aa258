/*
 * Hosts the food management screen: a pager with three tabs, where the first two show
 * FoodListFragment instances built from their position and the third a category list. On start it
 * clears FoodTypeManager, fetches categories and keeps the pager hidden until they arrive. It then
 * stores them in the manager and tells the visible fragment through onVisible. The title's right
 * button either toggles batch editing on the food tabs or opens category sorting on the third tab.
 * currentTab, updated on page selection, decides which of these the button does and what its label
 * says.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.api.result.FoodTypeListResult;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.base.BaseFragment;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.fragment.FoodListFragment;
import com.solririo.merchant.fragment.FoodTypeListFragment;
import com.solririo.merchant.mgr.FoodTypeManager;
import com.solririo.merchant.ui.viewpage.ExViewPager;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;

public class FoodsManagerActivity extends TabPagerActivity {
    private TextView titleRightText;
    /**
     * Index of the selected tab. Values 0 and 1 mean a FoodListFragment, 2 means the category
     * fragment; onClick and updateRightTitle cast the current fragment based on this.
     */
    private int currentTab = 0;

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Clears any stored categories before the new fetch, so fragments do not read an old list
        // while the request runs.
        FoodTypeManager.getInstance().clear();
        loadFoodTypes();
        // Opens on the middle tab rather than the first one.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected FragmentTabAdapter createAdapter() {
        String[] titles = new String[]{"已下架", "出售中", "分类"};
        return new FoodPagerAdapter(getSupportFragmentManager(), titles);
    }

    private void loadFoodTypes(){
        // The pager stays invisible until categories load; on failure it remains hidden and only a
        // retry through onRetry can show it.
        viewPager.setVisibility(View.INVISIBLE);
        LoadingHelper.showLoading(this);
        FoodApi.listFoodTypes(this, true, this, new ResultCallback<FoodTypeListResult>() {
            @Override
            public void accept(FoodTypeListResult result, int userTag) {
                if(result.isOK()){
                    viewPager.setVisibility(View.VISIBLE);
                    FoodTypeManager.getInstance().setFoodTypes(result.data);
                    // Tells the visible fragment that categories are now in FoodTypeManager,
                    // because it may have become visible before they arrived.
                    Fragment current = getCurrentFragment();
                    if(current != null && current instanceof BaseFragment) {
                        ((BaseFragment) current).onVisible();
                    }
                }else{
                    showShortToast(result.getMsg());
                }

            }
        });
    }

    /**
     * Sets the right-button label from the current food list fragment's batch mode; it does
     * nothing when the category tab is showing.
     */
    public void updateEditTitle(){
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof FoodListFragment){
            FoodListFragment foodListFragment = (FoodListFragment) getCurrentFragment();
            titleRightText.setText(foodListFragment.isBatchMode()?"完成":"编辑");
        }
    }

    @Override
    public void onRetry() {
        loadFoodTypes();
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.include_food_mgr_title_layout;
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch(v.getId()){
            case R.id.include_title_right_rl:
                // On the food tabs the button toggles: in batch mode it calls refreshFoodList,
                // otherwise it turns batch mode on. The cast relies on tabs 0 and 1 holding
                // FoodListFragment.
                if(currentTab < 2){
                    FoodListFragment fragment = (FoodListFragment) getCurrentFragment();
                    if(fragment.isBatchMode()){
                        fragment.refreshFoodList();
                        StatisticsUtils.trackPage((Object) this,"完成菜品编辑");
                    }else{
                        fragment.setBatchMode(true);
                        StatisticsUtils.trackPage((Object) this,"开始菜品编辑");
                    }
                }else{
                    // Tab 2 always holds FoodTypeListFragment (see getItem), so the cast matches
                    // the tab index.
                    FoodTypeListFragment fragment = (FoodTypeListFragment) getCurrentFragment();
                    fragment.openSortPage();
                    StatisticsUtils.trackPage((Object) this,"菜品分类排序");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);

        titleRightText = (TextView) titleBarView.findViewById(R.id.title_right_textview);

        titleBarView.findViewById(R.id.include_title_right_rl).setOnClickListener(this);
        configureViewPager();
    }


    private void configureViewPager(){
        // Swiping between pages is turned off when the pager is an ExViewPager, so tabs change
        // only through the tab control.
        if(viewPager instanceof ExViewPager){
            ((ExViewPager) viewPager).setScrollble(false);
        }
        // A limit of 4 covers all three pages, so no fragment is destroyed when its tab is left.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // Switching tabs resets the label and takes the newly selected food list out of
                // batch mode.
                updateRightTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateRightTitle(){
        if(currentTab < 2){
            titleRightText.setText("编辑");
            Fragment fragment = getCurrentFragment();
            if(fragment != null && fragment instanceof FoodListFragment){
                ((FoodListFragment)fragment).setBatchMode(false);
            }
        }else{
            titleRightText.setText("排序");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls onVisible on the current fragment whenever the activity resumes, e.g. after coming
        // back from the sort page, so it can reload.
        Fragment current = getCurrentFragment();
        if(current != null && current instanceof BaseFragment)
            ((BaseFragment)current).onVisible();
    }

    private class FoodPagerAdapter extends FragmentTabAdapter{

        FoodPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 pass their index to FoodListFragment.newInstance; any other
            // position gets the category list.
            return position < 2?FoodListFragment.newInstance(position):FoodTypeListFragment.newInstance();
        }
    }

}
