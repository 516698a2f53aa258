/*
 * Shows orders in a three-tab pager (new, refund, history), using takeout or prebook list
 * fragments depending on how the screen was launched. start() packs the order kind and the first
 * tab into intent extras, and onCreate reads them back before wiring the pager. The adapter checks
 * the stored kind whenever it builds a page and adds the page index to a base order-type value.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.base.FragmentTabAdapter;
import com.solririo.merchant.base.TabPagerActivity;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.fragment.OrderListFragment;
import com.solririo.merchant.fragment.OrderListFragment3;

public class OrderListActivity extends TabPagerActivity {

    private int pageType; //1:外卖，其他:预订
    private int initialPage;

    /**
     * The two extra keys must match those read in onCreate; type 1 selects takeout lists, and
     * currentIndex is the tab shown first.
     */
    public static void start(Context context, int type, int currentIndex) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_data", currentIndex);
        context.startActivity(intent);
    }

    private void setupViewPager() {
        // With only three tabs, an offscreen limit of four keeps every page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Falls back to tab 0 when the intent carried no index, because of the default used in
        // onCreate.
        viewPager.setCurrentItem(initialPage);
    }


    @Override
    protected FragmentTabAdapter createAdapter() {
        String[] titles = new String[]{"新订单", "退款", "历史"};
        return new OrderListPagerAdapter(getSupportFragmentManager(), titles);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.include_food_mgr_title_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_viewpager);
        // Both values must be set before setupViewPager runs, since it applies initialPage
        // immediately.
        pageType = getIntent().getIntExtra("extra_type", 0);
        initialPage = getIntent().getIntExtra("extra_data", 0);
        titleBarView.findViewById(R.id.include_title_right_rl).setVisibility(View.GONE);
        setupViewPager();
    }

    private class OrderListPagerAdapter extends FragmentTabAdapter {

        OrderListPagerAdapter(FragmentManager fm, String[] params) {
            super(fm, params);
        }

        @Override
        public Fragment getItem(int i) {
            // pageType is read each time a page is built, not when the adapter is created; the
            // order type is the base plus the index, so with base b the tabs get b, b+1 and b+2.
            if (pageType == 1) {
                return OrderListFragment3.newInstance(RefreshFlags.OrderType.TAKEOUT_NEW.getValue() + i);
            } else {
                return OrderListFragment.newInstance(RefreshFlags.OrderType.PREBOOK_NEW.getValue() + i);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
